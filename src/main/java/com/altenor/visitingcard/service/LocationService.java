/*
 * Background service that records the device position for a user and reports it to the server.
 * onCreate builds the GoogleApiClient and a high-accuracy LocationRequest, and onStartCommand
 * takes the user id from the start-foreground intent. The default onStartCommand then calls
 * onStart, which connects the client. onConnected and onLocationChanged both call displayLocation,
 * which reads the last known fix. For that fix it starts a Timer that saves it to SQLite at once
 * and every 15 minutes, then posts it to the server. Each new fix replaces the timer, so only the
 * latest position repeats. onDestroy removes updates, disconnects and cancels the timer.
 */
package com.altenor.visitingcard.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.altenor.visitingcard.application.VCApplicationHelper;
import com.altenor.visitingcard.constant.ConstantURL;
import com.altenor.visitingcard.database.SqLiteDatabaseController;
import com.altenor.visitingcard.entity.LocationModel;
import com.altenor.visitingcard.util.AppUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationService extends Service implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {


    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    private static final String TAG_UPDATE_LOCATION = "updateLocation";
    /**
     * Milliseconds between requested updates; the fastest interval below caps how often fixes
     * arrive.
     */
    private static int UPDATE_INTERVAL = 10000;
    private static int FASTEST_INTERVAL = 5000;
    /**
     * Metres the device must move before a new update is delivered.
     */
    private static int DISPLACEMENT = 10;

    /**
     * Stays 0 until a start-foreground intent supplies it, and is sent to the database and server
     * as it stands.
     */
    private int userId;
    Timer timer;
    TimerTask timerTask;
    /**
     * Created on the thread that constructs the service, so timer work posted here runs on that
     * thread, not on the Timer thread.
     */
    final Handler handler = new Handler();

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }


    @Override
    public void onCreate() {
        if (ConstantURL.DEBUG) Log.e("inside", "oncreate()");
        buildGoogleApiClient();
        createLocationRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Updates are removed before disconnecting, because removal goes through the client.
        stopLocationUpdates();
        mGoogleApiClient.disconnect();
        if (timer != null) timer.cancel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action leaves userId unchanged; a missing "userId" extra
        // reads as 0.
        if (intent != null && ConstantURL.ACTION.STARTFOREGROUND_ACTION.equals(intent.getAction())) {
            if (ConstantURL.DEBUG) Log.e("LocationService", "Received Start Foreground Intent ");

            userId = intent.getExtras().getInt("userId");


        }
        // The default implementation calls onStart, so the id is set before the client connects.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (ConstantURL.DEBUG) Log.e("inside", "onstart()");

        if (mGoogleApiClient != null) {
            // connect is asynchronous, so the check below is usually false on first start. Updates
            // then begin in onConnected.
            mGoogleApiClient.connect();
        }
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
//            Registering for receiving location updates
            startLocationUpdates();
        }
        if (ConstantURL.DEBUG) Log.e("connected", "" + mGoogleApiClient.isConnected());
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ConstantURL.DEBUG) Log.e("LocationService", "onConnected()");
        // Takes a first fix as soon as the client connects, without waiting for an update.
        displayLocation();
        if (mGoogleApiClient.isConnected()) {
//            Registering for receiving location updates
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (ConstantURL.DEBUG) Log.e("LocationService", "onConnectionSuspended()");
        // Reconnects at once; onConnected will register updates again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (ConstantURL.DEBUG)
            Log.e("LocationService", "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onLocationChanged(Location location) {
        // Assign the new location
        mLastLocation = location;
        // displayLocation reads the provider's last location again instead of using the passed
        // one.
        displayLocation();
    }

    protected void createLocationRequest() {
        // The interval, fastest interval, priority and displacement set here apply to every
        // startLocationUpdates call.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT); // 10 meters
    }

    /*- - - - - - - - - - - ----------------------------------------------------------------------------------------------------- - - - - - - - - */
    /*- - - - - - - - - - - - - - - - - - - - - - - - - - - METHODS FOR FETCHING LOCATION   - - - - - - - - - - - - - - - - - - - - - - - - - - - - */

    /**
     * Builds the Google API client used for location services
     */
    protected synchronized void buildGoogleApiClient() {

        if (ConstantURL.DEBUG)
            Log.e("LocationService", "buildGoogleApiClient()");

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }


    /**
     * Reads the last known location and, every 15 minutes, stores it and posts it to the server
     */
    private void displayLocation() {

        // Overwrites mLastLocation; null when the provider has no fix yet.
        mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);


        if (ConstantURL.DEBUG)
            Log.d("TAG", "mLastLocation" + mLastLocation);

        if (mLastLocation != null) {
            // Captured as effectively final locals, so the timer keeps sending this fix until a
            // newer one replaces the timer.
            double latitude = mLastLocation.getLatitude();
            double longitude = mLastLocation.getLongitude();
            if (ConstantURL.DEBUG) Log.d("TAG", "LocationService:::" + latitude + " , " + longitude);

            // Called again on every location change, so the previous timer is replaced.
            if (timer != null) timer.cancel();
            // A Timer runs its tasks on its own background thread.
            timer = new Timer();

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Moves the database write and the network call onto the handler's thread.
                    handler.post(new Runnable() {
                        public void run() {
                            LocationModel locationModel = new LocationModel();
                            locationModel.userId = String.valueOf(userId);
                            locationModel.latitude = String.valueOf(latitude);
                            locationModel.longitude = String.valueOf(longitude);
                            // Time is stamped when the task runs, not when the fix was taken, e.g.
                            // "05-11-2021 14:30:00" style day-first text.
                            locationModel.dateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
                            // Stored locally before posting, so a failed post still leaves a row.
                            SqLiteDatabaseController.getInstance(LocationService.this).addLocation(locationModel);
                            updateLocation(latitude, longitude);
                        }
                    });
                }
            };

            // Delay 0, then a period of 15 × 60 × 1000 = 900000 ms, i.e. every 15 minutes.
            timer.schedule(timerTask, 0, 15 * 60 * 1000);

        } else {
            // No timer is started when there is no fix; an older timer keeps running.
            Toast.makeText(getApplicationContext(), "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_SHORT).show();
            if (ConstantURL.DEBUG)
                Log.e("LocationService", "Couldn't get the location. Make sure location is enabled on the device");
        }


    }

    /**
     * Starts periodic location updates
     */

    protected void startLocationUpdates() {
        // Needs a connected client; fixes then arrive in onLocationChanged.
        LocationServices.FusedLocationApi
                .requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }


    /**
     * Stopping location updates
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }


    /*- - - - - - - - - - - --- - - - - - - - - ------------------------------------------------------------------------- - - - - - - - -- - - - - - - - - - - */
    /*- - - - - - - - - - - --- - - - - - - - - ------------------------------ UPDATE LOCATION - - - - - - - - - - - - - - - - - - - - - - - - - - - -- - - - - - - - -- - - - - - */

    private void updateLocation(final double latitude, final double longitude) {

        // POSTs the position as form parameters and handles the reply on the main thread.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, ConstantURL.URL_UPDATE_LOCATION,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (ConstantURL.DEBUG) Log.e("Response:", response);
                        // A reply that is not JSON, or has no "hpStatus", only prints a stack
                        // trace.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String hpStatus = jsonObject.getString("hpStatus");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Failures go to a shared helper; no retry or local state change happens
                        // here.
                        AppUtil.showVolleyError(error);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Keys are the server's form field names; userId is read when the request is sent.
                params.put("UserId", String.valueOf(userId));
                params.put("Latitude", String.valueOf(latitude));
                params.put("Longitude", String.valueOf(longitude));
                return params;
            }

        };
        // The app's one request queue, with its 30 s timeout, default retry and no cache.
        VCApplicationHelper.application().addToRequestQueue(stringRequest, TAG_UPDATE_LOCATION);
    }
}
