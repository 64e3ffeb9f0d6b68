/*
 * Turns a picture-upload broadcast into a callback on a single registered listener, passing the
 * picture URL when the upload succeeded.
 */
package com.privobex.fawjf.sdk.ui.activities.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PicUploadSuccessReceiver extends BroadcastReceiver {
    UploadPicSuccessListener uploadPicSuccessListener;

    /**
     * Replaces any earlier listener; setting null stops all callbacks.
     */
    public void setUploadPicSuccessListener(UploadPicSuccessListener uploadPicSuccessListener) {
        this.uploadPicSuccessListener = uploadPicSuccessListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing URL becomes an empty string, and a missing success flag counts as a failure.
        // With no listener set, the broadcast is ignored.
        String url = intent.getStringExtra("PIC_URL");
        boolean isSuccess = intent.getBooleanExtra("PIC_IS_SUCCESS", false);
        if (url == null)
            url = "";
        if (isSuccess) {
            if (uploadPicSuccessListener != null)
                uploadPicSuccessListener.uploadSuccess(url);
        } else {
            if (uploadPicSuccessListener != null)
                uploadPicSuccessListener.uploadPicFailure();
        }
    }

    public interface UploadPicSuccessListener {
        void uploadSuccess(String picURLS);

        void uploadPicFailure();
    }
}
