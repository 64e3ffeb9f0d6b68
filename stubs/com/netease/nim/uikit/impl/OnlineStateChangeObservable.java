/* Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, not served by any registry; the UI of a remote messaging service): the activity base, online-state hooks and sync-state observer that the app calls. */
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;

import java.util.ArrayList;
import java.util.List;

public class OnlineStateChangeObservable {

    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}
