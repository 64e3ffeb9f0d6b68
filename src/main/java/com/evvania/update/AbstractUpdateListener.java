package com.evvania.update;

import android.content.Context;
import android.os.Handler;

/**
 * What an update check tells its caller, and the answers the caller gives back (update, cancel,
 * skip) through the UpdateManager's handler.
 */
public abstract class AbstractUpdateListener {

    private Context context;
    private Handler handler;
    private UpdateOptions updateOptions;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public UpdateOptions getUpdateOptions() {
        return updateOptions;
    }

    public void setUpdateOptions(UpdateOptions updateOptions) {
        this.updateOptions = updateOptions;
    }

    public abstract void onStart();

    public abstract void onFinish();

    public abstract void onShowNoUpdateUI();

    public abstract void onShowUpdateUI(UpdateInfo updateInfo);

    public abstract void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions updateOptions, int percentage);

    public abstract void onError(Throwable throwable);

    /** Starts the download of this update. */
    public void informUpdate(UpdateInfo updateInfo) {
        send(UpdateManager.MSG_INFORM_UPDATE, updateInfo);
    }

    /** Not now: the next check waits for the update period. */
    public void informCancel(UpdateInfo updateInfo) {
        send(UpdateManager.MSG_INFORM_CANCEL, updateInfo);
    }

    /** Skips this version. */
    public void informSkip(UpdateInfo updateInfo) {
        send(UpdateManager.MSG_INFORM_SKIP, updateInfo);
    }

    private void send(int what, UpdateInfo updateInfo) {
        if (handler != null) {
            handler.obtainMessage(what, updateInfo).sendToTarget();
        }
    }

    /** Called when a forced update is declined. */
    public void exitApp() {
    }
}
