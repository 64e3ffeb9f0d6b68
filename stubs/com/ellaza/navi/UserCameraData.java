/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.navi;

import android.graphics.Point;

public class UserCameraData {

    public Point position = new Point();
    public int type;
    public short speedLimit;
    public String name;
    public String userData;
}
