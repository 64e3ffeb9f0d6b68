/* Stand-in for the native map renderer that com.ellaza.* wraps (not available here): keeps what it is given, draws nothing. */
package com.ellaza.map;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/** Keeps the zoom, centre, gestures and annotations the map is given. */
public class MapRenderer {

    private static final float MIN_ZOOM = 0f;
    private static final float MAX_ZOOM = 17f;

    private float mZoomLevel = MIN_ZOOM;
    private Point mWorldCenter = new Point();
    private final List<Annotation> mAnnotations = new ArrayList<>();
    private final boolean[] mGestures = {true, true, true, true, true, true, true, true};

    public float getZoomLevel() {
        return mZoomLevel;
    }

    public void setZoomLevel(float zoomLevel) {
        mZoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
    }

    public Vector2DF getZoomLevelRange() {
        return new Vector2DF(MIN_ZOOM, MAX_ZOOM);
    }

    public void enableOptionalGesture(int gesture, boolean enable) {
        mGestures[gesture] = enable;
    }

    public void beginAnimations() {
    }

    public void commitAnimations(int duration, int type) {
    }

    public void setWorldCenter(Point center) {
        mWorldCenter = center;
    }

    public void addAnnotation(Annotation annotation) {
        mAnnotations.add(annotation);
    }

    public void clearAll() {
        mAnnotations.clear();
    }
}
