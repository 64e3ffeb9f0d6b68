/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.mapdal;

import android.graphics.Point;

public class PoiFavorite {

    public int type;
    public Point pos = new Point();
    public Point displayPos = new Point();
    public String name;
    public String address;
    public String phoneNumber;
    public String regionName;
    public String typeName;
}
