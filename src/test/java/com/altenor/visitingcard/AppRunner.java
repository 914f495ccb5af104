package com.altenor.visitingcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app the way its host does (README): starts the launcher activity of the manifest, with
 * VCApplication as the application, and prints what each screen shows. Optional steps:
 * -Dapp.login=user:password fills the login form and signs in; -Dapp.clicks=id,id#n clicks shown views
 * by their id name (id#n: the n-th from 0, such as a list's rows), following each screen that a click
 * opens and printing each intent that it sends out of the app; -Dapp.pick=file answers a pick
 * (ACTION_GET_CONTENT) with that file.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String login = System.getProperty("app.login", "");
        if (login.contains(":") && screen.findViewById(R.id.login) != null) {
            EditText[] fields = {screen.findViewById(R.id.user_name), screen.findViewById(R.id.password)};
            fields[0].setText(login.substring(0, login.indexOf(':')));
            fields[1].setText(login.substring(login.indexOf(':') + 1));
            screen = click(screen, "login");
        }
        for (String id : System.getProperty("app.clicks", "").split(",")) {
            if (!id.isEmpty()) screen = click(screen, id);
        }
    }

    private Activity click(Activity screen, String step) throws Exception {
        System.out.println("> click " + step);
        String[] idAndIndex = (step + "#0").split("#");
        List<View> views = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), app.getResources().getIdentifier(idAndIndex[0], "id", app.getPackageName()), views);
        views.get(Integer.parseInt(idAndIndex[1])).performClick();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return open(next);
            if (next != null) {
                Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("Sent intent: " + next.toUri(0) + (inner == null ? ""
                        : " of " + inner.toUri(0) + " stream " + inner.getParcelableExtra(Intent.EXTRA_STREAM)));
                String picked = System.getProperty("app.pick", "");
                if (Intent.ACTION_GET_CONTENT.equals(next.getAction()) && !picked.isEmpty()) {
                    shadowOf(screen).receiveResult(next, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked).getAbsoluteFile())));
                }
                i = 180; // one more second for any further intent
            }
            Thread.sleep(50);
        }
        return show(screen);
    }

    private void collect(View view, int id, List<View> shown) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() == id) shown.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, shown);
        }
    }

    private Activity show(Activity screen) {
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        print(screen);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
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
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!"null".equals(shown)) System.out.println(shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
