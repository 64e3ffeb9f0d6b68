/*
 * Wraps a map SDK MapView inside a RelativeLayout and exposes map controls, my-location settings
 * and event listeners through the package's own bean types. Every constructor adds one full-width
 * MapView child. The host must forward onResume, onPause and onDestroy to it. After onDestroy the
 * reference is cleared, so every later call does nothing and getMap returns null. Listener setters
 * register this view with the SDK map and keep the caller's listener in a field. The SDK then
 * calls the overridden callbacks here, which wrap MapStatus and Marker in ZHMapStatus and ZHMarker
 * before passing them on.
 */
package com.welvivik.zh_map.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.welvivik.zh_map.map.bean.ZHMapStatus;
import com.welvivik.zh_map.map.bean.ZHMarker;
import com.welvivik.zh_map.map.bean.ZHMyLocationConfiguration;
import com.welvivik.zh_map.map.bean.ZHMyLocationData;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;

public class ZHMapView extends RelativeLayout implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapTouchListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapStatusChangeListener {

    /**
     * The single SDK view child. It is null only after onDestroy, which is the case every null
     * check in the public methods guards against.
     */
    private MapView mMapview;

    public ZHMapView(Context context) {
        super(context);
        initMapView(context);
    }

    public ZHMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMapView(context);
    }

    public ZHMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMapView(context);
    }

    /**
     * Called from each constructor while the field is still null, so a new MapView is always
     * created and added, filling the width and sizing its height to its content.
     */
    private void initMapView(Context context) {

        if (mMapview == null) {
            mMapview = new MapView(context);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mMapview, lp);
    }

    public void onResume() {
        if (mMapview != null) mMapview.onResume();
    }

    public void onPause() {
        if (mMapview != null) mMapview.onPause();
    }

    /**
     * Nulling the field after destroy makes later lifecycle, setter and listener calls no-ops
     * instead of touching a destroyed view.
     */
    public void onDestroy() {
        if (mMapview != null) {
            mMapview.onDestroy();
            mMapview = null;
        }
    }

    public BaiduMap getMap() {
        if (mMapview == null) {
            return null;
        }
        return mMapview.getMap();
    }

    /**
     * Copies only the non-zero fields of data into the SDK builder; a field that is exactly 0 is
     * left at the builder's default. For example, latitude 0 with longitude 116.4 sets only the
     * longitude.
     */
    public void setMyLocationData(ZHMyLocationData data) {
        if (mMapview == null) {
            return;
        }
        MyLocationData.Builder builder = new MyLocationData.Builder();
        if (data.getAccuracy() != 0) {
            builder.accuracy(data.getAccuracy());
        }
        if (data.getDirection() != 0) {
            builder.direction(data.getDirection());
        }
        if (data.getLatitude() != 0) {
            builder.latitude(data.getLatitude());
        }
        if (data.getLongitude() != 0) {
            builder.longitude(data.getLongitude());
        }

        MyLocationData locationData = builder.build();
        mMapview.getMap().setMyLocationData(locationData);
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (mMapview == null) {
            return;
        }
        mMapview.getMap().setMyLocationEnabled(enabled);
    }


    /**
     * Translates the integer mode: 1 gives COMPASS, 2 gives FOLLOWING, and 3 or any other value
     * (0, -5) gives NORMAL. A custom marker resource of 0 leaves the icon null. The
     * accuracy-circle colours are used only when both are non-zero. If either is 0, for example
     * fill set and stroke 0, the three-argument constructor is used and both colours are dropped.
     * Nothing happens when the view is destroyed or configuration is null.
     */
    public void setMyLocationConfiguration(ZHMyLocationConfiguration configuration) {
        if (mMapview != null && configuration != null) {
            MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
            if (configuration.getMode() == 1) {
                locationMode = MyLocationConfiguration.LocationMode.COMPASS;
            } else if (configuration.getMode() == 2) {
                locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
            } else if (configuration.getMode() == 3) {
                locationMode = MyLocationConfiguration.LocationMode.NORMAL;
            }

            BitmapDescriptor bitmapDescriptor = null;
            if (configuration.getCustomMarkerRes() != 0) {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(configuration.getCustomMarkerRes());
            }

            MyLocationConfiguration locationConfiguration;
            if (configuration.getAccuracyCircleFillColor() != 0 && configuration.getAccuracyCircleStrokeColor() != 0) {
                locationConfiguration = new MyLocationConfiguration(locationMode,
                        configuration.isEnableDirection(),
                        bitmapDescriptor,
                        configuration.getAccuracyCircleFillColor(),
                        configuration.getAccuracyCircleStrokeColor());
            } else {
                locationConfiguration = new MyLocationConfiguration(locationMode,
                        configuration.isEnableDirection(),
                        bitmapDescriptor);
            }
            getMap().setMyLocationConfiguration(locationConfiguration);
        }
    }

    /**
     * Goes through the map's UiSettings and checks each level for null, whereas the scale and zoom
     * controls are toggled on the MapView itself.
     */
    public void showCompass(boolean show) {
        if (mMapview != null) {
            if (mMapview.getMap() != null) {
                UiSettings settings = mMapview.getMap().getUiSettings();
                if (settings != null) {
                    settings.setCompassEnabled(show);
                }
            }
        }
    }

    public void showScaleControl(boolean show) {
        if (mMapview != null) {
            mMapview.showScaleControl(show);
        }
    }

    public void showZoomControls(boolean show) {
        if (mMapview != null) {
            mMapview.showZoomControls(show);
        }
    }

    /**
     * The caller's callback, set only through the setter below and invoked from onMapLoaded.
     */
    private OnMapLoadedCallback mOnMapLoadedCallback;

    /**
     * Registers this view, not the caller's callback, with the SDK map so that events pass through
     * onMapLoaded. A null argument is ignored, so an earlier callback stays in place, and nothing
     * is registered once the map is gone. The three setters that follow use the same pattern.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback mapLoadedCallback) {
        if (getMap() == null) {
            return;
        }
        if (mapLoadedCallback != null) {
            getMap().setOnMapLoadedCallback(this);
            mOnMapLoadedCallback = mapLoadedCallback;
        }
    }


    private OnMarkerClickListener mOnMarkerClickListener;

    public void setOnMarkerClickListener(OnMarkerClickListener markerClickListener) {
        if (getMap() == null) {
            return;
        }
        if (markerClickListener != null) {
            getMap().setOnMarkerClickListener(this);
            mOnMarkerClickListener = markerClickListener;
        }
    }

    private OnMapTouchListener mOnMapTouchListener;

    public void setOnMapTouchListener(OnMapTouchListener mapTouchListener) {
        if (getMap() == null) {
            return;
        }
        if (mapTouchListener != null) {
            getMap().setOnMapTouchListener(this);
            mOnMapTouchListener = mapTouchListener;
        }
    }

    private OnMapStatusChangeListener mOnMapStatusChangeListener;

    /**
     * One registration covers all four status callbacks, and each of them forwards only if this
     * listener was stored.
     */
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener mapStatusChangeListener) {
        if (getMap() == null) {
            return;
        }
        if (mapStatusChangeListener != null) {
            getMap().setOnMapStatusChangeListener(this);
            mOnMapStatusChangeListener = mapStatusChangeListener;
        }
    }

    @Override
    public void onMapLoaded() {
        if (mOnMapLoadedCallback != null) {
            mOnMapLoadedCallback.onMapLoaded();
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (mOnMapTouchListener != null) {
            mOnMapTouchListener.onTouch(motionEvent);
        }
    }

    /**
     * Returns the forwarded listener's result, or false when no listener is set.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null) {
            // A fresh wrapper is created on every click, so two clicks on the same marker hand
            // over different wrapper objects around the same Marker.
            ZHMarker zhMarker = new ZHMarker(marker);
            return mOnMarkerClickListener.onMarkerClick(zhMarker);
        }
        return false;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        if (mOnMapStatusChangeListener != null) {
            ZHMapStatus zhMapStatus = new ZHMapStatus(mapStatus);
            mOnMapStatusChangeListener.onMapStatusChangeStart(zhMapStatus);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        if (mOnMapStatusChangeListener != null) {
            ZHMapStatus zhMapStatus = new ZHMapStatus(mapStatus);
            mOnMapStatusChangeListener.onMapStatusChangeStart(zhMapStatus, i);
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if (mOnMapStatusChangeListener != null) {
            ZHMapStatus zhMapStatus = new ZHMapStatus(mapStatus);
            mOnMapStatusChangeListener.onMapStatusChange(zhMapStatus);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (mOnMapStatusChangeListener != null) {
            ZHMapStatus zhMapStatus = new ZHMapStatus(mapStatus);
            mOnMapStatusChangeListener.onMapStatusChangeFinish(zhMapStatus);
        }
    }

    /**
     * These interfaces mirror the SDK listeners but take the wrapper types in place of the SDK
     * Marker and MapStatus.
     */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(ZHMarker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(ZHMapStatus mapStatus);

        void onMapStatusChangeStart(ZHMapStatus mapStatus, int i);

        void onMapStatusChange(ZHMapStatus mapStatus);

        void onMapStatusChangeFinish(ZHMapStatus mapStatus);
    }
}
