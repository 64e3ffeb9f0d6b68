/*
 * Launches screens of the RXDClient SDK through static helpers: advanced detection, detection
 * report, vehicle detection, history replay, repair-record query, remote request and knowledge
 * home. Every helper except knowledge first shows a dialog with getProgressDialog. It then builds
 * one action bound to the given context and attaches a callback that closes the dialog and toasts
 * the message of any Exception the SDK hands back. Last, it fills in the order, vehicle and
 * technician fields and starts the action with RXDClient.startAction under MyApplication.appId.
 * Four helpers read the technician id from the application's current UserInfo, while remoteRequest
 * takes it from its caller.
 */
package com.welvivik.fax.station.activity;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.mvp.entry.UserInfo;
import com.common.utils.ToastUtils;
import com.privobex.fawjf.sdk.Callback;
import com.privobex.fawjf.sdk.RXDClient;
import com.privobex.fawjf.sdk.action.RXDKnowledgeHomeAction;
import com.privobex.fawjf.sdk.action.expert.RXDDetectionHistoryReplayAction;
import com.privobex.fawjf.sdk.action.expert.RXDRewriteHistoryQueryAction;
import com.privobex.fawjf.sdk.action.technician.RXDAdvanceDetectionAction;
import com.privobex.fawjf.sdk.action.technician.RXDDetectionReportAction;
import com.privobex.fawjf.sdk.action.technician.RXDRemoteRequestAction;
import com.privobex.fawjf.sdk.action.technician.RXDVehicleDetectionAction;

public class RxdUtils {


