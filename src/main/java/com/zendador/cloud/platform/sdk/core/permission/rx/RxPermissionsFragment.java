/*
 * Sends permission requests under rotating request codes and, when a result arrives, hands the
 * matching listener one all-granted flag. The instance is retained, so pending listeners survive
 * configuration changes.
 */
package com.zendador.cloud.platform.sdk.core.permission.rx;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Headless fragment that asks for permissions and hands back whether all were granted.
 */
public class RxPermissionsFragment extends Fragment {

    interface ResultListener {
        void onResult(boolean granted);
    }

    private final Map<Integer, ResultListener> listeners = new HashMap<>();
    private int nextRequestCode = 42;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    void request(String[] permissions, ResultListener listener) {
        // Codes run 42, 43, and so on up to 255, then the mask wraps them to 0; 298 & 0xff gives
        // 42 again.
        int requestCode = nextRequestCode++ & 0xff;
        listeners.put(requestCode, listener);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ResultListener listener = listeners.remove(requestCode);
        if (listener == null) return;
        // An empty result array counts as refused, and the listener was removed above, so it fires
        // only once.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        listener.onResult(granted);
    }
}
