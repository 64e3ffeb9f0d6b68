/* Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, not served by any registry; the UI of a remote messaging service): the activity base, online-state hooks and sync-state observer that the app calls. */
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

public final class NimUIKitImpl {

    private static final OnlineStateChangeObservable sObservable = new OnlineStateChangeObservable();
    private static OnlineStateContentProvider sContentProvider;

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return sObservable;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return sContentProvider;
    }

    /** Online state is shown only when a provider for it is given; the app gives none. */
    public static boolean enableOnlineState() {
        return sContentProvider != null;
    }
}
