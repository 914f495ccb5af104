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

import java.util.Date;

public class AppUtil {

    /**
     * True when the device takes its date and time from the network.
     */
    public static boolean isTimeAutomatic(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    /**
     * Asks the user to turn on automatic date and time, and opens the date settings on OK.
     */
    public static void openDateSettingDialog(final Activity activity) {
        new AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                .setTitle("Automatic date and time")
                .setMessage("Please turn on automatic date and time to continue.")
                .setPositiveButton("Settings", (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS)))
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void showToast(String message) {
        Toast.makeText(VCApplicationHelper.application(), message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) VCApplicationHelper.application()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void closeKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static int compareTo(Date date, Date other) {
        return date.compareTo(other);
    }
}
