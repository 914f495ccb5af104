/*
 * A single Robolectric test used as a driver for the whole app. run prepares device state from
 * system properties, opens the launcher screen, signs in if asked and performs the clicks in
 * order, each click returning the screen that follows it. click searches the showing dialog or the
 * current screen for the view, clicks it and then polls the main looper and the service queues,
 * opening an in-app activity or printing, granting or answering an intent that leaves the app. The
 * services map carries started services from one click to the next, and show, print and printTexts
 * write visible text to standard output.
 */
package com.altenor.visitingcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app the way its host does (README): starts the launcher activity of the manifest, with
 * VCApplication as the application, and prints what each screen shows. Optional steps:
 * -Dapp.login=user:password fills the login form and signs in; -Dapp.clicks=id,id#n clicks shown views
 * by their id name (id#n: the n-th from 0, such as a list's rows), following each screen that a click
 * opens and printing each intent that it sends out of the app; -Dapp.pick=file answers a pick
 * (ACTION_GET_CONTENT) with that file; -Dapp.scan=text is what the scanner's camera sees;
 * -Dapp.location=lat,lng is the device's location. A showing dialog is printed, and clicks go to it.
 * Permission requests are allowed, and started services run until they are stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by service class name, so a later stop finds and destroys the same instance a start
     * created.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void run() throws Exception {
        // A value of 1 lets AppUtil.isTimeAutomatic report automatic time on, as in the tests.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // Passed through even when app.scan is unset, in which case getProperty gives null.
        MaterialBarcodeScanner.setValueInFrontOfCamera(System.getProperty("app.scan"));
        String[] latLng = System.getProperty("app.location", "").split(",");
        // Unset gives [""], length 1, so no location is set; "12.97,77.59" gives two parts; a
        // non-number throws NumberFormatException.
        if (latLng.length == 2) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(Double.parseDouble(latLng[0]));
            here.setLongitude(Double.parseDouble(latLng[1]));
            // Stamps the fix with the current time rather than leaving it at 0.
            here.setTime(System.currentTimeMillis());
            ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
            device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            device.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
        // The launch intent names the manifest's launcher activity, which open loads by class
        // name.
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String login = System.getProperty("app.login", "");
        // Login is only tried when the first screen has the login button; otherwise app.login is
        // ignored.
        if (login.contains(":") && screen.findViewById(R.id.login) != null) {
            EditText[] fields = {screen.findViewById(R.id.user_name), screen.findViewById(R.id.password)};
            // Splits at the first colon, so "ann:pa:ss" gives user "ann" and password "pa:ss".
            fields[0].setText(login.substring(0, login.indexOf(':')));
            fields[1].setText(login.substring(login.indexOf(':') + 1));
            screen = click(screen, "login");
        }
        // Unset gives [""], and empty entries are skipped, so "a,,b" clicks a then b.
        for (String id : System.getProperty("app.clicks", "").split(",")) {
            if (!id.isEmpty()) screen = click(screen, id);
        }
    }

    private Activity click(Activity screen, String step) throws Exception {
        System.out.println("> click " + step);
        // Appending "#0" gives a default index: "save" becomes ["save","0"], and "row#2" becomes
        // ["row","2","0"], of which index 2 is used.
        String[] idAndIndex = (step + "#0").split("#");
        List<View> views = new ArrayList<>();
        // A dismissed dialog is not used; clicks then go to the screen's window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An unknown name gives id 0, no view is collected and views.get below throws
        // IndexOutOfBoundsException.
        collect((dialog != null && dialog.isShowing() ? dialog.getWindow() : screen.getWindow()).getDecorView(), app.getResources().getIdentifier(idAndIndex[0], "id", app.getPackageName()), views);
        // The index counts matching views in collect's depth-first order.
        views.get(Integer.parseInt(idAndIndex[1])).performClick();
        // Waits up to 200 passes of 50 ms, about ten seconds, for something the click starts.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            // Taking the next started activity removes it from the queue, so each intent is
            // handled once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // An intent with a component is an in-app screen: it is opened and becomes the current
            // screen, ending the wait.
            if (next != null && next.getComponent() != null) return open(next);
            if (next != null) {
                // A chooser carries the real intent in EXTRA_INTENT; it is printed with its
                // EXTRA_STREAM.
                Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("Sent intent: " + next.toUri(0) + (inner == null ? ""
                        : " of " + inner.toUri(0) + " stream " + inner.getParcelableExtra(Intent.EXTRA_STREAM)));
                // A permission request arrives as an activity intent with this action; granting
                // all of its names stands in for the user pressing allow.
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) { // the user allows
                    shadowOf(app).grantPermissions(next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
                }
                String picked = System.getProperty("app.pick", "");
                if (Intent.ACTION_GET_CONTENT.equals(next.getAction()) && !picked.isEmpty()) {
                    // Returns the file as a file Uri with RESULT_OK, as a picker would.
                    shadowOf(screen).receiveResult(next, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked).getAbsoluteFile())));
                }
                // After the loop's increment this leaves 19 passes of 50 ms, about one second.
                i = 180; // one more second for any further intent
            }
            Thread.sleep(50);
        }
        // No in-app screen opened, so the current screen is printed and stays current.
        return show(screen);
    }

    /** Starts and stops the app's services as the system does. */
    @SuppressWarnings("unchecked")
    private void runServices() throws Exception {
        // Each call handles at most one start and one stop, and click calls it on every pass.
        Intent start = shadowOf(app).getNextStartedService();
        Intent stop = shadowOf(app).getNextStoppedService();
        if (start != null) {
            System.out.println("Service started: " + start.getComponent().getShortClassName());
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(start.getComponent().getClassName());
            // The service is built and created once per class; a repeated start reuses it and
            // sends another startCommand with flags 0 and start id 1.
            services.computeIfAbsent(type.getName(), name -> Robolectric.buildService(type, start).create()).startCommand(0, 1);
        }
        // A stop for a service not started through this map is ignored.
        if (stop != null && services.containsKey(stop.getComponent().getClassName())) {
            System.out.println("Service stopped: " + stop.getComponent().getShortClassName());
            // Removing before destroying means a later start builds a fresh instance.
            services.remove(stop.getComponent().getClassName()).destroy();
        }
    }

    private void collect(View view, int id, List<View> shown) {
        // An invisible or gone view is skipped along with its whole subtree, so hidden views never
        // count toward the index.
        if (view.getVisibility() != View.VISIBLE) return;
        // A parent is added before its children, giving the depth-first order that #n counts.
        if (view.getId() == id) shown.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, shown);
        }
    }

    private Activity show(Activity screen) {
        // Prints the latest toast shown so far in the run, not only one from this step.
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog ---");
            printTexts(dialog.getWindow().getDecorView());
        }
        return screen;
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        // The activity class is loaded by name from the intent's component; the cast is unchecked.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume and makes it visible.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work posted during startup before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        return show(screen);
    }

    private void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        printTexts(screen.getWindow().getDecorView());
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Falls back to the hint when the text is empty; String.valueOf of a null hint is
            // "null", which the next line filters out, so a view with neither prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!"null".equals(shown)) System.out.println(shown);
        }
        if (view instanceof ViewGroup) {
            // Children are visited in the same order as in collect.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
