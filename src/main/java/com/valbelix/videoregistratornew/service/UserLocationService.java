/*
 * Keeps the newest location in a static field that callers read through getLastLocation(). The
 * field is filled by a started service that listens to GPS (with fine permission only) and to the
 * network provider (with fine or coarse permission). On creation, each provider first seeds the
 * field with its cached fix if that fix is newer, then is asked for updates at most every 10 s or
 * 10 m. The field outlives the service, so after stop() the last fix is still returned.
 */
package com.valbelix.videoregistratornew.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.valbelix.videoregistratornew.ThisApplication;

/**
 * Listens to the GPS and network location providers and keeps the last fix for the recorder,
 * the uploads and the mass-media list.
 */
public class UserLocationService extends Service implements LocationListener {

    /**
     * Provider name of the placeholder returned before any fix arrives.
     */
    public static final String EMPTY_PROVIDER = "empty";
    private static final long MIN_TIME_MS = 10 * 1000;
    private static final float MIN_DISTANCE_M = 10;

    /**
     * volatile so that readers on any thread see the newest fix without locking.
     */
    private static volatile Location lastLocation;
    private LocationManager locationManager;

    public static void startService() {
        Context context = ThisApplication.getInstance();
        context.startService(new Intent(context, UserLocationService.class));
    }

    public static void stop() {
        Context context = ThisApplication.getInstance();
        context.stopService(new Intent(context, UserLocationService.class));
    }

    /**
     * Never null: before the first fix it is a Location with provider "empty" at 0,0.
     */
    public static Location getLastLocation() {
        // Read once into a local so the null check and the returned value are the same object.
        Location location = lastLocation;
        // The placeholder is a new object on each call, so callers can change it freely.
        return location != null ? location : new Location(EMPTY_PROVIDER);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With no location service there are no updates, and getLastLocation keeps giving the
        // placeholder.
        if (locationManager == null) {
            return;
        }
        boolean fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // GPS needs fine permission; the network provider accepts either fine or coarse.
        if (fine) {
            listen(LocationManager.GPS_PROVIDER);
        }
        if (fine || coarse) {
            listen(LocationManager.NETWORK_PROVIDER);
        }
    }

    private void listen(String provider) {
        try {
            // A provider the device lacks is skipped rather than requested.
            if (!locationManager.getAllProviders().contains(provider)) {
                return;
            }
            Location known = locationManager.getLastKnownLocation(provider);
            // Keeps the newer of the cached fixes: if GPS has a fix at t=100 and the network has
            // one at t=90, the GPS fix stays.
            if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                lastLocation = known;
            }
            // SecurityException covers a permission that was revoked after the check in onCreate.
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update replaces the stored fix, whatever its provider or accuracy; no time
        // comparison is made here.
        lastLocation = location;
    }

    // The next three are abstract before API 30.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
