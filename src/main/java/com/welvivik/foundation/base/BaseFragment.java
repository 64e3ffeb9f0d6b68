package com.welvivik.foundation.base;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the foundation module: short messages and running code on the UI thread
 * while the fragment is attached.
 */
public abstract class BaseFragment extends Fragment {

    public void alert(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void runOnUI(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
}
