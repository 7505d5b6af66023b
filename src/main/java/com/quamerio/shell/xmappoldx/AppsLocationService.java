/*
 * A started and bound service that gets the device position from the Baidu LocationClient and
 * stores each fix. onStart moves the service to the foreground on Android O and later, then starts
 * location at once or, while fine-location permission is missing, polls once a second through
 * handler and searchLocationRunnable until it is granted. startSearchLocation builds and starts a
 * client that reports every 5 seconds, and locationListener writes each fix to AppsLocation, two
 * SharedPreferences files and the cache.data config. onDestroy stops the polling and the client,
 * and binding returns an IDBinder that hands back this instance.
 */
package com.quamerio.shell.xmappoldx;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quamerio.base.AppsLocation;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.zhuangshilian.R;

public class AppsLocationService extends Service {

	private static final String TAG = "AppsLocationService";

	/**
	 * Returned from every onBind, so all bound clients share one binder that leads to this
	 * service.
	 */
	private IDBinder binder = new IDBinder();
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	
	/**
	 * Replaced on each successful startSearchLocation and stopped in onDestroy.
	 */
	LocationClient mLocClient;

	private boolean isInitSuccess;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Started through startForegroundService, the service must go to the foreground at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW));
			// Re-creating a channel with an existing id does not add a second one, so running this
			// on every start is allowed; the notification uses id 1 and the channel named by TAG.
			startForeground(1, new Notification.Builder(this, TAG).setSmallIcon(R.drawable.icon_location)
					.setContentTitle(AppsCommonUtil.getAppName(this)).build());
		}
		// Created on the first onStart only, so a service that is only bound and never started
		// keeps it null; onDestroy checks for that.
		if (handler == null) {
			handler = new Handler();
		}
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
				// Without permission nothing starts yet: the runnable checks again every 1000 ms
				// and starts the search once permission appears.
				handler.postDelayed(searchLocationRunnable, 1000);
			} else {
				startSearchLocation();
			}
		} else {
			startSearchLocation();
		}
	}

	private void startSearchLocation(){

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
		}

		// Checked again inside the method so that no client is built when permission is absent,
		// whichever caller got here.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ActivityCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		// Created only after the permission check, so mLocClient stays null while permission is
		// missing. A client from an earlier start is stopped first.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(locationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A 5000 ms scan span makes the client deliver a fix every 5 seconds, so onReceiveLocation
		// runs repeatedly and each fix overwrites the last.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);

		mLocClient.start();
		// Asks for a fix right after start instead of waiting for the first scan interval.
		mLocClient.requestLocation();
	}
	/**
	 * 实现实位回调监听
	 */
	public BDLocationListener locationListener = new BDLocationListener() {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location 
			if (location == null)
	            return;
			// Coordinates are stored as strings made by concatenation, so a latitude of 31.2
			// becomes "31.2"; null fixes were dropped above and change nothing.
			AppsLocation.defaultLocation().setUserLocation("" + location.getLatitude(), "" + location.getLongitude());

			// The same fix goes to four stores: key lat in preferences file Location, key lon in
			// file Longitude, and two entries in cache.data.
			getSharedPreferences("Location", MODE_PRIVATE).edit().putString("lat", ""+location.getLatitude()).apply();
			getSharedPreferences("Longitude", MODE_PRIVATE).edit().putString("lon", ""+location.getLongitude()).apply();
			AppsLocalConfig.saveConfig(getApplicationContext(), "cache.data",
					"UserLocationLatitude", ""+location.getLatitude(),
					AppsLocalConfig.TYPE_STRING, true);
			AppsLocalConfig.saveConfig(getApplicationContext(), "cache.data",
					"UserLocationLongitude", ""+location.getLongitude(),
					AppsLocalConfig.TYPE_STRING, true);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null){
	            return ;
			}
		}
	};
	
	/**
	 * getService is package-private, so only code in this package can get the service from the
	 * binder.
	 */
	public class IDBinder extends Binder {
		AppsLocationService getService() {
			return AppsLocationService.this;
		}
	}

	private boolean checkPermissionGranted(String permission) {
		return checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
				== PackageManager.PERMISSION_GRANTED;
	}

	private Handler handler;
	@NonNull
	private Runnable searchLocationRunnable = new Runnable() {
		@Override
		public void run() {
			if (ActivityCompat.checkSelfPermission(AppsLocationService.this.getApplicationContext(),
					Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
				handler.postDelayed(this, 1000);
			} else {
				startSearchLocation();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Removing pending callbacks keeps the polling chain from starting a location client
			// after the service is gone.
			handler.removeCallbacks(searchLocationRunnable);
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		AppsLog.e(TAG, "start onUnbind~~~");
		return super.onUnbind(intent);
	}
}
