package com.altenor.visitingcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app the way its host does (README): starts the launcher activity of the manifest, with
 * VCApplication as the application, and prints what each screen shows. Optional steps:
 * -Dapp.login=user:password fills the login form and signs in; -Dapp.clicks=id,id clicks views by
 * their id name, following each screen that a click opens.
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

    private Activity click(Activity screen, String idName) throws Exception {
        System.out.println("> click " + idName);
        screen.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName())).performClick();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) return next.getComponent() != null ? open(next) : show(screen, next);
            Thread.sleep(50);
        }
        return show(screen, null);
    }

    private Activity show(Activity screen, Intent sent) {
        if (sent != null) System.out.println("Sent intent: " + sent.toUri(0));
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        print(screen);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return show(screen, null);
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
