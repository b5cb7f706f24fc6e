/*
 * Stand-in for the Baidu location SDK (an outside location service). Once started, each
 * requestLocation() asks Android's LocationManager for the newest last known position (network
 * and passive providers, and GPS when the option allows it), looks up its address with Android's
 * Geocoder when the option asks for one and the device can (that gives the province and city),
 * and reports a BDLocation to the registered listeners on the main thread. The lookup runs on a
 * worker thread. Without a position (or without the location permission) it reports type 62.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static final int TYPE_GPS = 61;
    private static final int TYPE_NONE = 62;
    private static final int TYPE_NETWORK = 161;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        mStarted = true;
    }

    public void requestLocation() {
        if (!mStarted) {
            return;
        }
        final LocationClientOption option = mOption;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate(option);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }, "LocationClient").start();
    }

    private BDLocation locate(LocationClientOption option) {
        String now = format(System.currentTimeMillis());
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            List<String> providers = new ArrayList<>();
            providers.add(LocationManager.NETWORK_PROVIDER);
            providers.add(LocationManager.PASSIVE_PROVIDER);
            if (option.mOpenGps) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            for (String provider : providers) {
                Location location;
                try {
                    location = manager.getLastKnownLocation(provider);
                } catch (SecurityException | IllegalArgumentException e) {
                    location = null;
                }
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        if (best == null) {
            return new BDLocation(now, TYPE_NONE, Double.MIN_VALUE, Double.MIN_VALUE, null, null, null);
        }
        String addrStr = null;
        String province = null;
        String city = null;
        if (option.mIsNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                    province = address.getAdminArea();
                    city = address.getLocality();
                }
            } catch (IOException | IllegalArgumentException e) {
                // No address for this position: it is reported without one.
            }
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? TYPE_GPS : TYPE_NETWORK;
        return new BDLocation(format(best.getTime()), type, best.getLatitude(), best.getLongitude(),
                addrStr, province, city);
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
