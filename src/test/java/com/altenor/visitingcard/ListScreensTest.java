/*
 * Covers the lead list, follow-up list and attendance history screens. autoTime turns automatic
 * time on before each test, so row taps open screens rather than the date-setting dialog. day
 * formats today plus an offset as dd-MM-yyyy in GMT+05:30, the date form these tests place in row
 * models. Rows are inflated directly and bound through each activity's createRecyclerRow, so a
 * test controls the model. opened clicks a view and returns the class of the activity it started.
 */
package com.altenor.visitingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altenor.visitingcard.activity.AddFollowUpActivity;
import com.altenor.visitingcard.activity.AddLeadManagerActivity;
import com.altenor.visitingcard.activity.AttendanceHistoryActivity;
import com.altenor.visitingcard.activity.DocumentAttachedFollowupActivity;
import com.altenor.visitingcard.activity.DocumentAttachedLeadDetailsActivity;
import com.altenor.visitingcard.activity.ExistingLeadMangerActivity;
import com.altenor.visitingcard.activity.FollowUpsActivity;
import com.altenor.visitingcard.entity.FollowUpModel;
import com.altenor.visitingcard.entity.LeadManagerModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void autoTime() {
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String day(int offsetDays) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // A fixed zone keeps the date string independent of the host's zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        // The long literal makes the multiplication run in long arithmetic. For example, day(3)
        // adds 3 × 86,400,000 ms.
        return sdf.format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }

    private static String opened(Activity activity, View clicked) {
        clicked.performClick();
        // Throws a NullPointerException if the click started nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void leadRowsShowFollowUpStateAndOpenTheirScreens() {
        ExistingLeadMangerActivity list = Robolectric.buildActivity(ExistingLeadMangerActivity.class).setup().get();
        View row = LayoutInflater.from(list).inflate(R.layout.lead_manager_row, null);
        LeadManagerModel lead = new LeadManagerModel();
        lead.companyName = "Due Today Ltd";
        lead.contactPersonName = "Kim";
        lead.followUpDate = day(0);
        // A lead due today shows its follow-up icon in teal.
        list.createRecyclerRow(row, lead, 0);
        TextView icon = row.findViewById(R.id.followup_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(list.getResources().getColor(R.color.md_teal_A700), icon.getCurrentTextColor());
        lead.followUpDate = day(3);
        // Rebinding the same view with a date three days ahead must hide the icon again, so the
        // bind resets visibility and does not only set it.
        list.createRecyclerRow(row, lead, 0);
        assertEquals(View.GONE, icon.getVisibility());

        // Different views in one row lead to different screens.
        assertEquals(AddLeadManagerActivity.class.getName(), opened(list, row.findViewById(R.id.companyName)));
        assertEquals(FollowUpsActivity.class.getName(), opened(list, row.findViewById(R.id.contactPersonName)));
        assertEquals(DocumentAttachedLeadDetailsActivity.class.getName(), opened(list, row.findViewById(R.id.document_icon)));

        // With automatic time off, the document icon shows the date-setting dialog and starts
        // nothing.
        Settings.Global.putInt(list.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        row.findViewById(R.id.document_icon).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void followUpsFilterByDateColourPastRowsAndOpenTheirScreens() throws Exception {
        FollowUpsActivity list = Robolectric.buildActivity(FollowUpsActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        ((SearchView) list.findViewById(R.id.search)).setQuery("06-01", false);
        for (int i = 0; i < 200 && rv.getAdapter().getItemCount() == 3; i++) { idle(); Thread.sleep(50); }
        assertEquals(1, rv.getAdapter().getItemCount());

        View row = LayoutInflater.from(list).inflate(R.layout.follow_up_row, null);
        FollowUpModel followUp = new FollowUpModel();
        // A follow-up dated in the past is drawn grey, while one dated today is drawn white.
        followUp.date = "05-01-2020";
        followUp.nextFollowUpDate = day(0);
        list.createRecyclerRow(row, followUp, 0);
        int grey = list.getResources().getColor(R.color.md_blue_grey_100);
        assertEquals(grey, ((ColorDrawable) row.findViewById(R.id.main_layout).getBackground()).getColor());
        followUp.date = day(0);
        list.createRecyclerRow(row, followUp, 0);
        int white = list.getResources().getColor(R.color.md_white_1000);
        assertEquals(white, ((ColorDrawable) row.findViewById(R.id.main_layout).getBackground()).getColor());

        assertEquals(AddFollowUpActivity.class.getName(), opened(list, row.findViewById(R.id.edit)));
        assertEquals(DocumentAttachedFollowupActivity.class.getName(), opened(list, row.findViewById(R.id.document_icon)));
    }

    @Test
    public void pullToRefreshStopsAfterFiveSecondsAndWarnsWhenOffline() throws Exception {
        ExistingLeadMangerActivity list = Robolectric.buildActivity(ExistingLeadMangerActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen's connectivity check report offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swiperefresh);
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
        // private mListener. Calling it fires the screen's refresh callback as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The spinner is still on at 4.9 s. Crossing 5 s, at 5.1 s in total, stops it and shows
        // the offline toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(false, swipe.isRefreshing());
        assertEquals("No Network Available", ShadowToast.getTextOfLatestToast());
    }

    private static void pick(int value) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker has no id to look it up by, so it is found by walking the dialog's decor
        // view.
        ViewGroup content = (ViewGroup) dialog.getWindow().getDecorView();
        findPicker(content).setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static NumberPicker findPicker(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) return (NumberPicker) child;
            // Depth-first search that returns the first NumberPicker found; it searches a matching
            // subtree twice, once to test and once to return. It returns null when the tree holds
            // no picker.
            if (child instanceof ViewGroup && findPicker((ViewGroup) child) != null) return findPicker((ViewGroup) child);
        }
        return null;
    }

    @Test
    public void historyPickersSetTheShownMonthAndYear() {
        AttendanceHistoryActivity history = Robolectric.buildActivity(AttendanceHistoryActivity.class).setup().get();
        // The history list starts with 5 rows.
        assertEquals(5, ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        history.findViewById(R.id.tv_month).performClick();
        idle();
        // The month dialog's picker value is written into tv_month as plain text, here "3".
        pick(3);
        assertEquals("3", ((TextView) history.findViewById(R.id.tv_month)).getText().toString());
        history.findViewById(R.id.tv_year).performClick();
        idle();
        pick(2021);
        assertEquals("2021", ((TextView) history.findViewById(R.id.tv_year)).getText().toString());
    }
}
