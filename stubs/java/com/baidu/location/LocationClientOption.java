// Stand-in for Baidu's location SDK (not served by any registry): the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Kept for callers; fixes are delivered in Android's coordinates whatever the type. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes while started. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
