/* Stand-in for the native map renderer that com.ellaza.* wraps (not available here): keeps what it is given, draws nothing. */
package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ellaza.mapdal.NdsPoint;

public class CustomAnnotation extends Annotation {

    private int mLayer;
    private int mId;
    private Vector2DF mPivot;
    private Bitmap mBitmap;

    public CustomAnnotation(int layer, Point position, int id, Vector2DF pivot, Bitmap bitmap) {
        mLayer = layer;
        mPosition = position;
        mId = id;
        mPivot = pivot;
        mBitmap = bitmap;
    }

    public CustomAnnotation(int layer, NdsPoint position, int id, Vector2DF pivot, Bitmap bitmap) {
        this(layer, position.toPoint(), id, pivot, bitmap);
    }
}
