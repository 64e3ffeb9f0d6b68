/*
 * Watches one download task on a worker thread, waking every 3 seconds to read its status and
 * stopping the download when the network is lost or progress stalls. doWork drives the loop;
 * checkNetWork runs on each pass where the state is 2, and checkDownloadProgress runs every 15
 * counted seconds. Failures post showCountDownDialog to the main handler, whose 3-second countdown
 * on mCountDownHandler ends in exitDownload, which deletes the task. A switch from WiFi to mobile
 * pauses the task and asks the user once. loopFlag is shared by the loop and both checks, and ends
 * the loop when cleared.
 */
package com.common.update.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.common.update.utils.NetWorkUtils;
import com.golshadi.majid.core.DownloadManagerPro;

import java.io.IOException;

public class WatchTask4Download extends WatchTask {

    private static final String TAG = "WatchTask4Download";
    /**
     * Set by showCountDownDialog and read by mCountDownHandler and exitDownload; the tag on its
     * positive button holds the seconds left.
     */
    private AlertDialog mCountDownAlertDialog;
    /**
     * Cleared by the loop's own checks, checkNetWork or checkDownloadProgress to end polling; a
     * progressing check sets it back to true.
     */
    private boolean loopFlag = true;
    /**
     * Keeps the WiFi-to-mobile prompt to at most one per task, even when the network stays mobile
     * on later passes.
     */
    private boolean netWorkChangeToast = false;

    public WatchTask4Download(Activity activity, Handler handler, ProgressDialog progressDialog,
                              DownloadManagerPro downloadManagerPro, int taskId) {
        super(activity, handler, progressDialog, downloadManagerPro, taskId);
    }

