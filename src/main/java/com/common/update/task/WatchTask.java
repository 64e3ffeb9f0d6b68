/*
 * Base Runnable for a thread that watches one download task of a DownloadManagerPro. run() records
 * the task's starting network type, wall-clock time and percent in public fields, then hands
 * control to the subclass's doWork. The check methods are helpers a subclass can call on each
 * poll, and a false result is logged as a reason to stop watching: baseCheck combines progress,
 * length and a 30-minute timeout measured from the recorded start time, while checkState
 * separately tests whether the task is still downloading.
 */
package com.common.update.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.miriza.common.utils.LogUtils;
import com.common.update.utils.NetWorkUtils;
import com.golshadi.majid.core.DownloadManagerPro;
import com.golshadi.majid.report.ReportStructure;

public abstract class WatchTask implements Runnable {

    private static final String TAG = "WatchTask";
    public Activity activity;
    public int taskId = 0;
    public DownloadManagerPro downloadManagerPro;
    public ReportStructure reportStructure;
    public Handler mMainHandler;
    public ProgressDialog progressDialog;
    public long taskStartTime;
    public double taskStartPercent;
    public int taskStartNetWork = -1;

    public WatchTask(final Activity activity, Handler handler, ProgressDialog mProgressDialog, DownloadManagerPro dm, int taskId) {
        this.activity = activity;
        this.mMainHandler = handler;
        this.progressDialog = mProgressDialog;
        this.downloadManagerPro = dm;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        // The status goes into a local that shadows the field, so run() never assigns the
        // reportStructure field.
        ReportStructure reportStructure = downloadManagerPro.singleDownloadStatus(taskId);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "### 观察线程已经开始  >>>正在监听 taskId::" + taskId + ",reportStructure:" + reportStructure);
        taskStartNetWork = NetWorkUtils.checkNetwork(activity);
        // This must be set before doWork runs, because checkTimeOut measures from it; while it is
        // still 0, the elapsed time already exceeds 30 minutes.
        taskStartTime = System.currentTimeMillis();
        taskStartPercent = reportStructure.percent;

        LogUtils.logd(TAG, LogUtils.getThreadName() + "任务开始的参数 >>> taskStartNetWork:" + taskStartNetWork
                + ",taskStartTime:" + taskStartTime + ",taskStartPercent:" + taskStartPercent);

        doWork(activity, mMainHandler, progressDialog, downloadManagerPro, taskId);

        LogUtils.logd(TAG, LogUtils.getThreadName() + "### 观察线程已经退出  >>>");
    }

    public boolean baseCheck(ReportStructure reportStructure) {

        LogUtils.logd(TAG, LogUtils.getThreadName() + "reportStructure:" + reportStructure);
        // Short-circuits in order, so a failed progress check skips the length and timeout checks.
        if (checkProgress(reportStructure) && checkLength(reportStructure) && checkTimeOut(taskStartTime)) {
            return true;
        }
        LogUtils.loge(TAG, LogUtils.getThreadName() + "基础检查不通过,结束检查线程");
        return false;
    }

    public boolean checkState(ReportStructure reportStructure) {
        if (reportStructure == null) {
            return false;
        } else if (reportStructure.state != 2) {// 2: 下载中
            LogUtils.logd(TAG, LogUtils.getThreadName() + "reportStructure.state != TaskStates.DOWNLOADING，任务已经结束");
            return false;
        }

        return true;
    }

    public boolean checkProgress(ReportStructure reportStructure) {
        if (reportStructure == null) {
            return false;
        }

        double currentPercent = reportStructure.percent;
        LogUtils.logd(TAG, LogUtils.getThreadName() + "currentPercent:" + currentPercent);
        // The test is strict: 98.0 keeps watching, while 98.5 stops.
        if (currentPercent > 98) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "currentPercent > 98 任务快完成则退出");
            return false;
        }
        return true;
    }

    public boolean checkLength(ReportStructure reportStructure) {
        if (reportStructure == null) {
            return false;
        }

        // A fileSize of 0 with nothing downloaded gives 0 >= 0, so such a task fails at once.
        if (reportStructure.downloadLength >= reportStructure.fileSize) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "reportStructure.downloadLength" + reportStructure.downloadLength + " 任务完成则退出");
            return false;
        }

        return true;
    }


    public boolean checkTimeOut(long taskStartTime) {

        // 60 * 30 * 1000 = 1,800,000 ms, which fits in an int before being widened for the long
        // subtraction.
        if (System.currentTimeMillis() - taskStartTime > 60 * 30 * 1000) {
            LogUtils.logd(TAG, LogUtils.getThreadName() + "观察线程超时（30分钟），准备退出");
            return false;
        }
        return true;

    }

    /**
     * Called on the watcher thread with the same values the constructor stored, after the start
     * fields are set.
     */
    public abstract void doWork(final Activity activity, Handler handler, ProgressDialog mHandler, DownloadManagerPro dm, int taskId);
}
