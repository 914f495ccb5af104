package com.altenor.visitingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.altenor.visitingcard.activity.SelectionActivity;
import com.altenor.visitingcard.activity.ShareLocationActivity;
import com.altenor.visitingcard.activity.WhatsAppMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWhatsAppTest {
    private static final String NO_LOCATION = "Couldn't get the location. Make sure location is enabled on the device";

    private Activity openFromTile(int tile, Class<? extends Activity> cls) {
        SelectionActivity home = Robolectric.buildActivity(SelectionActivity.class).setup().get();
        home.findViewById(tile).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private Intent shareClicked(Activity a) {
        a.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void sharesMapLinkOfDeviceLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(18.52);
        l.setLongitude(73.85);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);

        Intent chooser = shareClicked(openFromTile(R.id.location_share_tile, ShareLocationActivity.class));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://maps.google.com/?q=18.52,73.85", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noLocationShowsMessageAndSharesNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity a = openFromTile(R.id.location_share_tile, ShareLocationActivity.class);
        assertEquals(NO_LOCATION, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(shareClicked(a));
        assertEquals(NO_LOCATION, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whatsAppSendNeedsNumberAndOpensLinkWithMessage() {
        Activity a = openFromTile(R.id.whatsapp_DM_tile, WhatsAppMessageActivity.class);
        ((EditText) a.findViewById(R.id.et_message)).setText("Hi there & bye");
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) a.findViewById(R.id.et_mobile)).setText("919876543210");
        a.findViewById(R.id.btn_send).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=919876543210&text=Hi+there+%26+bye",
                view.getDataString());
    }
}
