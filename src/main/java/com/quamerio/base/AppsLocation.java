package com.quamerio.base;

/**
 * The user's last known position, as latitude and longitude text.
 */
public class AppsLocation {
	private static final AppsLocation instance = new AppsLocation();
	public volatile String userLatitude;
	public volatile String userLongitude;

	public static AppsLocation defaultLocation() {
		return instance;
	}

	public void setUserLocation(String latitude, String longitude) {
		userLatitude = latitude;
		userLongitude = longitude;
	}
}
