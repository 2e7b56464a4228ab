// Stand-in for AMap's location SDK (the served one locates through AMap's own servers, which are out
// of reach here, so it can give no fix): fixes come from Android's LocationManager (the network
// provider for Battery_Saving, GPS for Device_Sensors, both for Hight_Accuracy), and the address
// fields from Android's Geocoder when it knows the place. Callbacks come on the main thread.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final long INTERVAL = 2000;

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener updates = location -> deliver(fix(location));
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reports a fix every INTERVAL ms while started; a fix the providers already hold is reported at
     * once. Without the location permission, or with none of the mode's providers on, one error
     * location is reported instead.
     */
    public void startLocation() {
        if (started) {
            return;
        }
        if (!permitted()) {
            deliver(error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
            return;
        }
        List<String> providers = providers();
        if (providers.isEmpty()) {
            deliver(error(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "定位失败，没有可用的定位来源"));
            return;
        }
        started = true;
        Location last = null;
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, INTERVAL, 0, updates, Looper.getMainLooper());
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            deliver(fix(last));
        }
    }

    public void stopLocation() {
        if (started) {
            started = false;
            manager.removeUpdates(updates);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private boolean permitted() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        List<String> on = new ArrayList<>();
        for (String provider : wanted) {
            if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                on.add(provider);
            }
        }
        return on;
    }

    private AMapLocation fix(Location location) {
        AMapLocation fix = new AMapLocation(location);
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    fix.setCountry(a.getCountryName());
                    fix.setProvince(a.getAdminArea());
                    fix.setCity(a.getLocality());
                }
            } catch (Exception e) {
                // No address: the fix keeps empty address fields.
            }
        }
        return fix;
    }

    private static AMapLocation error(int code, String info) {
        AMapLocation error = new AMapLocation("");
        error.setErrorCode(code);
        error.setErrorInfo(info);
        return error;
    }

    private void deliver(AMapLocation location) {
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }
}
