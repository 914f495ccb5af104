// Stand-in for Google Play services location (not available here): hands on to the device's
// android.location.LocationManager, so a location set on the device reaches the code.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new LocationManagerApi();

    private LocationServices() {
    }

    private static class LocationManagerApi implements FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> wrappers =
                new HashMap<LocationListener, android.location.LocationListener>();

        private static LocationManager locationManager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            if (manager == null) {
                return null;
            }
            // Unlike the fused provider, this stub returns the newest last-known fix across
            // enabled providers, skipping any denied by permission, or null if none has one.
            Location newest = null;
            List<String> providers = manager.getProviders(true);
            for (String provider : providers) {
                Location location;
                try {
                    location = manager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    continue;
                }
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                           final LocationListener listener) {
            LocationManager manager = locationManager(client);
            if (manager == null) {
                return;
            }
            android.location.LocationListener wrapper = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // Without location permission this stub drops the request silently, whereas Play
            // services throws SecurityException.
            try {
                // Only the GPS provider is asked, priority and fastest interval are ignored, and
                // callbacks run on the main looper.
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(),
                        request.getSmallestDisplacement(), wrapper, Looper.getMainLooper());
            } catch (SecurityException e) {
                return; // No location permission: no updates.
            }
            android.location.LocationListener old;
            synchronized (wrappers) {
                old = wrappers.put(listener, wrapper);
            }
            if (old != null) {
                manager.removeUpdates(old);
            }
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener wrapper;
            synchronized (wrappers) {
                wrapper = wrappers.remove(listener);
            }
            if (wrapper == null) {
                return;
            }
            LocationManager manager = locationManager(client);
            if (manager != null) {
                manager.removeUpdates(wrapper);
            }
        }
    }
}