    @Override
    public void doWork(final Activity activity, Handler handler, ProgressDialog progressDialog,
                       DownloadManagerPro downloadManagerPro, int taskId) {
        // Puts the task id in the thread name, so this watcher's thread can be told apart from
        // others.
        Thread.currentThread().setName("WatchTask4Download taskId:" + taskId);
        // Only passes with state 2 that pass baseCheck add to this, so time spent in other states
        // does not bring the progress check closer.
        int waitTime = 0;
        while (loopFlag) {
            try {
                // An interrupt is only printed, so the loop goes on polling until loopFlag is
                // cleared.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Runs before the status read, so a timeout ends the loop even while the state never
            // reaches 2.
            if (!checkTimeOut(taskStartTime)){
                loopFlag = false;
                break;
            }

            reportStructure = downloadManagerPro.singleDownloadStatus(taskId);
            // Passes in any other state skip the network and progress checks but still face the
            // timeout check on the next round.
            if (reportStructure.state != 2) {
                continue;
            }

            if (!baseCheck(reportStructure)){
                LogUtils.loge(TAG, LogUtils.getThreadName()+"基础检查不通过,结束检查线程");
                loopFlag = false;
                break;
            }

            checkNetWork();

            // Counts 3, 6, 9, 12, 15, so the progress check runs on every fifth counted pass; the
            // loopFlag test keeps a pass that just failed checkNetWork from posting a second
            // dialog.
            waitTime += 3;
            // 检查下载进度情况
            if (loopFlag && waitTime % 15 == 0) {
                checkDownloadProgress();
            }

        }

    }

    /**
     * Treats a gain of under 0.1 since the last baseline as a stall: with a baseline of 40.0, a
     * reading of 40.05 stops the download, while 42.0 makes 42.0 the new baseline.
     */
    private void checkDownloadProgress() {
        LogUtils.loge(TAG, LogUtils.getThreadName()+">>> taskStartPercent:" + taskStartPercent + ",reportStructure.percent："+reportStructure.percent);
        if (reportStructure.percent - taskStartPercent < 0.1) {   // 一点进度都没有，说明网络有问题
            LogUtils.loge(TAG, LogUtils.getThreadName()+"一点进度都没，说明网络有问题");
            // 异常 msg，退出下载
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCountDownDialog();
                }
            });
            loopFlag = false;
        } else {
            loopFlag = true;
            taskStartPercent = reportStructure.percent;
        }


    }

    private void checkNetWork() {
        // 查看网络连接情况
        if (NetWorkUtils.checkNetwork(activity) == NetWorkUtils.NONE) {
            // 没有网络时，提示用户、退出下载并提示网络异常
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCountDownDialog();
                }
            });
            loopFlag = false;
        }
        // 从 WIFI 切换成 3G/4G，网络用户下载选择确认对话框
        else if (taskStartNetWork == NetWorkUtils.WIFI && NetWorkUtils.checkNetwork(activity) == NetWorkUtils.MOBILE) {
            if (!netWorkChangeToast) {
                netWorkChangeToast = true;
                // Pausing before the prompt keeps mobile data unused while the dialog waits for an
                // answer.
                downloadManagerPro.pauseDownload(taskId);
                reportStructure = downloadManagerPro.singleDownloadStatus(taskId);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "After pauseDownload reportStructure:" + reportStructure);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage("网络环境已变更为3G/4G");
                        builder.setNegativeButton("继续下载", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //手动启动下载
                                try {
                                    // dialog.dismiss is reached only when startDownload does not
                                    // throw.
                                    downloadManagerPro.startDownload(taskId);
                                    reportStructure = downloadManagerPro.singleDownloadStatus(taskId);
                                    dialog.dismiss();
                                    LogUtils.logd(TAG, LogUtils.getThreadName() + "After startDownload reportStructure:" + reportStructure);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        builder.setPositiveButton("暂不下载", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Leaves loopFlag set, so polling goes on against the paused task.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                dialog.dismiss();
                                downloadManagerPro.pauseDownload(taskId);
                                reportStructure = downloadManagerPro
                                        .singleDownloadStatus(taskId);
                                LogUtils.logd(TAG, LogUtils.getThreadName() + "After pauseDownload reportStructure:" + reportStructure);
                            }
                        });
                        // Not cancelable, so the user must pick one of the two buttons.
                        builder.setCancelable(false);
                        builder.show();
                    }
                });
            }
        }
    }

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds this
     * task. Message 0 is one tick: from a tag of 3 the label reads 2S after 1 s, 1S after 2 s and
     * 0S after 3 s, and the tick at 4 s calls exitDownload. Any other message cancels the dialog.
     */
    private Handler mCountDownHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                // Once the dialog has been dismissed, for example by its button, ticks stop
                // without rescheduling, so exitDownload is not reached a second time this way.
                if (mCountDownAlertDialog != null && mCountDownAlertDialog.isShowing()) {
                    int oldCount = (int) mCountDownAlertDialog.getButton(
                            AlertDialog.BUTTON_POSITIVE).getTag();
                    if (oldCount > 0) {
                        oldCount--;
                        mCountDownAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setText("知道了(" + oldCount + "S)");
                        mCountDownAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTag(
                                oldCount);
                        // 继续下一个循环.
                        mCountDownHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        exitDownload();
                    }
                }
            } else {
                if (mCountDownAlertDialog != null) {
                    mCountDownAlertDialog.cancel();
                }
            }
        }

        ;
    };

    private void showCountDownDialog() {
        String notice = null;
        // The title is chosen from the network state at the moment the dialog is shown: no network
        // gives the interruption text, anything else the server text.
        if (NetWorkUtils.checkNetwork(activity) == NetWorkUtils.NONE) {
            notice = "网络中断了";
        } else {
            notice = "服务器开小差了";
        }

        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(activity);
        downloadDialog.setTitle(notice);
        downloadDialog.setMessage("无法下载新安装，您稍后再试吧");
        // 倒计时时间
        int countDownTime = 3;
        downloadDialog.setPositiveButton("知道了(" + countDownTime + "S)",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDownload();
                    }
                });
        downloadDialog.setCancelable(false);
        // The button exists only after show, so the countdown tag is set after show and the first
        // tick is queued last.
        mCountDownAlertDialog = downloadDialog.create();
        mCountDownAlertDialog.show();
        mCountDownAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTag(countDownTime);
        mCountDownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Closes both dialogs, deletes the task through downloadManagerPro.delete, and re-reads its
     * status for the log; the toast is shown only when LogUtils.sIsSaveLog is set.
     */
    private void exitDownload() {
        if (mCountDownAlertDialog != null) {
            mCountDownAlertDialog.dismiss();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        downloadManagerPro.delete(taskId, true);
        reportStructure = downloadManagerPro.singleDownloadStatus(taskId);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "reportStructure:" + reportStructure);
        if (LogUtils.sIsSaveLog) {
            ToastUtils.showToast(activity, "应用下载已经取消");
        }
    }
}
