/*
 * Exposes the four edges of an SDK WinRound as plain ints and returns -1 for every edge when no
 * WinRound was given. ZHMapStatus builds it only from a non-null winRound.
 */
package com.welvivik.zh_map.map.bean;

import com.baidu.mapapi.map.WinRound;

public class ZHWinRound {

    private WinRound winRound;

    public ZHWinRound(WinRound winRound) {
        this.winRound = winRound;
    }

    public int getBottom() {
        if (winRound == null) {
            return -1;
        }
        return winRound.bottom;

    }

    public int getTop() {
        if (winRound == null) {
            return -1;
        }
        return winRound.top;
    }

    public int getLeft() {
        if (winRound == null) {
            return -1;
        }
        return winRound.left;
    }

    public int getRight() {
        if (winRound == null) {
            return -1;
        }
        return winRound.right;
    }
}
