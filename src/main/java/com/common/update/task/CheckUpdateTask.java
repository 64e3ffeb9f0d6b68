/*
 * Asks the update server whether a newer build exists and, if one does, offers the user a
 * download. For automatic checks, checkUpdates may return early based on the time saved through
 * UpdateUtils. Manual checks show a progress dialog. After 1500 ms on the main looper, the task
 * posts the request with the key in a "ck" header. The JSON reply is parsed into
 * MapBarUpdateResponse, and the first entry's version is compared with the installed version code.
 * A non-cancellable dialog then either sends FLAG_STEP_DOWNLOAD with the apk address to the
 * manager's handler or saves the current time, so later automatic checks back off.
 */
package com.common.update.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.miriza.common.dialog.MyProgressDialog;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.utils.Utils;
import com.common.update.AppUpdateManager;
import com.common.update.MapBarUpdateResponse;
import com.common.update.utils.NetWorkUtils;
import com.common.update.utils.UpdateUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckUpdateTask implements Runnable {
    private static final String TAG = "CheckUpdateTask";

    /**
     * True for a silent background check: no progress dialog, no up-to-date toast, and the
     * interval throttle applies.
     */
    private boolean isAutoCheck = true;

    private Activity activity;

    private Handler mMainHandler;

    /**
     * One dialog per task instance; showCheckDialog and hideCheckDialog work on this same object.
     */
    private MyProgressDialog checkDialog = new MyProgressDialog();

    private String url;
    private String ck;

    /**
     * 自动检查更新的最小时间间隔，保存日志时为15秒.
     */
    private long interVal = 0 * 1000;

    public CheckUpdateTask(boolean isAutoCheck, Activity activity, Handler mainHandler, String url, String ck) {
        this.isAutoCheck = isAutoCheck;
        this.activity = activity;
        this.mMainHandler = mainHandler;
        this.url = url;
        this.ck = ck;
        if (LogUtils.sIsSaveLog){
            // With the default of 0 the throttle in checkUpdates never returns early, because an
            // absolute difference is never below zero; the 15000 ms minimum applies only while
            // logs are being saved.
            interVal = 15 * 1000;
        }
    }

    @Override
    public void run() {
        checkUpdates(isAutoCheck);
    }
    /**
     * 用于检查更新.
     *
     * @param isAutoCheck True if is auto check.(是否是自动的检查更新，true为不弹框，false为弹框)
     */
    public void checkUpdates(final boolean isAutoCheck) {
        if (isAutoCheck) {
            long lastTimes = UpdateUtils.getLastTimes(activity);
            // A stored value of 0 means no time has been saved yet, so the check goes ahead.
            if (lastTimes != 0) {
                long curTimes = System.currentTimeMillis();
                // abs keeps the gap positive even if the clock moved backwards. For example, with
                // interVal 15000 and a time saved 10000 ms ago, diff is 10000, so the automatic
                // check returns without sending any request.
                long diff = Math.abs(curTimes - lastTimes);
                if (diff < interVal) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "间隔太短，不用自动检查更新 return");
                    return;
                }
            }
        }
        // The dialog appears at once, before the delay, so a manual check shows feedback during
        // the 1500 ms wait.
        showCheckDialog(isAutoCheck);
        // Posting to a handler on the activity's main looper means the HTTP request is started
        // from the UI thread.
        Handler delayHandler = new Handler(activity.getMainLooper());
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Make a requestParams
                RequestParams params = new RequestParams(url);
                params.addHeader("ck", ck);
                //http request
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The empty-body case and a bad status both throw into the catch below,
                        // which only logs, so a failed lookup ends without any message even on a
                        // manual check.
                        try {
                            hideCheckDialog(isAutoCheck);
                            Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                            if (TextUtils.isEmpty(result)) {
                                throw new Exception("未查询到新版本");
                            } else {
                                // Any Date fields in the response are parsed with this pattern;
                                // the TypeToken supplies the concrete response type to Gson.
                                Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                                Type responseType = new TypeToken<MapBarUpdateResponse>() {
                                }.getType();
                                MapBarUpdateResponse response = mGson.fromJson(result, responseType);
                                LogUtils.logd(TAG, LogUtils.getThreadName() + response);
                                // A null response or any status other than 200 counts as no new
                                // version.
                                if (response == null || response.getStatus() != 200) {
                                    LogUtils.logd(TAG, LogUtils.getThreadName() + "return");
                                    throw new Exception("未查询到新版本");
                                } else {
                                    List<MapBarUpdateResponse.DataBean> data = response.getData();
                                    // A missing or empty data list ends the check with no message;
                                    // only the first entry is considered.
                                    if (data != null && data.size() > 0) {
                                        MapBarUpdateResponse.DataBean dataBean = data.get(0);
                                        LogUtils.logd(TAG, LogUtils.getThreadName() + "dataBean:" + dataBean);
                                        //json解析出版本号和下载地址
                                        int serversVersion = dataBean.getVersion_no();
                                        final String downloadUrl = dataBean.getApk_path();
                                        int current = Utils.getVersionCode(activity);
                                        LogUtils.logd(TAG, LogUtils.getThreadName() + "current:" + current + ",serversVersion:" + serversVersion);
                                        // Equal versions count as current: server 11 against
                                        // installed 11 takes this branch, while server 12 against
                                        // 11 opens the upgrade dialog.
                                        if (serversVersion <= current) {
                                            LogUtils.logd(TAG, LogUtils.getThreadName() + "当前已经是最新的版本，不用升级");
                                            if (!isAutoCheck) {
                                                //非自动检查升级时弹吐司提示
                                                ToastUtils.showToast(activity, "当前已经是最新的版本，不用升级");
                                            }
                                        } else {
                                            //有新版本时弹框提示升级
                                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                            builder.setTitle("应用有新版本了");
                                            // Any result other than TYPE_WIFI selects the
                                            // mobile-data wording, not only a mobile network.
                                            int netWorkType = NetWorkUtils.checkNetwork(activity);
                                            String msg = netWorkType == ConnectivityManager.TYPE_WIFI ? "请您立即升级吧！" : "现在是4G/3G网络，需要马上为您升级吗？";
                                            builder.setMessage(msg);
                                            // Here the negative button starts the download, and
                                            // the positive button below postpones it.
                                            builder.setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            LogUtils.logd(TAG, LogUtils.getThreadName());
                                                            dialog.dismiss();
                                                            // obtainMessage gives a pooled Message already
                                                            // targeted at the manager's handler, whose
                                                            // FLAG_STEP_DOWNLOAD branch reads the address back
                                                            // from the "downloadUrl" key.
                                                            Message message = mMainHandler.obtainMessage();
                                                            message.what = AppUpdateManager.FLAG_STEP_DOWNLOAD;
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("downloadUrl", downloadUrl);
                                                            message.setData(bundle);
                                                            mMainHandler.sendMessage(message);
                                                        }
                                                    })
                                                    .setPositiveButton("稍后再说", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            LogUtils.logd(TAG, LogUtils.getThreadName());
                                                            dialog.dismiss();
                                                            long currentTimes = System.currentTimeMillis();
                                                            // This class saves the time read by the throttle at
                                                            // the top of checkUpdates only here, so declining is
                                                            // what delays the next automatic check.
                                                            UpdateUtils.saveLastTimes(activity, currentTimes);
                                                        }
                                                    });
                                            // With cancel disabled, the dialog closes only through
                                            // one of its two buttons.
                                            builder.setCancelable(false);
                                            builder.show();
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                            LogUtils.logd(TAG, LogUtils.getThreadName() + "未查询到新版本");
                            LogUtils.loge(TAG, LogUtils.getThreadName(), e);
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.logd(TAG, LogUtils.getThreadName() + ex.getMessage());
                        hideCheckDialog(isAutoCheck);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        LogUtils.logd(TAG, LogUtils.getThreadName() + cex.getMessage());
                        hideCheckDialog(isAutoCheck);
                    }

                    @Override
                    public void onFinished() {
                        // onFinished runs after the other callbacks, so the dialog is hidden
                        // whatever the outcome; the earlier calls just hide it sooner.
                        hideCheckDialog(isAutoCheck);
                    }

                });
            }
        }, 1500);
    }

    /**
     * 非自动检查更新时 显示检查对话框
     * @param isAutoCheck
     */
    private void showCheckDialog(boolean isAutoCheck) {
        // Automatic checks show no dialog at all.
        if (!isAutoCheck) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "检查更新");
            bundle.putString("message", "正在检查新版本，请稍后");
            checkDialog.setArguments(bundle);
            // Shown through the activity's platform fragment manager with an empty tag.
            checkDialog.show(activity.getFragmentManager(), "");
        }
    }

    /**
     * 非自动检查更新时 隐藏检查对话框
     * @param isAutoCheck
     */
    private void hideCheckDialog(boolean isAutoCheck) {
        if (!isAutoCheck && checkDialog != null) {
            checkDialog.dismiss();
        }
    }

}
