package com.quamerio.apn.client;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ml.utils.Config;

import java.util.Random;
import java.util.UUID;

/**
 * Process-wide singleton holding the first context passed in; later getInstance(Context) calls
 * keep that context.
 */
public class Tools {
	static Tools instance;

	Context ctx;

	private Tools(Context _ctx) {
		ctx = _ctx;
	}

	public static Tools getInstance(Context _ctx) {
		if (instance == null)
			instance = new Tools(_ctx);
		return instance;
	}

	public static Tools getInstance() {
		return instance;
	}

	/**
	 * Each call builds a new ID because a fresh UUID is appended, so callers needing a stable ID
	 * go through getToken. The UUID's 36 characters minus its four hyphens leave 32 hex characters
	 * after "quamerio" and the device part.
	 */
	public String genDeviceID() {
		// Without the phone state permission, the ID has no device part
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&&  PackageManager.PERMISSION_GRANTED!=ctx.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) )
	{
			 return ("quamerio" + UUID.randomUUID().toString()).replaceAll("-", "");
		}

		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String szImei = telephonyManager.getDeviceId();

		if (szImei == null || szImei.trim().length() <= 0) {
			long t = System.currentTimeMillis();
			Random r = new Random(t);
			szImei = "" + r.nextLong();

		}

		szImei = "quamerio" + szImei
				+ UUID.randomUUID().toString();
		szImei = szImei.replaceAll("-", "");
		return szImei;
	}

	/**
	 * The ID is generated once and cached under "deviceId" in the "device_token" preferences.
	 * apply updates the in-memory value at once and writes to disk later.
	 */
	public String getToken() {
		 SharedPreferences preferences = ctx.getSharedPreferences(
				    "device_token", Context.MODE_PRIVATE);
		 String deviceId = preferences.getString("deviceId", null);
		 Log.d("Tools", "getToken: deviceId=" + deviceId);
		 if (TextUtils.isEmpty(deviceId)) {
			 deviceId = genDeviceID();
			 preferences.edit().putString("deviceId", deviceId).apply();
		 }
		 return deviceId;
	}

	public void submitDeviceInfo() {
        final String uuid = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);

		String projectID = Config.getInstance().getValue("appID", null);
        final String token = getToken();

		if (token == null || token.trim().length() <= 0) {
			return;
		}

        final LocationManager locationManager = (LocationManager) ctx
                .getSystemService(Context.LOCATION_SERVICE);

		final CustomLocationListener locationListener = new CustomLocationListener() {

            boolean submitted = false;

            public void onLocationChanged(android.location.Location location) {
				// Called when a new location is found by the network location
				// provider
				Log.d("location", "x:" + location.getLatitude()
						+ "   y:"
						+ location.getLongitude());
				submit(location.getLatitude(), location.getLongitude());

			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				Log.d("xxx", "status change:" + status);
				// Any status but AVAILABLE reports zero coordinates.
				if (status != LocationProvider.AVAILABLE) {
					Log.d("xxx", "LBS not abailable");
					submit(0, 0);

				}
			}

			public void onProviderEnabled(String provider) {

			}

			public void onProviderDisabled(String provider) {
				Log.d("xxx", "LBS not abailable");
				submit(0, 0);
			}

            public boolean isSubmitted() {
                return submitted;
            }

            // Removing updates and setting submitted first stops further callbacks and the timeout
            // from sending a second report.
            public void submit(double lat, double lon) {

				locationManager.removeUpdates(this);
                submitted = true;
				com.ml.net.NetworkEngine.getInstance().submitDeviceInfo(token,
                        uuid, "NOTDEFINED", projectID, "1.0",
                        "3", "" + lat, "" + lon,
                        ctx.getApplicationContext(), null);

			}

		};

		try {
			// Listen for network location updates
			if (locationManager != null) {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 0, 0,
						locationListener);

			}
			Log.d("xxx", "register the  locationManager");

			// The handler and the location callbacks both run on this thread's Looper, so
			// isSubmitted and submit never race. Without a Looper, the catch block reports
			// instead.
			Handler handler = new Handler();

			// Submit without a location if none arrives within 10 seconds
			handler.postDelayed(new Runnable() {
				public void run() {

					if (!locationListener.isSubmitted()) {
						Log.d("xxx", "Have no response from locationManager....");
						locationListener.submit(0, 0);
					}
				}
			}, 10000);

		} catch (Exception e) {
			Log.d("xxx", "Exception found in locationManager");
			// Same report with zero coordinates. In submit, ""+0.0 also yields "0.0", so both
			// paths send identical strings.
			com.ml.net.NetworkEngine.getInstance().submitDeviceInfo(token,
                    uuid, "NOTDEFINED", projectID, "1.0",
                    "3", "0.0", "0.0",
                    ctx.getApplicationContext(), null);
		}

	}

}
