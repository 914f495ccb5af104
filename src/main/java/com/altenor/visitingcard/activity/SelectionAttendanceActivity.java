/*
 * Shows a home screen with three tiles and a logout icon, and routes every tap through one onClick
 * switch. Each tile first needs AppUtil.isTimeAutomatic to report automatic device time; if it
 * doesn't, the date settings dialog opens instead of the next screen. The attendance tile also
 * needs fine location permission, which requestForPermission asks for and
 * onRequestPermissionsResult handles. Logout clears the logged-in flag and swaps this screen for
 * the login screen, and back must be pressed twice within two seconds to leave.
 */
package com.altenor.visitingcard.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.application.VCApplicationHelper;
import com.altenor.visitingcard.ui.CustomTileView;
import com.altenor.visitingcard.ui.FNFontViewField;
import com.altenor.visitingcard.ui.View.FNAltaDrawable;
import com.altenor.visitingcard.util.AppUtil;
import com.altenor.visitingcard.util.VCSharedPreference;
import com.google.android.material.snackbar.Snackbar;

/**
 * The activity is its own click listener for the three tiles and the logout icon, so a single
 * switch on the view id sends every tap to its target.
 */
public class SelectionAttendanceActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView header_text;
    private FNFontViewField logout,back_icon;
     private CustomTileView mark_attendance_tile,utility_tile,lead_manager_tile;
    /**
     * Request code given to every permission request made here; onRequestPermissionsResult acts
     * only on this code and ignores all others.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_attendance);
        // Registers this instance with the application helper as the current activity before any
        // views are looked up.
        VCApplicationHelper.application().setActivity(this);
        header_text = findViewById(R.id.header_text);
        header_text.setText("E Manager");
        header_text.setGravity(Gravity.CENTER);
        back_icon = findViewById(R.id.back_icon);
        // No back arrow is shown in the header because this is a top-level screen; only the logout
        // icon is made visible and clickable.
        back_icon.setVisibility(View.GONE);
        logout = findViewById(R.id.logout);
        logout.setVisibility(View.VISIBLE);
        logout.setOnClickListener(this);

        mark_attendance_tile = findViewById(R.id.mark_attendance_tile);
        mark_attendance_tile.setOnClickListener(this);

        utility_tile = findViewById(R.id.utility_tile);
        utility_tile.setOnClickListener(this);
        lead_manager_tile = findViewById(R.id.lead_manager_tile);
        lead_manager_tile.setOnClickListener(this);

        mark_attendance_tile.setTitle("Mark Attendance");
        mark_attendance_tile.hideCountField();
        mark_attendance_tile.hideImage();
        mark_attendance_tile.setImageDrawable(FNAltaDrawable.getDrawable(R.drawable.mark_attendence));
        mark_attendance_tile.setImageBackgroundTint(R.color.blueDark);

        utility_tile.setTitle("Utilities");
        utility_tile.hideCountField();
        utility_tile.hideImage();
        utility_tile.setFontIcon(R.string.icon_setting);
        utility_tile.setFontIconColor(R.color.cyan);

        lead_manager_tile.setTitle("Lead Details");
        lead_manager_tile.hideCountField();
        lead_manager_tile.hideImage();
        lead_manager_tile.setFontIcon(R.string.icon_line_chart);
        lead_manager_tile.setFontIconColor(R.color.md_cyan_900);

    }


    @Override
    public void onClick(View view) {
        // Only the four ids below have cases; a click from any other view does nothing.
        switch (view.getId()){
            case R.id.mark_attendance_tile:
                // Each tile checks automatic time first. With manual time, the user only sees the
                // date settings dialog and no screen opens.
                if (AppUtil.isTimeAutomatic(this)){
                    // The attendance screen opens only if permission is already granted. If it
                    // isn't, a request is made, but the result handler only shows a toast, so the
                    // user must tap the tile again after granting.
                    if(checkForPermission()) {
                        Intent intent = new Intent(SelectionAttendanceActivity.this, MarkAttendanceActivity.class);
                        // The attendance screen receives the stored user id under the "userId"
                        // key.
                        intent.putExtra("userId",VCSharedPreference.getUserID());
                        startActivity(intent);
                    }
                    else
                        requestForPermission();
                }else {
                    AppUtil.openDateSettingDialog(this);
                }

                break;
            case R.id.utility_tile:
                if (AppUtil.isTimeAutomatic(this)){
                Intent intent = new Intent(SelectionAttendanceActivity.this,SelectionActivity.class);startActivity(intent);
                }else{
                    AppUtil.openDateSettingDialog(this);
                }
                break;
            case R.id.lead_manager_tile:
                if (AppUtil.isTimeAutomatic(this)){
                    startActivity(new Intent(SelectionAttendanceActivity.this,ExistingLeadMangerActivity.class));
                }else{
                    AppUtil.openDateSettingDialog(this);
                }
                break;
            case R.id.logout:
                logoutDialog();
                break;
        }
    }

    /**
     * Set by the first back press and cleared two seconds later by a posted runnable; while it is
     * true, a second press does the normal back action.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            // Plays the slide-out animation pair as the activity closes.
            this.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Snackbar.make(findViewById(android.R.id.content), "Please click BACK again to exit.", Snackbar.LENGTH_SHORT).show();

        // A Handler made on the main thread runs this reset on that thread. For example, a press
        // at 0 s arms the flag, a press at 1.5 s exits, and a press at 2.5 s only arms it again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);


    }

    /**
     * Builds a confirmation dialog from a custom layout, which must contain views with the ids ok
     * and cancel, or the listener setup fails.
     */
    private void logoutDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(SelectionAttendanceActivity.this, R.style.CustomAlertDialog);
        View dialogView = LayoutInflater.from(SelectionAttendanceActivity.this).inflate(R.layout.custom_res_dialog, null);
        dialog.setView(dialogView);
        final TextView okButton = dialogView.findViewById(R.id.ok);
        final AlertDialog alertDialog = dialog.create();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored login flag, opens the login screen and finishes this activity
                // so it leaves the back stack, then dismisses the dialog.
                VCSharedPreference.setIsLoggedIn(false);
                Intent intent = new Intent(SelectionAttendanceActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
                alertDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Checks fine location alone and returns true only when it is granted.
     */
    public boolean checkForPermission() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) )
            return false;
        else
            return true;
    }

    public void requestForPermission() {
        // The rationale check is true after an earlier denial that still allows asking. In that
        // case an explanation dialog comes first, and dismissing it without pressing yes makes no
        // request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(SelectionAttendanceActivity.this);
            dialog.setCancelable(true);
            dialog.setTitle("Permission necessary");
            dialog.setMessage("Please provide these permissions!!!");
            dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(SelectionAttendanceActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST);
                }
            });
            android.app.AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        } else {
            ActivityCompat.requestPermissions(SelectionAttendanceActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:
                // An empty result array comes from an interrupted request; in that case no toast
                // and no dialog appear.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Permission Granted, Now you can access camera and gallery.", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(this, "Permission Denied, You cannot access camera and gallery.", Toast.LENGTH_SHORT).show();
                        // On denial, the OK/Cancel dialog whose OK asks again appears only while
                        // the system still allows asking; otherwise the toast is all the user
                        // gets. The version check guards the framework's
                        // shouldShowRequestPermissionRationale, which exists from API 23.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to all the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                            MY_PERMISSIONS_REQUEST);
                                                }
                                            }
                                        });
                                // Leaves the method after queuing the dialog; a break here would
                                // have the same effect.
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a plain message dialog whose OK runs the given listener, while Cancel has no listener
     * and only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(SelectionAttendanceActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
