/* Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, not served by any registry; the UI of a remote messaging service): the activity base, online-state hooks and sync-state observer that the app calls. */
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {

    void onlineStateChange(Set<String> accounts);
}
