/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; a remote map service and renderer): keeps what it is given, draws no map. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A plain View holding its BaiduMap: it reports "loaded" once laid out, and drags pan the map. */
public class MapView extends View {

    private BaiduMap mMap;
    private float mLastX;
    private float mLastY;
    private boolean mMoved;
    private boolean mZoomControls = true;
    private boolean mScaleControl = true;

    public MapView(Context context) {
        super(context);
        mMap = new BaiduMap(this);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mMap != null && !mMap.mLoaded) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mMap != null && !mMap.mLoaded) {
                        mMap.loaded();
                    }
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMap == null) {
            return false;
        }
        mMap.touch(event);
        // Only one-finger drags pan the map here; the pinch zoom, rotation and tilt gestures of
        // the real MapView are not handled.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX, dy = event.getY() - mLastY;
                if (!mMoved && Math.hypot(dx, dy) < 8) {
                    return true;
                }
                if (!mMoved) {
                    mMoved = true;
                    mMap.gestureStarted();
                }
                mMap.moveBy(dx, dy);
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (mMoved) {
                    mMap.gestureFinished();
                } else {
                    mMap.tap(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Only records the flag and draws nothing, unlike the real MapView, which shows or hides its
     * zoom buttons.
     */
    public void showZoomControls(boolean show) {
        mZoomControls = show;
    }

    public void showScaleControl(boolean show) {
        mScaleControl = show;
    }

    /**
     * Empty here, while in the real SDK onResume and onPause drive the map's rendering along the
     * Activity's lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (mMap != null) {
            mMap.clear();
            mMap = null;
        }
    }
}
