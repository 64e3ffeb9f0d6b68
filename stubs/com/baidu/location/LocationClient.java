/* Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry; a device/remote service): reports the location that the stand-ins' settings file gives (location.latitude/longitude, see com.baidu.mapapi.search.core.Places). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * On start() reports the settings' location as a network fix (none set: TypeCriteriaException),
 * then again every scanSpan ms (1000 or more) until stop().
 */
public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = current();
            for (BDAbstractLocationListener l : new ArrayList<>(mListeners)) {
                l.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    private static BDLocation current() {
        Properties p = Places.settings();
        String lat = p.getProperty("location.latitude"), lng = p.getProperty("location.longitude");
        if (lat == null || lng == null) {
            return new BDLocation(4.9E-324, 4.9E-324, BDLocation.TypeCriteriaException);
        }
        return new BDLocation(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()),
                BDLocation.TypeNetWorkLocation);
    }
}
