// Stand-in for AMap's location SDK (see AMapLocationClient): which sources a location comes from.
package com.amap.api.location;

public class AMapLocationClientOption {
    /** Battery_Saving: network only; Device_Sensors: GPS only; Hight_Accuracy: both. */
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }
}