    /**
     * Creates the dialog, sets its message, shows it at once and returns it, so the caller is
     * responsible for dismissing it; each launcher here dismisses it only inside its SDK callback.
     */
    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("功能启动中...");
        progressDialog.show();
        return progressDialog;
    }


    /**
     * 高级检测
     *
     * @param context
     */
    public static void rXDAdvanceDetection(Context context) {
        // The dialog appears before the action is even built and is closed only from the callback,
        // so it stays on screen until the SDK answers.
        final ProgressDialog progressDialog = getProgressDialog(context);

        RXDAdvanceDetectionAction action = new RXDAdvanceDetectionAction(context);
        action.setCallback(new Callback<Object>() {
            @Override
            public void onCall(Object o) {
                progressDialog.dismiss();
                // Only an Exception result is reported, as a short toast of its message; any other
                // result just closes the dialog.
                if (o instanceof Exception) {
                    ToastUtils.showShort(((Exception) o).getMessage());
                }
            }
        });
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        // With no logged-in user the technician id falls back to an empty string instead of
        // calling getAccountId on null.
        String technicianId =   (userInfo==null)?"":userInfo.getAccountId();
        action.setTechnicianId(technicianId);
        // The start call comes last, after the callback and every field have been set on the
        // action.
        RXDClient.startAction(MyApplication.appId, action);
    }


    /**
     * 诊断报告
     *
     * @param context
     */
    public static void rXDDetectionReport(Context context, String orderNo, String vin) {
        // Same flow as rXDAdvanceDetection, with the caller's order number and VIN also set on the
        // action.
        final ProgressDialog progressDialog = getProgressDialog(context);

        RXDDetectionReportAction action = new RXDDetectionReportAction(context);
        action.setCallback(new Callback<Object>() {
            @Override
            public void onCall(Object o) {
                progressDialog.dismiss();
                if (o instanceof Exception) {
                    ToastUtils.showShort(((Exception) o).getMessage());
                }
            }
        });
        action.setOrderNumber(orderNo);
        action.setVin(vin);
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        String technicianId =   (userInfo==null)?"":userInfo.getAccountId();
        action.setTechnicianId(technicianId);
        RXDClient.startAction(MyApplication.appId, action);
    }


    /**
     * 车辆检测
     *
     * @param context
     */
    public static void rXDVehicleDetection(Context context, String orderNo, String vin) {
        final ProgressDialog progressDialog = getProgressDialog(context);

        // Builds the same action type as rXDVehicleDetectionBefore but sets no diagnose type.
        RXDVehicleDetectionAction action = new RXDVehicleDetectionAction(context);
        action.setCallback(new Callback<Object>() {
            @Override
            public void onCall(Object o) {
                progressDialog.dismiss();
                if (o instanceof Exception) {
                    ToastUtils.showShort(((Exception) o).getMessage());
                }
            }
        });
        action.setOrderNumber(orderNo);
        action.setVin(vin);
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        String technicianId =   (userInfo==null)?"":userInfo.getAccountId();
        action.setTechnicianId(technicianId);
        RXDClient.startAction(MyApplication.appId, action);
    }


    /**
     * 车辆检测-维修前
     *
     * @param context
     */
    public static void rXDVehicleDetectionBefore(Context context, String orderNo, String vin) {
        final ProgressDialog progressDialog = getProgressDialog(context);

        RXDVehicleDetectionAction action = new RXDVehicleDetectionAction(context);
        action.setCallback(new Callback<Object>() {
            @Override
            public void onCall(Object o) {
                progressDialog.dismiss();
                if (o instanceof Exception) {
                    ToastUtils.showShort(((Exception) o).getMessage());
                }
            }
        });
        action.setOrderNumber(orderNo);
        // Setting diagnose type 0 is the only difference from rXDVehicleDetection.
        action.setDiagnoseType(0);
        action.setVin(vin);
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        String technicianId =   (userInfo==null)?"":userInfo.getAccountId();
        action.setTechnicianId(technicianId);
        RXDClient.startAction(MyApplication.appId, action);
    }


    /**
     * 故障检测回放
     *
     * @param context
     */
    public static void detectionHistoryReplay(Context context, String orderNo, String vin) {
        final ProgressDialog progressDialog = getProgressDialog(context);

        // Unlike the detection launchers, history replay and the repair-record query send no
        // technician id, only the order number and VIN.
        RXDDetectionHistoryReplayAction action = new RXDDetectionHistoryReplayAction(context);
        action.setCallback(new Callback<Object>() {
            @Override
            public void onCall(Object o) {
                progressDialog.dismiss();
                if (o instanceof Exception) {
                    ToastUtils.showShort(((Exception) o).getMessage());
                }
            }
        });
        action.setOrderNumber(orderNo);
        action.setVin(vin);
        RXDClient.startAction(MyApplication.appId, action);
    }


    /**
     * 返修记录查询
     *
     * @param context
     */
    public static void rewriteHistoryQuery(Context context, String orderNo, String vin) {
        final ProgressDialog progressDialog = getProgressDialog(context);

        RXDRewriteHistoryQueryAction action = new RXDRewriteHistoryQueryAction(context);
        action.setCallback(new Callback<Object>() {
            @Override
            public void onCall(Object o) {
                progressDialog.dismiss();
                if (o instanceof Exception) {
                    ToastUtils.showShort(((Exception) o).getMessage());
                }
            }
        });
        action.setOrderNumber(orderNo);
        action.setVin(vin);
        RXDClient.startAction(MyApplication.appId, action);
    }


    /**
     * 语音视频
     *
     * @param context
     */
    public static void remoteRequest(Context context, String orderNo, String vin, String userId
            , String targetId, String targetName) {
        final ProgressDialog progressDialog = getProgressDialog(context);
        // The technician id here is the userId argument rather than the stored UserInfo, and the
        // expert id and name come from the target arguments.
        RXDRemoteRequestAction action = new RXDRemoteRequestAction(context);
        action.setCallback(new Callback<Object>() {
            @Override
            public void onCall(Object o) {
                progressDialog.dismiss();
                if (o instanceof Exception) {
                    ToastUtils.showShort(((Exception) o).getMessage());
                }
                // Every result is logged at error level through its toString, not just Exceptions.
                LogUtil.e("000000", o.toString());
            }
        });
        action.setOrderNumber(orderNo);
        action.setVin(vin);
        action.setTechnicianId(userId);
        action.setExpertId(targetId);
        action.setExpertName(targetName);
        RXDClient.startAction(MyApplication.appId, action);
    }

    /**
     * 知识库
     *
     * @param context
     */
    public static void knowledge(Context context) {
        // No progress dialog is shown for the knowledge home screen, so the callback has nothing
        // to close.
        RXDKnowledgeHomeAction action = new RXDKnowledgeHomeAction(context);
        action.setCallback(new Callback<Object>() {
            @Override
            public void onCall(Object o) {

            }
        });
        action.setVin("");
        // The user id comes from MyApplication's getAccountId rather than from UserInfo, and the
        // VIN is set to an empty string.
        action.setUserId(MyApplication.getMyApplication().getAccountId());
        RXDClient.startAction(MyApplication.appId, action);
    }
}
