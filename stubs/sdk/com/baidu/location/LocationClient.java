// Stand-in for the Baidu location SDK's LocationClient: reports the platform's location (LocationManager) with city and address from the platform Geocoder, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    /** 地址解析；在 Robolectric 下测试可通过其 ShadowGeocoder 设置地址 */
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationManager manager;
    private LocationListener updates;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        geocoder = new Geocoder(context, Locale.CHINA);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * 先报最近一次已知位置，再按间隔（scanSpan）监听位置更新，都带地址（应用总是要GPS和地址）。
     * 没有定位权限时不回调。
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                final Location fix = last;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        report(fix);
                    }
                });
            }
            updates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    report(location);
                }
            };
            for (String provider : manager.getProviders(true)) {
                // A scanSpan of 0, which is the option's default, asks the platform for updates as
                // often as a provider gives them, while the real SDK treats 0 as a single fix and
                // ignores spans under 1000 ms.
                manager.requestLocationUpdates(provider, option.scanSpan, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stop();
        }
    }

    public void stop() {
        started = false;
        if (updates != null) {
            manager.removeUpdates(updates);
            updates = null;
        }
    }

    private void report(Location location) {
        if (!started) {
            return;
        }
        String city = null;
        String addrStr = null;
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                city = addresses.get(0).getLocality();
                addrStr = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // 无法解析地址：只报坐标
        }
        BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), city, addrStr);
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
