/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.navi;

import android.graphics.Rect;

public class AvoidanceArea {

    public Rect area = new Rect();
    public String name;
}
