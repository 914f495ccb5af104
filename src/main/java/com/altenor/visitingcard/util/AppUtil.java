/*
 * Stateless helpers shared by screens: a check of the automatic time setting and a dialog that
 * sends the user to date settings, short toasts, a toast chosen by Volley error type, a
 * connectivity check, hiding the soft keyboard and a date comparison. The toast and network
 * helpers take their Context from VCApplicationHelper; the rest use the Context, Activity or View
 * passed in.
 */
package com.altenor.visitingcard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.application.VCApplicationHelper;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Date;

public class AppUtil {

    /**
     * True when the device takes its date and time from the network.
     */
    public static boolean isTimeAutomatic(Context context) {
        // The default 0 makes a missing setting read as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    /**
     * Asks the user to turn on automatic date and time, and opens the date settings on OK.
     */
    public static void openDateSettingDialog(final Activity activity) {
        // Built on the activity, as a dialog needs an activity window; Cancel has a null listener,
        // so it only dismisses.
        new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                .setTitle("Automatic date and time")
                .setMessage("Please turn on automatic date and time to continue.")
                .setPositiveButton("Settings", (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS)))
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void showToast(String message) {
        // Uses the application context, so a toast can be shown from code that holds no activity.
        Toast.makeText(VCApplicationHelper.application(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the first matching type shows a toast. Volley's NoConnectionError is a subclass of
     * NetworkError, so this first branch takes it. Other VolleyError types show nothing.
     */
    public static void showVolleyError(VolleyError error) {
        if (error instanceof NetworkError) {
            showToast("Cannot connect to Internet...Please check your connection!");
        } else if (error instanceof ServerError) {
            showToast("The server could not be found. Please try again after some time!!");
        } else if (error instanceof AuthFailureError) {
            showToast("Cannot connect to Internet...Please check your connection!");
        } else if (error instanceof ParseError) {
            showToast("Parsing error! Please try again after some time!!");
        } else if (error instanceof NoConnectionError) {
            showToast("Cannot connect to Internet...Please check your connection!");
        } else if (error instanceof TimeoutError) {
            showToast("Connection TimeOut! Please check your internet connection.");
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) VCApplicationHelper.application()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, for example in airplane mode; the check below
        // turns that into false.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // isConnected excludes a network that exists but is still connecting.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void closeKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, so any view attached to the activity's window
        // serves; flag 0 means no extra hide conditions.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int compareTo(Date date, Date other) {
        // Negative, zero or positive as date is before, equal to or after other; a null date
        // throws NullPointerException.
        return date.compareTo(other);
    }
}
