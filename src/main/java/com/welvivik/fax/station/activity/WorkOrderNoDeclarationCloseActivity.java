/*
 * Lets the user close a work order directly, without filing a report, once at least five
 * characters of operation notes are entered. Confirming asks the server how many of the order's
 * photos are still not uploaded. With none pending it closes at once. Otherwise the user chooses
 * between discarding them on the server and handing them to UploadPhotoService. Upload outcomes
 * arrive as ReportOrderOverEvent on the main thread, and code 2 runs the close, which on error 617
 * re-uploads any local photos the server lacks. The visible progress bar and disabled close button
 * mark a request in flight, and setEnabledConfirm puts them back and shows the message.
 */
package com.welvivik.fax.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.BitmapList;
import com.welvivik.fax.station.activity.repair.UploadPhotoService;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.welvivik.fax.station.activity.repair.beans.UploadedImageBean;
import com.welvivik.fax.station.activity.repair.logic.ReportOrderOverEvent;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.activity.workorder.UnUploadPicCntBean;
import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.mvp.model.HttpApi;
import com.dralafen.DB4Repair;
import com.sytevel.model.WorkOrder;
import com.infrastructure.net.ApiResponse;

import imageselector.model.RXDPictureSelectionAction;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 工单直接关闭界面
 */
public class WorkOrderNoDeclarationCloseActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to LogUtils and LogUtil in the photo reconciliation path.
     */
    private static final String TAG = "WorkOrderNoDeclarationCloseActivity";

    private EditText etOperateInfo;
    private ProgressBar progressBar;
    private Button btnDirectClose;

    /**
     * Work order passed in as the "job" Serializable extra; only its code is read in this class.
     */
    private WorkOrder job;
    private String type = "";
    /**
     * Order code sent with every request here, and the key for deleting the order's photo records
     * and SD-card images after a successful close.
     */
    private String woCode = "";
    /**
     * Token cached in onCreate and used by the discard request and the event-driven close; the
     * confirm handler reads its own copy from userInfo.
     */
    private String token = "";
    private boolean is001Account = false;
    private boolean isUploadPhoto = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_workorder_no_declaration_close);
        super.onCreate(savedInstanceState);

        //获取传来的工单信息
        job = (WorkOrder) getIntent().getSerializableExtra("job");
        //获取是否加载001账号状态
        is001Account = getIntent().getBooleanExtra("is001Account", false);
        //获取是否加载照片状态
        isUploadPhoto = getIntent().getBooleanExtra("isUploadPhoto", false);
        //获取传入操作类型
        type = getIntent().getStringExtra("type");
        // Requires a non-null "job" extra: without it getWoCode throws NullPointerException and
        // the activity never finishes creating.
        woCode = job.getWoCode();

        initView();
        // Read after initView, so userInfo from the base class must already be set by this point
        // in onCreate.
        token = userInfo.getToken();
    }

    /**
     * 初始化各组件
     */
    private void initView() {

        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        etOperateInfo = (EditText) findViewById(R.id.et_operateInfo);//操作信息
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnDirectClose = (Button) findViewById(R.id.btn_direct_close);

        llBack.setOnClickListener(WorkOrderNoDeclarationCloseActivity.this);//返回
        btnDirectClose.setOnClickListener(WorkOrderNoDeclarationCloseActivity.this);//直接关闭
    }

    @Override
    public void onClick(View v) {

        // Only the back row and the close button register this listener; any other id falls to the
        // empty default.
        switch (v.getId()) {

            case R.id.ll_back:
                //返回
                finish();
                break;

            case R.id.btn_direct_close:
                //直接关闭
                showDialog();
                break;

            default:
                break;
        }
    }

    /**
     * 关闭对话框
     */
    private void showDialog() {

        // Counts characters after trimming, so "  abcd  " gives 4 and is rejected while any five
        // Chinese characters pass; no request or dialog is created on rejection.
        if (etOperateInfo.getText().toString().trim().length() < 5) {
            ToastUtils.showToast(this, "请输入不少于5个文字");
            return;
        }

        // Made non-cancelable with key events routed to the base class keylistener, so the user
        // has to pick one of the two buttons.
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(keylistener);
        myDialog.setMessage("关闭提示", "工单将直接关闭，不可报单，是否确认？", "确定", "取消", true);

        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {

            @Override
            public void confirmMethod() {
                // userInfo is checked again here because the confirm handler runs later, on a tap.
                if (userInfo == null) {
                    ToastUtils.showToast(WorkOrderNoDeclarationCloseActivity.this, "参数异常！");
                    return;
                }
                // Local copy shadows the token field for this request chain.
                final String token = userInfo.getToken();

                // Busy state is set before the count request so repeat taps can't start a second
                // close while it is pending.
                progressBar.setVisibility(View.VISIBLE);
                btnDirectClose.setEnabled(false);
                requestUploadPicCnt(token, woCode, new Callback<UnUploadPicCntBean>() {

                    @Override
                    public void onResponse(Call<UnUploadPicCntBean> call, Response<UnUploadPicCntBean> response) {
                        //加载未上传的照片数
                        UnUploadPicCntBean unUploadPicCntBean = response.body();
                        // Only a non-null body with resultCode 200 and non-null data is acted on;
                        // anything else falls through to the control reset below without a toast.
                        if (null != unUploadPicCntBean && unUploadPicCntBean.resultCode == 200) {
                            UnUploadPicCntBean.InfoBean picInfoBean = unUploadPicCntBean.getData();
                            if (picInfoBean != null) {
                                int totalCnt = picInfoBean.getTotalCnt();
                                int cnt = picInfoBean.getCnt();
                                //cnt 没有上传的照片
                                if (cnt <= 0) {
                                    requestWorkOrderdirectclose(token, woCode, etOperateInfo.getText().toString().trim());
                                    return;
                                } else {
                                    // Example: totalCnt 10 and cnt 3 give
                                    // "共上传10张照片，7张照片已上传，3张照片未上传", the uploaded figure being
                                    // totalCnt minus cnt.
                                    String strMessage = String.format("共上传%s张照片，%s张照片已上传，%s张照片未上传，是否舍弃未上传照片？", totalCnt, totalCnt - cnt, cnt);
                                    // Yes (confirmMethod) discards the pending photos on the
                                    // server; No (cancelMethod) passes the order to
                                    // UploadPhotoService with action code 102 instead of closing.
                                    showUnUploadPicCntTips(strMessage, new MyMessageDialog.CustomInterface() {
                                        @Override
                                        public void confirmMethod() {
                                            //舍弃未上传照片
                                            requestUpdateWoPicTotalCnt();
                                        }

                                        @Override
                                        public void cancelMethod() {
                                            //补传
                                            UploadPhotoService.startActionUploadImage(WorkOrderNoDeclarationCloseActivity.this, 102, woCode);
                                        }
                                    });
                                }
                            }
                        }
                        // Reached on every response branch except a started close, whose own
                        // callbacks reset the controls, so the controls go back to idle here.
                        btnDirectClose.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<UnUploadPicCntBean> call, Throwable t) {
                        // Transport failure clears the busy state and shows the throwable's
                        // message as the toast text.
                        progressBar.setVisibility(View.GONE);
                        btnDirectClose.setEnabled(true);
                        //加载失败
                        ToastUtils.showToast(WorkOrderNoDeclarationCloseActivity.this, t.getMessage());
                    }
                });

                // The confirmation dialog is closed here, just after the count request is handed
                // to its callback, and not inside that callback.
                myDialog.dismiss();
            }


            @Override
            public void cancelMethod() {

                myDialog.dismiss();

            }

        });

    }

    /**
     * Asks the server to update the order's photo total using the cached token. A 200 result shows
     * a success toast only and doesn't start the close itself.
     */
    private void requestUpdateWoPicTotalCnt() {
        requestUpdateWoPicTotalCnt(token, woCode, new Callback<MessageStatus>() {
            @Override
            public void onResponse(Call<MessageStatus> call, Response<MessageStatus> response) {
                MessageStatus messageStatus = response.body();
                if (null != messageStatus) {
                    // Only a non-200 result re-enables the button; with a null body only the
                    // progress bar is hidden.
                    if (messageStatus.resultCode == 200) {
                        ToastUtils.showToast(getApplicationContext(), "照片舍弃成功！");
                    } else {
                        btnDirectClose.setEnabled(true);
                        ToastUtils.showToast(getApplicationContext(), "照片舍弃失败！");
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MessageStatus> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                btnDirectClose.setEnabled(true);
                ToastUtils.showToast(WorkOrderNoDeclarationCloseActivity.this, t.getMessage());
            }
        });
    }

    //照片上传结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportOrderOver(ReportOrderOverEvent mReportOrderOverEvent) {
        // Codes 1, 3, 4 and 5 only restore the controls with their own messages, and any other
        // code is ignored.
        if (mReportOrderOverEvent.getMessageCode() == 2) {
            //照片已上传，直接关闭工单
            HttpApi.directCloseOrder(this,
                    new AbstractRequestCallback() {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            progressBar.setVisibility(View.GONE);
                            // On this path a successful close removes the order's photo records
                            // from DB4Repair as well as its SD-card images, and then returns to
                            // MainActivity.
                            DB4Repair.getInstance().deletePhotoByServiceOrderID(woCode);
                            RXDPictureSelectionAction.deleteImageForSDCard(WorkOrderNoDeclarationCloseActivity.this, null, woCode);
                            ToastUtils.showToast(WorkOrderNoDeclarationCloseActivity.this, "关闭成功");
                            startActivity(new Intent(WorkOrderNoDeclarationCloseActivity.this, MainActivity.class));
                            finish();
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            progressBar.setVisibility(View.GONE);
                            //图片与服务器不一致时，查询服务器已上传的图片
                            if (errorCode == 617) {
                                LogUtils.logd(TAG, "图片对应不上,检查服务器已上传图片");

                                WorkReportLogic.queryImageList(woCode, new Callback<UploadedImageBean>() {
                                    @Override
                                    public void onResponse(Call<UploadedImageBean> call, Response<UploadedImageBean> response) {
                                        //与本地图片进行比对，找出漏传的图片并上传
                                        if (response != null && response.body() != null) {
                                            UploadedImageBean uploadedImageBean = response.body();
                                            if (uploadedImageBean.resultCode == 200) {
                                                if (uploadedImageBean.data != null) {
                                                    ArrayList<UploadedImageBean.UploadedImage> imageBeanArrayList = uploadedImageBean.data.list;
                                                    if (imageBeanArrayList != null) {
                                                        // Local photos for this order, taken from DB4Repair
                                                        // by submit state; matched entries are removed from
                                                        // this list as the loops run.
                                                        List<TSRepairPhotosInfo> tsRepairPhotosInfoList = DB4Repair.getInstance().getPhotosBySubmitStates(woCode);
                                                        //剔除服务器已有的图片，剩余的补传
                                                        if (tsRepairPhotosInfoList != null) {
                                                            for (UploadedImageBean.UploadedImage uploadedImage : imageBeanArrayList) {
                                                                for (TSRepairPhotosInfo info : tsRepairPhotosInfoList) {
                                                                    // Matching compares the server's picTimeStamp string
                                                                    // with the local timestamp turned to text, so 1700
                                                                    // matches "1700" but not "01700". Example: server
                                                                    // stamps 100 and 200 against local 100, 200 and 300
                                                                    // leave one photo, 300, for the retry.
                                                                    if (TextUtils.equals(uploadedImage.picTimeStamp, String.valueOf(info.getTimestamp()))) {
                                                                        tsRepairPhotosInfoList.remove(info);
                                                                        // The break right after remove ends the inner
                                                                        // for-each before its iterator is used again on the
                                                                        // changed list, and it makes each server image
                                                                        // cancel at most one local photo.
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            LogUtils.logd(TAG, "需要补漏的图片数量:" + tsRepairPhotosInfoList.size());
                                                            // When every local photo has a match, no upload
                                                            // starts and nothing else is triggered from here.
                                                            if (tsRepairPhotosInfoList.size() > 0) {
                                                                // The retry list is handed over through the static
                                                                // BitmapList.bitmaps_retry field before the service
                                                                // is started with action code 107.
                                                                BitmapList.bitmaps_retry = tsRepairPhotosInfoList;
                                                                UploadPhotoService.startActionUploadImage(WorkOrderNoDeclarationCloseActivity.this, 107, woCode);
                                                            }
                                                        } else {
                                                            // The number shown is the count of images the server
                                                            // reported, since no local list was available to
                                                            // compare against.
                                                            setEnabledConfirm(String.format("报单失败（ %s ），请重试", imageBeanArrayList.size()));
                                                        }
                                                    }
                                                }
                                            } else {
                                                setEnabledConfirm(String.format("查询已上传图片失败（%s，%s）", uploadedImageBean.message, uploadedImageBean.resultCode));
                                            }
                                        } else {
                                            // -1 marks an empty response or body, and -100 in
                                            // onFailure marks a transport failure, so the two
                                            // cases show different codes.
                                            setEnabledConfirm(String.format("网络异常，查询已上传图片失败（ %s ），请重试", -1));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<UploadedImageBean> call, Throwable t) {
                                        LogUtil.d(TAG, "报单接口 onfailure");
                                        setEnabledConfirm(String.format("网络异常，查询已上传图片失败（ %s ），请重试", -100));
                                    }
                                });

                            } else {
                                setEnabledConfirm(msg);
                            }
                        }
                    }, token, woCode, etOperateInfo.getText().toString().trim());
        } else if (mReportOrderOverEvent.getMessageCode() == 1) {
            // Code 1 restores the controls with a message that the photos were not all uploaded.
            setEnabledConfirm("图片未全部上传,请重试");
        } else if (mReportOrderOverEvent.getMessageCode() == 3) {
            setEnabledConfirm("该工单有未上传完图片，请稍候报单！");
        } else if (mReportOrderOverEvent.getMessageCode() == 4) {
            // Code 4 shows the event's error code, and code 5 shows both its message and its error
            // code.
            setEnabledConfirm(String.format("网络异常，图片上传失败（ %s ），请重试", mReportOrderOverEvent.getErrorCode()));
        } else if (mReportOrderOverEvent.getMessageCode() == 5) {
            setEnabledConfirm(String.format("图片上传失败（%s，%s）", mReportOrderOverEvent.getMessage(), mReportOrderOverEvent.getErrorCode()));
        }
    }

    /**
     * Shared exit for the event and reconciliation paths: re-enables the close button, hides the
     * progress bar and toasts the message.
     */
    private void setEnabledConfirm(String message) {
        btnDirectClose.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        ToastUtils.showToast(this, message);
    }

    /**
     * 工单直接关闭
     *
     * @param token
     * @param woId
     * @param operateInfo
     */
    private void requestWorkOrderdirectclose(String token, final String woId, String operateInfo) {
        // Sends the close with the trimmed notes. On success it deletes only the SD-card images
        // for woId, unlike the event path which also clears the DB records. On failure it restores
        // the controls and toasts the server message.
        HttpApi.directCloseOrder(this,
                new AbstractRequestCallback() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        progressBar.setVisibility(View.GONE);
                        //清除本地图片
                        RXDPictureSelectionAction.deleteImageForSDCard(WorkOrderNoDeclarationCloseActivity.this, null, woId);
                        ToastUtils.showToast(WorkOrderNoDeclarationCloseActivity.this, "关闭成功");
                        startActivity(new Intent(WorkOrderNoDeclarationCloseActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        progressBar.setVisibility(View.GONE);
                        btnDirectClose.setEnabled(true);
                        ToastUtils.showToast(WorkOrderNoDeclarationCloseActivity.this, msg);
                    }
                }, token, woId, operateInfo);

    }


    /**
     * 获取未上传图片的数量
     *
     * @param token
     * @param woCode
     * @param callback
     */
    private void requestUploadPicCnt(String token, String woCode, Callback<UnUploadPicCntBean> callback) {
        // Thin wrapper; the caller's callback gets the UnUploadPicCntBean result directly.
        WorkReportLogic.getUnUploadPicCnt(token, woCode, callback);
    }

    /**
     * 更新数据库中的总照片数
     */
    private void requestUpdateWoPicTotalCnt(String token, String woCode, Callback<MessageStatus>
            callback) {
        // Thin wrapper around WorkReportLogic.updateWoPicTotalCnt, used by the discard step.
        WorkReportLogic.updateWoPicTotalCnt(token, woCode, callback);
    }

    //弹框 照片上传提示
    private void showUnUploadPicCntTips(String tips, MyMessageDialog.CustomInterface listener) {
        // Same non-cancelable setup as the confirmation dialog. "是" maps to the listener's
        // confirmMethod and "否" to its cancelMethod, and the listener is attached after show.
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(keylistener);
        myDialog.setMessage("提示", tips, "是", "否", true);
        myDialog.show();
        myDialog.setListener(listener);
    }

    /**
     * 初始化变量
     */
    @Override
    protected void initVariables() {
    }

    /**
     * Left empty; the views are looked up and wired in initView, called from onCreate.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {

    }

}
