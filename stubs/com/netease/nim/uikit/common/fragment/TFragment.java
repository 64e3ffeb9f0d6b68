/* Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, not served by any registry; the UI of a remote messaging service): the activity base, online-state hooks and sync-state observer that the app calls. */
package com.netease.nim.uikit.common.fragment;

import androidx.fragment.app.Fragment;

/** A fragment that knows the container it is shown in. */
public class TFragment extends Fragment {

    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /** Returns true when the fragment has handled the back press. */
    public boolean onBackPressed() {
        return false;
    }
}
