/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; a remote map service and renderer): keeps what it is given, draws no map. */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the overlays, the status and the settings it is given. The status is projected onto the
 * MapView's size with a plain equirectangular scale (256 px for 360 degrees at zoom 0), so the
 * bounds, the screen centre and the markers under a tap can be worked out.
 */
public class BaiduMap {

    /** Reason passed to onMapStatusChangeStart: a gesture, an API call. */
    public static final int REASON_GESTURE = 1;
    public static final int REASON_API_ANIMATION = 2;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private LatLng mTarget = new LatLng(39.915, 116.404);
    private float mZoom = 12f;
    private float mOverlook;
    private float mRotate;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mMyLocationConfiguration;
    private MyLocationData mMyLocationData;
    private boolean mTrafficEnabled;
    private InfoWindow mInfoWindow;
    private OnMapLoadedCallback mLoadedCallback;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapStatusChangeListener mStatusChangeListener;
    private OnMapTouchListener mTouchListener;
    boolean mLoaded;

    BaiduMap(MapView view) {
        mView = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> list = new ArrayList<>();
        for (OverlayOptions o : options) {
            list.add(addOverlay(o));
        }
        return list;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    public void clear() {
        for (Overlay o : mOverlays) {
            o.mMap = null;
        }
        mOverlays.clear();
        mInfoWindow = null;
    }

    public MapStatus getMapStatus() {
        int w = mView.getWidth(), h = mView.getHeight();
        double d = degreesPerPixel();
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(new LatLng(mTarget.latitude + d * h / 2, mTarget.longitude + d * w / 2))
                .include(new LatLng(mTarget.latitude - d * h / 2, mTarget.longitude - d * w / 2))
                .build();
        WinRound round = new WinRound();
        round.right = w;
        round.bottom = h;
        return new MapStatus(mTarget, mZoom, mOverlook, mRotate, new Point(w / 2, h / 2), bound, round);
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update, REASON_API_ANIMATION);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        apply(update, REASON_API_ANIMATION);
    }

    /**
     * durationMs is ignored here, so the status jumps at once, unlike the Baidu SDK, which
     * animates the change over that many milliseconds.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        apply(update, REASON_API_ANIMATION);
    }

    private void apply(MapStatusUpdate update, final int reason) {
        if (update.status != null) {
            if (update.status.target != null) {
                mTarget = update.status.target;
            }
            if (!Float.isNaN(update.status.zoom)) {
                mZoom = Math.max(4f, Math.min(21f, update.status.zoom));
            }
            if (!Float.isNaN(update.status.overlook)) {
                mOverlook = update.status.overlook;
            }
            if (!Float.isNaN(update.status.rotate)) {
                mRotate = update.status.rotate;
            }
        } else if (update.bounds != null) {
            mTarget = update.bounds.getCenter();
            int w = update.width > 0 ? update.width : Math.max(1, mView.getWidth());
            int h = update.height > 0 ? update.height : Math.max(1, mView.getHeight());
            double spanLat = Math.max(1e-6, update.bounds.northeast.latitude - update.bounds.southwest.latitude);
            double spanLng = Math.max(1e-6, update.bounds.northeast.longitude - update.bounds.southwest.longitude);
            double zLat = Math.log(360.0 * h / (256.0 * spanLat)) / Math.log(2);
            double zLng = Math.log(360.0 * w / (256.0 * spanLng)) / Math.log(2);
            mZoom = (float) Math.max(4, Math.min(21, Math.floor(Math.min(zLat, zLng))));
        }
        // Start, change and finish all arrive together in one posted call after the status has
        // already jumped, whereas the Baidu SDK reports onMapStatusChange repeatedly while an
        // animated update is under way.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyStatus(reason, true);
            }
        });
    }

    void notifyStatus(int reason, boolean finish) {
        if (mStatusChangeListener == null) {
            return;
        }
        MapStatus status = getMapStatus();
        mStatusChangeListener.onMapStatusChangeStart(status);
        mStatusChangeListener.onMapStatusChangeStart(status, reason);
        mStatusChangeListener.onMapStatusChange(status);
        if (finish) {
            mStatusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, mZoom));
    }

    /** Moves the centre by a drag of dx, dy pixels. */
    void moveBy(float dx, float dy) {
        double d = degreesPerPixel();
        mTarget = new LatLng(Math.max(-85, Math.min(85, mTarget.latitude + dy * d)), mTarget.longitude - dx * d);
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onMapStatusChange(getMapStatus());
        }
    }

    void touch(MotionEvent event) {
        if (mTouchListener != null) {
            mTouchListener.onTouch(event);
        }
    }

    void gestureStarted() {
        if (mStatusChangeListener != null) {
            MapStatus status = getMapStatus();
            mStatusChangeListener.onMapStatusChangeStart(status);
            mStatusChangeListener.onMapStatusChangeStart(status, REASON_GESTURE);
        }
    }

    void gestureFinished() {
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    /** Reports the visible marker nearest to the tap (within 40 px of its anchor). */
    boolean tap(float x, float y) {
        if (mMarkerClickListener == null) {
            return false;
        }
        double d = degreesPerPixel();
        Marker best = null;
        double bestDist = 40;
        for (Overlay o : mOverlays) {
            if (o instanceof Marker && o.mVisible) {
                Marker m = (Marker) o;
                double mx = mView.getWidth() / 2.0 + (m.mPosition.longitude - mTarget.longitude) / d;
                double my = mView.getHeight() / 2.0 - (m.mPosition.latitude - mTarget.latitude) / d;
                double dist = Math.hypot(mx - x, my - y);
                if (dist <= bestDist) {
                    bestDist = dist;
                    best = m;
                }
            }
        }
        return best != null && mMarkerClickListener.onMarkerClick(best);
    }

    void loaded() {
        mLoaded = true;
        if (mLoadedCallback != null) {
            mLoadedCallback.onMapLoaded();
        }
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mMyLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        if (data != null && mMyLocationEnabled && mMyLocationConfiguration != null
                && mMyLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            mTarget = new LatLng(data.latitude, data.longitude);
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mTouchListener = listener;
    }
}
