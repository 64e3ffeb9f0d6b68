/*
 * Sends a scanned VIN and a position for one work order to HttpApi.vinInput, then turns the answer
 * into navigation or listener calls. confirmPickUpCar chooses the position and stops early when
 * there is none. On success it may ask for confirmation before onPageStatus picks the next step,
 * and failure codes 522, 537 and 538 each get their own handling. The activity, work order id and
 * listener fixed at construction are shared by every call. Each path that ends a request calls the
 * listener's goneProgress.
 */
package com.welvivik.fax.station.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.welvivik.amigo.help.OutHelpPositionManager;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.activity.CarNumberInputActivity;
import com.welvivik.fax.station.activity.WorkOrderPickUpCarActivity;
import com.welvivik.fax.station.entry.PageStatusInfo;
import com.welvivik.mvp.entry.request.VinInputRequestParam;
import com.welvivik.mvp.model.HttpApi;
import com.miriza.common.utils.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.miriza.common.view.MyMessageDialog;
import com.sytevel.model.OuthelpPosInfo;

/**
 * 接车 / 出站扫码：以车辆 VIN 和位置调用 vinInput，按返回的页面类型和工单状态进入下一步。
 * 接车用手机当前定位；出站（chuZhan）用调用方给出的位置（经度、纬度）。
 * 结果交给 PickUpCarListener：进入工单状态页（setPage）、出站完成提示（showDialog）、无定位提示（noGPSAlert）；
 * extend("successAfter") 在出站完成后，extend("initCapture") 在失败提示后（扫码页可继续扫码）。
 */
public class PickUpCarHelper {

    public interface PickUpCarListener {
        void setPage(int status, String type);

        void noGPSAlert();

        void showDialog(String message, int status);

        void goneProgress();

        void extend(String... params);
    }

    /**
     * Also supplies the stored coordinates, the user token, and the context for dialogs and
     * navigation.
     */
    private final AppBaseActivity activity;
    /**
     * Work order code sent with the request and reused for the pick-up page and for removing the
     * rescue tracking.
     */
    private final String woId;
    private final PickUpCarListener listener;

    public PickUpCarHelper(AppBaseActivity activity, String woId, PickUpCarListener listener) {
        this.activity = activity;
        this.woId = woId;
        this.listener = listener;
    }

    /**
     * @param chuZhan 出站扫码为 true
     * @param vin     车辆底盘号
     * @param type    "1" 进出站，"2" 外出救援
     * @param gps     出站时的位置：gps[0] 经度，gps[1] 纬度
     */
    public void confirmPickUpCar(boolean chuZhan, final String vin, final String type, String... gps) {
        String lon;
        String lat;
        // The caller's position is used only when chuZhan is true and exactly two non-empty
        // strings are given; otherwise the application's stored fix is used, so chuZhan with {"",
        // "30.1"} still takes the stored coordinates.
        if (chuZhan && gps != null && gps.length == 2 && !TextUtils.isEmpty(gps[0]) && !TextUtils.isEmpty(gps[1])) {
            lon = gps[0];
            lat = gps[1];
        } else {
            lon = String.valueOf(activity.myApplication.getdLon());
            lat = String.valueOf(activity.myApplication.getdLat());
        }
        // 没有定位（空或 0.0）时不请求
        if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat) || "0.0".equals(lon) || "0.0".equals(lat)) {
            listener.goneProgress();
            listener.noGPSAlert();
            return;
        }
        VinInputRequestParam param = new VinInputRequestParam();
        param.setVin(vin);
        param.setLon(lon);
        param.setLat(lat);
        // The token and the work order id are sent alongside the VIN and position parameters.
        HttpApi.vinInput(activity, activity.new AbstractRequestCallback<PageStatusInfo>() {
            @Override
            public void onSuccess(ApiResponse<PageStatusInfo> response) {
                final PageStatusInfo info = response.getData();
                if (info == null) {
                    listener.goneProgress();
                    return;
                }
                // A vehicle flagged 1 must be confirmed in a dialog before its page status is
                // applied; cancelling only hides the progress.
                if (info.getSuizhouSpecial() == 1) { //是否随州专用车
                    final MyMessageDialog dialog = new MyMessageDialog(activity);
                    dialog.setMessage("提示", "该车为随州专用车，请确认后继续", "确定", "取消", true);
                    dialog.show();
                    dialog.setListener(new MyMessageDialog.CustomInterface() {
                        @Override
                        public void confirmMethod() {
                            dialog.dismiss();
                            onPageStatus(info, vin, type);
                        }

                        @Override
                        public void cancelMethod() {
                            dialog.dismiss();
                            listener.goneProgress();
                        }
                    });
                } else {
                    onPageStatus(info, vin, type);
                }
            }

            @Override
            public void onFail(int code, String message) {
                listener.goneProgress();
                // 522 shows the server message in an error dialog. 537 and 538 open the pick-up
                // page with type "1" or "2" plus the order and VIN. Any other code shows the
                // message, or a default text, and asks the scan page to resume.
                if (code == 522) {
                    activity.showDialog("错误", message, -1);
                } else if (code == 537 || code == 538) { //进入接车页面，537传type 1，538传type 2
                    activity.startActivity(new Intent(activity, WorkOrderPickUpCarActivity.class)
                            .putExtra("type", code == 537 ? "1" : "2")
                            .putExtra("woCode", woId)
                            .putExtra("chassisNum", vin));
                } else {
                    ToastUtils.showToast(activity.getApplicationContext(), TextUtils.isEmpty(message) ? "接车失败，请稍后重试" : message);
                    listener.extend("initCapture");
                }
            }
        }, activity.userInfo.getToken(), woId, param);
    }

    /**
     * Acts on the server's page type and work order status; a pair not matched below only hides
     * the progress.
     */
    private void onPageStatus(PageStatusInfo info, String vin, String type) {
        listener.goneProgress();
        int returnType = info.getReturnType();
        int woStatus = info.getWoStatus();
        // 车牌号未录入：先去录入车牌
        if (returnType == -1 || returnType == 2) {
            Intent intent = new Intent(activity.getApplicationContext(), CarNumberInputActivity.class);
            intent.putExtra("vin", vin);
            intent.putExtra("type", type);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        // 外出救援车辆已进站：停止上报救援轨迹
        if ("2".equals(type) && woStatus == 3) {
            OuthelpPosInfo posInfo = new OuthelpPosInfo();
            posInfo.setWoCode(woId);
            OutHelpPositionManager manager = new OutHelpPositionManagerImpl();
            manager.delWorkOrder(activity.getApplicationContext(), posInfo);
            manager.stopService(activity.getApplicationContext());
        }
        // Status 3 moves the caller to the work order page. Status 7 ends the exit scan: extend
        // runs before showDialog, which gets the VIN as its message.
        if (returnType == 1 && woStatus == 3) {
            listener.setPage(woStatus, type);
        } else if (returnType == 1 && woStatus == 7) { // 出站完成
            listener.extend("successAfter");
            listener.showDialog(vin, woStatus);
        }
    }
}
