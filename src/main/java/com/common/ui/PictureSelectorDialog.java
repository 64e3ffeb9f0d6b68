/*
 * Bottom-sheet chooser between taking a photo and picking from the album, holding its host
 * activity only through a weak reference. showDialog builds the dialog once and reuses it
 * afterwards. Each button goes to onClick: camera and album first pass through a permission screen
 * and then call the matching callback method, while cancel only reports onCancel. If the host has
 * been garbage-collected, showDialog does nothing.
 */
package com.common.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.fragment.BaseFragment;
import com.welvivik.fax.station.permission.PermissionActivity;

import java.lang.ref.WeakReference;

/**
 * 拍照/相册 选择dialog
 */
public class PictureSelectorDialog implements View.OnClickListener {
    private final static String TAG=PictureSelectorDialog.class.getSimpleName();
    private WeakReference<BaseFragment> fragmentWeakReference;
    private WeakReference<AppBaseActivity> activityWeakReference;
    private OnSelectCallback mOnSelectCallback;
    private Dialog photoDialog;
    private boolean isOnlyCamera;//是否仅仅只显示 拍照，不显示相册

    private BaseFragment getFragment() {
        return fragmentWeakReference == null ? null : fragmentWeakReference.get();
    }

    private Activity getActivity() {
        return activityWeakReference == null ? null : activityWeakReference.get();
    }

    protected Context getContext() {
        // Prefers the activity and falls back to the fragment's context; a null result makes
        // showDialog return without showing anything.
        return getActivity() != null ? getActivity() : getFragment() == null ? null : getFragment().getContext();
    }

    public PictureSelectorDialog(@NonNull AppBaseActivity activity, @NonNull OnSelectCallback callback) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.mOnSelectCallback = callback;
    }

    public PictureSelectorDialog(@NonNull AppBaseActivity activity, @NonNull OnSelectCallback callback, boolean isOnlyCamera) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.isOnlyCamera = isOnlyCamera;
        this.mOnSelectCallback = callback;
    }

    public void showDialog() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // A dialog built earlier is shown again unchanged, so the isOnlyCamera layout chosen at
        // first build remains.
        if (photoDialog != null) {
            photoDialog.show();
            return;
        }
        photoDialog = new Dialog(context, R.style.style_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View popView = inflater.inflate(R.layout.view_account_bottom_layout, null);
        popView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button btnCamera = (Button) popView.findViewById(R.id.btn_camera);
        Button btnAlbum = (Button) popView.findViewById(R.id.btn_album);
        Button btnCancle = (Button) popView.findViewById(R.id.btn_cancel);

        btnCamera.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);
        btnCancle.setOnClickListener(this);

        if (isOnlyCamera)
            btnAlbum.setVisibility(View.GONE);

        photoDialog.setContentView(popView);
        Window dialogWindow = photoDialog.getWindow();
        // Pinned to the bottom edge with no vertical offset and set to the full display width,
        // forming a bottom sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        Display display = dialogWindow.getWindowManager().getDefaultDisplay();
        wl.y = 0;
        wl.width = display.getWidth();
        dialogWindow.setAttributes(wl);
        photoDialog.show();
    }

    public boolean isShow() {
        // False before the first showDialog as well as after dismissal.
        return photoDialog != null && photoDialog.isShowing();
    }

    public void dismiss() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        // Camera requests the CAMERA permission and album the picture read permission (storage
        // below API 33). The callback runs and the dialog closes only when the permission is
        // granted. On denial, the dialog stays open.
        if (v.getId() == R.id.btn_camera) {
            // The dialog closes inside the lambda, right after the callback, and only when a
            // callback is set.
            PermissionActivity.startActivityForResult(getActivity(),
                    result -> {
                        if (result) {
                            if (mOnSelectCallback != null) {
                                mOnSelectCallback.onTakePicture();
                                photoDialog.dismiss();
                            }
                        }
                    },
                    new String[]{Manifest.permission.CAMERA});
        } else if (v.getId() == R.id.btn_album) {
            PermissionActivity.startActivityForResult(getActivity(),
                    result -> {
                        if (result) {
                            if (mOnSelectCallback != null) {
                                mOnSelectCallback.onTakeAlbum();
                                photoDialog.dismiss();
                            }
                        }
                    },
                    new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            // Cancel reports to the callback but does not dismiss the dialog here.
            if (mOnSelectCallback != null) {
                mOnSelectCallback.onCancel();
            }
        }
    }

    /**
     * Extends the camera-only interface, so a full callback must also implement onCancel.
     */
    public interface OnSelectCallback extends OnSelectCallbackOnlyCamera {

        void onTakePicture();

        void onTakeAlbum();

    }

    public interface OnSelectCallbackOnlyCamera {

        void onCancel();
    }


}
