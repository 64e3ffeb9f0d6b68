/* Stand-in for the native map renderer that com.ellaza.* wraps (not available here): keeps what it is given, draws nothing. */
package com.ellaza.map;

import android.graphics.Point;

public class Annotation {

    protected Point mPosition;
    protected boolean mClickable;

    public void setPosition(Point position) {
        mPosition = position;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }
}
