// Stand-in for Baidu's location SDK (not served by any registry): hands on to Android's LocationManager,
// delivering the fixes of its network provider (and GPS when asked for) at the scan span asked for.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("MissingPermission")
public class LocationClient implements LocationListener {
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        return providers;
    }

    public void start() {
        for (String provider : providers()) {
            if (manager.getAllProviders().contains(provider)) {
                manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
            }
        }
    }

    /** Delivers the last fix the providers have, if any. */
    public void requestLocation() {
        for (String provider : providers()) {
            Location last = manager.getAllProviders().contains(provider) ? manager.getLastKnownLocation(provider) : null;
            if (last != null) {
                onLocationChanged(last);
                return;
            }
        }
    }

    public void stop() {
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(new BDLocation(location));
        }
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
}
