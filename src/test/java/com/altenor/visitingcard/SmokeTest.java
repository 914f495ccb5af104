package com.altenor.visitingcard;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.altenor.visitingcard.activity.SelectionAttendanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void homeShowsTiles() {
        SelectionAttendanceActivity a = Robolectric.buildActivity(SelectionAttendanceActivity.class).setup().get();
        assertEquals("E Manager", ((TextView) a.findViewById(R.id.header_text)).getText().toString());
    }
}
