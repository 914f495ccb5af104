/*
 * Reads the device's last known position through the fused location client and lets the user share
 * it. onCreate builds the client and connects at once if fine location is already granted, or asks
 * for it and connects from onRequestPermissionsResult; onConnected keeps the fix in mLastLocation
 * and prints it, and the share button builds a map link from that stored fix. Nothing asks for
 * fresh updates, so the position is whatever fix the system last cached.
 */
package com.altenor.visitingcard.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.constant.ConstantURL;
import com.altenor.visitingcard.ui.FNFontViewField;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

/**
 * Shows the device's last known location and shares it as a map link through the share chooser.
 */
public class ShareLocationActivity extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1;
    private TextView header_text, tv_location;
    private FNFontViewField back_icon;
    private Button btn_share;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null until onConnected finds a cached fix; the share button checks it before use.
     */
    private Location mLastLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_location);

        header_text = findViewById(R.id.header_text);
        header_text.setText("Share my location");

        back_icon = findViewById(R.id.back_icon);
        back_icon.setOnClickListener(this);
        back_icon.setVisibility(View.VISIBLE);

        tv_location = findViewById(R.id.tv_location);
        btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);

        // The client is built with the location API only, with this activity receiving both
        // connection and failure callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();

        // Without fine location the client connects only after the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            mGoogleApiClient.connect();
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Connects only when fine location, the single permission asked for, was granted; a denial
        // or an interrupted request with empty results leaves the client unconnected, and sharing
        // then reports no location.
        if (requestCode == MY_PERMISSIONS_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // getLastLocation returns only a cached fix, or null when none is held, such as right
        // after location was switched on.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            // Shown as latitude then longitude in decimal degrees, separated by a comma and a
            // space.
            tv_location.setText(mLastLocation.getLatitude() + ", " + mLastLocation.getLongitude());
        } else {
            Toast.makeText(this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once when the connection drops; onConnected then refreshes the stored fix.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures are only logged, and only in debug; the screen stays without a location.
        if (ConstantURL.DEBUG)
            Log.e("ShareLocationActivity", "Connection failed: " + connectionResult.getErrorCode());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.btn_share:
                // No fix yet, because permission was denied, the connection is still pending or no
                // cached location exists, so nothing is shared.
                if (mLastLocation == null) {
                    Toast.makeText(this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is a map query link with latitude and longitude joined by a
                // comma, no space.
                share.putExtra(Intent.EXTRA_TEXT, "https://maps.google.com/?q="
                        + mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
                // The chooser lets the user pick any app that accepts plain text.
                startActivity(Intent.createChooser(share, "Share location via"));
                break;
        }
    }
}
