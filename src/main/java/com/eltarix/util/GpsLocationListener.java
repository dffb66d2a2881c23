/*
 * Keeps the most recent non-zero position from one location provider, plus a flag saying whether
 * it is still usable. Each accepted fix is copied into a single Location owned by the listener.
 * Disabling the provider, or an out-of-service or temporarily-unavailable status, clears the flag,
 * and only a new accepted fix sets it again. getLocation hands out that shared object, or null
 * while there is no fix.
 */
package com.eltarix.util;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import com.eltarix.PuddingCamera.AppConfig;

final class GpsLocationListener implements LocationListener {
    final LocationTracker locationTracker;
    boolean hasFix;
    String provider;
    Location lastLocation;

    public GpsLocationListener(LocationTracker locationTracker, String provider) {
        this.locationTracker = locationTracker;
        this.hasFix = false;
        this.provider = provider;
        this.lastLocation = new Location(this.provider);
    }

    @Override
    public final void onLocationChanged(Location location) {
        // A fix at exactly 0,0 on both axes is dropped and leaves hasFix as it was.
        if (Double.compare(location.getLatitude(), 0.0) != 0 || Double.compare(location.getLongitude(), 0.0) != 0) {
            this.lastLocation.set(location);
            this.hasFix = true;
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    	this.hasFix = false;

    }

    @Override
    public final void onProviderEnabled(String provider) {}

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
            	this.hasFix = false;
            	
            	if (AppConfig.touchEnabled && "gps".equals(provider)) {
            		Logger.logDebug("GPS has no Signal");
            	}
                break;
            default:
                break;
        }
    }

	/**
	 * Returns the listener's own Location rather than a copy, so later fixes change the object a
	 * caller already holds.
	 */
	public final Location getLocation() {
        if(this.hasFix) {
            return this.lastLocation;
        }
        return null;
    }
}
