// Stand-in for Baidu's location SDK (not served by any registry): a fix, taken from Android's Location
// as it is (no conversion to Baidu's coordinate systems).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
