/*
 * Wraps an SDK Overlay and offers marker access and visibility toggles that act on the wrapped
 * overlay rather than on this object's own inherited state.
 */
package com.welvivik.zh_map.map.bean;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

public class ZHOverlay extends Overlay {

    private Overlay overlay;

    public ZHOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    /**
     * Only Marker overlays give a result. Every call builds a new ZHMarker, so getLat and getLon
     * each build two.
     */
    public ZHMarker getMarker() {
        if (overlay instanceof Marker) {
            Marker marker = (Marker) overlay;
            return new ZHMarker(marker);
        }
        return null;
    }

    /**
     * Returns -1 for overlays that are not markers, and likewise for the longitude below.
     */
    public double getLat() {
        if (getMarker() != null) {
            return getMarker().getLat();
        }
        return -1;
    }

    public double getLon() {
        if (getMarker() != null) {
            return getMarker().getLon();
        }
        return -1;
    }

    @Override
    public void remove() {
        if (overlay != null) {
            overlay.remove();
        }
    }

    /**
     * setVisible runs only when the visibility would actually change; hideOverlay follows the same
     * rule.
     */
    public void showOverlay() {
        if (overlay != null && !overlay.isVisible()) {
            overlay.setVisible(true);
        }
    }

    public void hideOverlay() {
        if (overlay != null && overlay.isVisible()) {
            overlay.setVisible(false);
        }
    }
}
