/* Stand-in for the offline reverse geocoder of the native engine that com.ellaza.* wraps: there is no offline data here, so every request fails with "no local data". */
package com.ellaza.poiquery;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

public class ReverseGeocoder {

    /** Request states passed to EventHandler. */
    public static final int STATE_SUCCEEDED = 2;
    public static final int STATE_FAILED = 3;
    /** Error code: no local (offline) data. */
    public static final int ERROR_NO_DATA = 3;

    public interface EventHandler {
        void onReverseGeoRequest(ReverseGeocoder geocoder, int state, int errorCode, Object param);
    }

    private final EventHandler mHandler;
    private final Object mParam;
    private int mMode;
    private ReverseGeocoderDetail mResult;

    public ReverseGeocoder(EventHandler handler, Object param) {
        mHandler = handler;
        mParam = param;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void start(Point point) {
        mResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mHandler.onReverseGeoRequest(ReverseGeocoder.this, STATE_FAILED, ERROR_NO_DATA, mParam);
            }
        });
    }

    public ReverseGeocoderDetail getResult() {
        return mResult;
    }
}
