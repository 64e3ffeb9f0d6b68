package com.zendador.cloud.platform.sdk.core.permission.rx;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runtime permissions as Observables: request() asks for the permissions not granted yet through
 * a headless fragment and emits whether all of them are granted.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentManagerProvider managerProvider;

    private interface FragmentManagerProvider {
        FragmentManager get();
    }

    public RxPermissions(Fragment fragment) {
        this.managerProvider = fragment::getChildFragmentManager;
    }

    public RxPermissions(FragmentActivity activity) {
        this.managerProvider = activity::getSupportFragmentManager;
    }

    /**
     * Emits true once every permission is granted, false when one is refused.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.<Boolean>create(emitter -> {
            RxPermissionsFragment fragment = obtainFragment();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isGranted(fragment, permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            fragment.request(permissions, granted -> {
                emitter.onNext(granted);
                emitter.onComplete();
            });
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits true when the system would still show the request dialog for every permission not
     * granted yet (none of them was refused with "don't ask again").
     */
    public Observable<Boolean> shouldShowRequestPermissionRationale(final Activity activity, final String... permissions) {
        return Observable.fromCallable(() -> {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                        && !activity.shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
            return true;
        });
    }

    private boolean isGranted(Fragment fragment, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RxPermissionsFragment obtainFragment() {
        FragmentManager manager = managerProvider.get();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
