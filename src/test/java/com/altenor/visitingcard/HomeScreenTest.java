/*
 * Tests the SelectionAttendanceActivity home screen: how tiles draw, where each tile leads, the
 * automatic-time gate, the location permission step, logout confirmation, and double-back exit.
 * setUp turns automatic time on and stores user id 7 before building the activity, so taps proceed
 * unless a test switches the setting off. click taps a tile, drains the main looper, and returns
 * the next started intent, or null when nothing started.
 */
package com.altenor.visitingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import org.robolectric.RuntimeEnvironment;

import com.altenor.visitingcard.activity.ExistingLeadMangerActivity;
import com.altenor.visitingcard.activity.LoginActivity;
import com.altenor.visitingcard.activity.MarkAttendanceActivity;
import com.altenor.visitingcard.activity.SelectionActivity;
import com.altenor.visitingcard.activity.SelectionAttendanceActivity;
import com.altenor.visitingcard.ui.CustomTileView;
import com.altenor.visitingcard.util.VCSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SelectionAttendanceActivity home;

    @Before
    public void setUp() {
        // A value of 1 turns on network-provided time. With 0, the tiles refuse to open tools, as
        // the manual-time test shows.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // This stored id later comes back as the "userId" extra on the attendance intent.
        VCSharedPreference.setUserID(7);
        home = Robolectric.buildActivity(SelectionAttendanceActivity.class).setup().get();
    }

    private Intent click(int tileId) {
        home.findViewById(tileId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each click sees only the launch
        // it caused.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tilesDrawTitlesAndIconsAndOpenTheirScreens() {
        CustomTileView utility = home.findViewById(R.id.utility_tile);
        assertEquals("Utilities", ((TextView) utility.findViewById(R.id.title)).getText().toString());
        TextView icon = utility.findViewById(R.id.font_icon);
        assertEquals(app.getString(R.string.icon_setting), icon.getText().toString());
        assertNotNull(icon.getTypeface());
        // setCardViewBg takes a colour resource id, which the check resolves through the app to
        // compare against the card background.
        utility.setCardViewBg(R.color.md_blue_grey_100);
        assertEquals(app.getColor(R.color.md_blue_grey_100),
                ((CardView) utility.findViewById(R.id.cardViewLayout)).getCardBackgroundColor().getDefaultColor());

        // Granting location before the tap makes the attendance tile start MarkAttendanceActivity
        // instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent attendance = click(R.id.mark_attendance_tile);
        assertEquals(MarkAttendanceActivity.class.getName(), attendance.getComponent().getClassName());
        assertEquals(7, attendance.getIntExtra("userId", 0));
        assertEquals(SelectionActivity.class.getName(), click(R.id.utility_tile).getComponent().getClassName());
        assertEquals(ExistingLeadMangerActivity.class.getName(), click(R.id.lead_manager_tile).getComponent().getClassName());
    }

    @Test
    public void manualTimeOpensTheDateSettingDialogInsteadOfATool() {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        for (int tile : new int[]{R.id.mark_attendance_tile, R.id.utility_tile, R.id.lead_manager_tile}) {
            // Each dialog is dismissed before the next tile. If a tap showed nothing,
            // getLatestDialog would return the dismissed one and isShowing would fail.
            assertNull(click(tile));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
    }

    @Test
    public void attendanceAsksForLocationPermissionFirst() {
        // Without the grant, Robolectric records the runtime permission request as a started
        // activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(R.id.mark_attendance_tile).getAction());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Simulates the system answering request code 1 with a grant; the screen reports this with
        // a toast.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Granted"));
    }

    @Test
    public void logoutClearsTheFlagAndOpensLogin() {
        VCSharedPreference.setIsLoggedIn(true);
        home.findViewById(R.id.logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and leaves the logged-in flag set.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(VCSharedPreference.isLoggedIn());

        home.findViewById(R.id.logout).performClick();
        // Ok clears the flag, starts the login screen and finishes home.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(VCSharedPreference.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        // The first press only arms the exit. After 2.1 s the window has lapsed, so the second
        // press arms it again, and the third press, made at once, exits.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
