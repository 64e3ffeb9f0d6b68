/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; a remote map service and renderer): keeps what it is given, draws no map. */
package com.baidu.mapapi.map;

public final class Stroke {

    public final int strokeWidth;
    public final int color;

    public Stroke(int width, int color) {
        this.strokeWidth = width;
        this.color = color;
    }
}
