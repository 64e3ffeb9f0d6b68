/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.mapdal;

import android.graphics.Point;

/** A position given as longitude, latitude in degrees; toPoint gives the engine's world units (1/100000 degree). */
public class NdsPoint {

    public double lon;
    public double lat;

    public NdsPoint(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }

    public Point toPoint() {
        return new Point((int) Math.round(lon * 100000), (int) Math.round(lat * 100000));
    }
}
