package com.quamerio.apn.client;

import android.location.LocationListener;

/**
 * A location listener that reports the device's position once: submit sends it, isSubmitted tells
 * whether that has happened.
 */
public interface CustomLocationListener extends LocationListener {

	boolean isSubmitted();

	void submit(double lat, double lon);
}
