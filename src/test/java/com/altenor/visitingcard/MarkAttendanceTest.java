package com.altenor.visitingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.altenor.visitingcard.activity.AttendanceHistoryActivity;
import com.altenor.visitingcard.activity.MarkAttendanceActivity;
import com.altenor.visitingcard.activity.SelectionAttendanceActivity;
import com.altenor.visitingcard.database.SqLiteDatabaseController;
import com.altenor.visitingcard.database.SqLiteDatabaseHelper;
import com.altenor.visitingcard.entity.LocationModel;
import com.altenor.visitingcard.service.LocationService;
import com.altenor.visitingcard.util.VCSharedPreference;
import appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MarkAttendanceTest {
    private AppServer server;
    private Application app;
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        server = new AppServer(18089, Paths.get("stubs/appserver"));
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The controller is a process-wide singleton; drop one left by an earlier test's application.
        Field f = SqLiteDatabaseController.class.getDeclaredField("sqLiteDatabaseController");
        f.setAccessible(true);
        f.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void punchInStoresAndPostsLocationPunchOutStopsIt() throws Exception {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        VCSharedPreference.setUserID(7);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        here.setTime(System.currentTimeMillis());
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        SelectionAttendanceActivity home = Robolectric.buildActivity(SelectionAttendanceActivity.class).setup().get();
        home.findViewById(R.id.mark_attendance_tile).performClick();
        MarkAttendanceActivity mark = Robolectric.buildActivity(MarkAttendanceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        mark.findViewById(R.id.punch_in).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<LocationService> service =
                Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        SqLiteDatabaseHelper db = new SqLiteDatabaseHelper(app);
        for (int i = 0; i < 200 && (db.getAllLocation("7").isEmpty() || server.locations().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<LocationModel> stored = db.getAllLocation("7");
        assertEquals(1, stored.size());
        assertEquals("18.52", stored.get(0).latitude);
        assertEquals("73.85", stored.get(0).longitude);
        assertTrue(stored.get(0).dateTime.matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        Map<String, String> posted = server.locations().get(0);
        assertEquals("7", posted.get("UserId"));
        assertEquals("18.52", posted.get("Latitude"));
        assertEquals("73.85", posted.get("Longitude"));
        assertFalse(locations.getLocationUpdateListeners().isEmpty());

        mark.findViewById(R.id.punch_out).performClick();
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());

        mark.findViewById(R.id.history).performClick();
        assertEquals(AttendanceHistoryActivity.class.getName(),
                shadowOf(mark).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutLocationServiceWarnsAndKeepsRunning() {
        Intent intent = new Intent(app, LocationService.class).putExtra("userId", 7);
        LocationService service = Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Couldn't get the location. Make sure location is enabled on the device",
                ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertFalse(locations.getLocationUpdateListeners().isEmpty());
    }
}
