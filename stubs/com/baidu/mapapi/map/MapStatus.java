/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; a remote map service and renderer): keeps what it is given, draws no map. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;
    public final float overlook;
    public final float rotate;
    public final Point targetScreen;
    public final LatLngBounds bound;
    public final WinRound winRound;

    MapStatus(LatLng target, float zoom, float overlook, float rotate, Point targetScreen,
              LatLngBounds bound, WinRound winRound) {
        this.target = target;
        this.zoom = zoom;
        this.overlook = overlook;
        this.rotate = rotate;
        this.targetScreen = targetScreen;
        this.bound = bound;
        this.winRound = winRound;
    }

    public static final class Builder {

        /** What the builder is not given stays as the map has it (NaN: not given). */
        private LatLng target;
        private float zoom = Float.NaN;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, Float.NaN, Float.NaN, null, null, null);
        }
    }
}
