package com.welvivik.foundation.base;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Base page of the foundation module: short messages and running code on the UI thread.
 */
public abstract class BaseActivity extends FragmentActivity {

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public void alert(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void runOnUI(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
