// Stand-in for AMap's location SDK (see AMapLocationClient): receives each location or error.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
