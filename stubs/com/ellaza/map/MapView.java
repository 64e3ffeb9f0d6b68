/* Stand-in for the native map renderer that com.ellaza.* wraps (not available here): keeps what it is given, draws nothing. */
package com.ellaza.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** A plain View: its "surface" is created when it is attached, which makes the renderer. */
public class MapView extends View {

    private MapRenderer mRenderer;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onSurfaceCreated(null, null);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (mRenderer == null) {
            mRenderer = new MapRenderer();
        }
    }

    public MapRenderer getMapRenderer() {
        return mRenderer;
    }

    public void onAnnotationSelected(Annotation annot) {
    }

    public void onAnnotationDeselected(Annotation annot) {
    }

    public void onGestureAnimationEvent(boolean start) {
    }

    public void onScrollFinished(boolean start) {
    }

    public void onDestroy() {
        mRenderer = null;
    }
}
