/* Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, not served by any registry; the UI of a remote messaging service): the activity base, online-state hooks and sync-state observer that the app calls. */
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.Observer;

/** With no server there is no data to sync after login: the sync counts as completed. */
public class LoginSyncDataStatusObserver {

    private static final LoginSyncDataStatusObserver sInstance = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return sInstance;
    }

    /** Returns true when the sync has already completed (the observer is then not called). */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        return true;
    }
}
