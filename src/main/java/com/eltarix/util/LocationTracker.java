/*
 * Tracks device location through two listeners, one for the GPS provider and one for the network
 * provider, and copies a chosen fix into AppConfig. requestUpdates registers both listeners and
 * removeUpdates unregisters them. getBestLocation reads the location each listener reports, GPS
 * first, and updateSettingsFromLocation applies that result according to the AppConfig flags.
 */
package com.eltarix.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.eltarix.PuddingCamera.AppConfig;

public final class LocationTracker {

	private LocationManager locationManager;
	/**
	 * Index 0 is the GPS listener and index 1 the network listener; requestUpdates and
	 * getBestLocation rely on this order.
	 */
	final GpsLocationListener[] listeners;

	public LocationTracker(Context context) {
		this.listeners = new GpsLocationListener[] { new GpsLocationListener(this, "gps"),
				new GpsLocationListener(this, "network") };
		this.locationManager = (LocationManager) context.getSystemService("location");
	}

	public final void requestUpdates() {
		
		if (this.locationManager != null) {
			try {
				// Each provider is requested in its own try, so a missing permission or provider
				// skips only that one; updates come at most every 1000 ms with no minimum
				// distance.
				this.locationManager.requestLocationUpdates("network", 1000L, 0.0F, this.listeners[1]);
			} catch (SecurityException e) {
				Logger.logError("fail to request location update, ignore :" + e.getMessage());
			} catch (IllegalArgumentException e) {
				Logger.logError("provider does not exist :" + e.getMessage());
			}
		}
		
				
		if (this.locationManager != null) {
			try {
				this.locationManager.requestLocationUpdates("gps", 1000L, 0.0F, this.listeners[0]);
			} catch (SecurityException e) {
				Logger.logError("fail to request location update, ignore" + e.getMessage());
			} catch (IllegalArgumentException e) {
				Logger.logError("provider does not exist " + e.getMessage());
			}
		}
		
	}

	public final void removeUpdates() {
		if (this.locationManager != null) {
			// Each removal has its own try, so one failure does not leave the other listener
			// registered.
			for (int i = 0; i < this.listeners.length; i++) {
				try {
					this.locationManager.removeUpdates(this.listeners[i]);
				} catch (Exception e) {
					Logger.logTagged("fail to remove location listners, ignore", e.getMessage());
				}
			}
		}
	}

	public final Location getBestLocation() {
		// Index order makes a GPS location win over a network one; null when neither listener has
		// a location.
		for (int i = 0; i < this.listeners.length; i++) {
			Location location = this.listeners[i].getLocation();
			if (location != null) return location;
		}

		return null;
	}

	public final void updateSettingsFromLocation() {
		Location location = null;
		// Location is read only when touchEnabled is set. Otherwise it stays null, and with
		// gpsEnabled set the stored values are left unchanged.
		if (AppConfig.touchEnabled) {
			location = getBestLocation();
		}
		Logger.logDebug("values.UseLocation..:" + AppConfig.gpsEnabled);
		if (AppConfig.gpsEnabled) {
			if (location != null) {
				double lat = location.getLatitude();
				double lon = location.getLongitude();
				boolean validFix = false;

				// A fix at exactly 0,0 counts as invalid and clears locationValid.
				validFix = !(Double.compare(lat, 0.0D) == 0 && Double.compare(lon, 0.0D) == 0);

				if (validFix) {
					// gpsAltitude gets the fix's altitude, or 0 when the fix has none.
					AppConfig.gpsLongitude = lon;
					AppConfig.gpsLatitude = lat;
					if (location.hasAltitude())
						AppConfig.gpsAltitude = location.getAltitude();
					else
						AppConfig.gpsAltitude = 0.0D;
					// The provider name is upper-cased, e.g. "gps" becomes "GPS".
					AppConfig.locationProvider = location.getProvider().toUpperCase();
					if (location.getTime() != 0L) {
						// Milliseconds to seconds, e.g. 1500000 ms gives 1500; a time of 0 keeps
						// the previous value.
						AppConfig.locationTime = location.getTime() / 1000L;
					}
					AppConfig.locationValid = true;
				} else {
					AppConfig.locationValid = false;
				}
			}
		} else {
			// With gpsEnabled off, the coordinates reset to 0 but gpsAltitude and the time are kept.
			AppConfig.gpsLongitude = 0.0D;
			AppConfig.gpsLatitude = 0.0D;
			AppConfig.locationValid = false;
		}
		Logger.logDebug("GPS_Longitude ::" + AppConfig.gpsLongitude + "GPS_Latitude ::" + AppConfig.gpsLatitude);
	}
}
