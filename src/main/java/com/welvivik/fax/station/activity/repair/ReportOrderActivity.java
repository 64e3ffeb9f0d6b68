/*
 * Lets a user photograph a work order, identified by the "woCode" intent extra, and then submit it
 * to the server. loadData pulls stored "P025" photos from DB4Repair into the shared data list and
 * builds the grid. Tapping the grid's trailing cell gets a location fix, checks camera permission
 * and opens the camera. cameraCallback saves the shot and calls complementaryMechanism, which
 * marks local photos as submitted and restarts UploadPhotoService. The confirm button first asks
 * the server how many pictures are still missing. It then either calls report() or lets the user
 * discard those pictures or retry the upload; upload results come back through onReportOrderOver
 * on the main thread.
 */
package com.welvivik.fax.station.activity.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.miriza.common.utils.SystemUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.StopServiceEvent;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.welvivik.fax.station.activity.repair.beans.UploadedImageBean;
import com.welvivik.fax.station.activity.repair.logic.ReportOrderOverEvent;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.activity.workorder.UnUploadPicCntBean;
import com.welvivik.fax.station.adapter.MyGridView;
import com.welvivik.fax.station.adapter.RepairPhotoGridViewAdapter2;
import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.dralafen.DB4Repair;
import com.common.ui.PhotoDialogActivity;
import com.common.ui.SelectImageDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportOrderActivity extends AppBaseActivity {

    private static final String TAG = "AboutActivity";
    private LinearLayout ll_back;
    private Button btn_confirm;

    /**
     * Set from the location fix taken just before the camera opens, then stamped onto every photo
     * saved in onTakePicture; both stay 0 until a fix succeeds.
     */
    private double stationLat,stationLon;

    private ProgressBar progressBar;

    private String woCode;
    private SelectImageDialog selectImageDialog;
    private RepairPhotoGridViewAdapter2 adapter;
    private MyGridView gv_photos;
    /**
     * One list shared by the grid adapter, BitmapList.bitmaps and complementaryMechanism. While it
     * holds fewer than four photos, it ends with one extra entry with photo index 2000, and
     * tapping that entry's cell opens the camera.
     */
    private ArrayList<TSRepairPhotosInfo> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_order);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
    }


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(OnBackClick);

        gv_photos = (MyGridView) findViewById(R.id.gv_photos);
        btn_confirm = findViewById(R.id.btn_confirm);
        progressBar = findViewById(R.id.progressBar);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled and the spinner visible until a callback or
                // setEnabledConfirm undoes them; a null userInfo ends the flow at once through
                // setEnabledConfirm.
                setButtonClick(false);
                progressBar.setVisibility(View.VISIBLE);
                if (userInfo == null) {
                    setEnabledConfirm("参数异常！");
                    return;
                }
                String token = userInfo.getToken();
                //查询服务器上该工单未上传完成的图片
                requestUploadPicCnt(token, woCode, new Callback<UnUploadPicCntBean>() {
                    @Override
                    public void onResponse(Call<UnUploadPicCntBean> call, Response<UnUploadPicCntBean> response) {
                        UnUploadPicCntBean bean = response.body();
                        if (null != bean && bean.resultCode == 200) {
                            UnUploadPicCntBean.InfoBean data = bean.getData();
                            // The button is re-enabled as soon as a valid count arrives, before
                            // report() or the dialog has finished.
                            setButtonClick(true);
                            if (null != data) {
                                int totalCnt = data.getTotalCnt();
                                int cnt = data.getCnt();
                                // A count of zero or below means the server holds every picture,
                                // so the order is reported right away.
                                if (cnt <= 0) {
                                    //该工单所有图片都在服务器上
                                    report();
                                } else {
                                    // For example, totalCnt 5 and cnt 2 produce a prompt saying 5
                                    // in total, 3 uploaded and 2 not uploaded.
                                    showUnUploadPicFrame(totalCnt, cnt, new MyMessageDialog.CustomInterface() {
                                        @Override
                                        public void confirmMethod() {
                                            // "Yes" only asks the server to update the order's
                                            // picture total and shows a toast with the outcome; it
                                            // does not call report(), so the user must press
                                            // confirm again.
                                            requestUpdateWoPicTotalCnt(token, woCode, new Callback<MessageStatus>() {
                                                @Override
                                                public void onResponse(Call<MessageStatus> call, Response<MessageStatus> response) {
                                                    if (response.body() != null) {
                                                        if (response.body().resultCode == 200) {
                                                            ToastUtils.showToast(getApplicationContext(), "照片舍弃成功！");
                                                        } else {
                                                            ToastUtils.showToast(getApplicationContext(), "照片舍弃失败！");
                                                        }
                                                    } else {
                                                        ToastUtils.showToast(getApplicationContext(), "照片舍弃失败！");
                                                    }
                                                    progressBar.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onFailure(Call<MessageStatus> call, Throwable t) {
                                                    runOnUiThread(() -> {
                                                        ToastUtils.showToast(getApplicationContext(), "数据异常，请稍后重试！");
                                                        progressBar.setVisibility(View.GONE);
                                                    });

                                                }
                                            });
                                        }

                                        @Override
                                        public void cancelMethod() {
                                            //补漏
                                            complementaryMechanism();
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                            }
                        } else {
                            setEnabledConfirm("数据异常，请稍后重试！");
                        }
                    }

                    @Override
                    public void onFailure(Call<UnUploadPicCntBean> call, Throwable t) {
                        setButtonClick(true);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    private void setButtonClick(boolean b) {
        btn_confirm.setEnabled(b);
        btn_confirm.setClickable(b);
    }


    /**
     * Adds the trailing camera entry only when fewer than four photos are loaded. Two photos give
     * three cells and isFull false; four photos give four cells, isFull true and no camera cell.
     */
    private void setGridView() {
        boolean isFull = false;
        TSRepairPhotosInfo info = new TSRepairPhotosInfo();
        info.setPhotoIndex(2000);
        if (data != null && data.size() < 4) {
            data.add(info);
        } else {
            isFull = true;
        }
        adapter = new RepairPhotoGridViewAdapter2(this, data);
        adapter.setIsFull(isFull);
        gv_photos.setAdapter(adapter);
        gv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.log("xxxxxx", "position : " + position);
                LogUtils.log("xxxxxx", "id : " + id);
                LogUtils.log("xxxxxx", "data size : " + data.size());
                LogUtils.log("xxxxxx", "adapter isfull : " + adapter.isFull());
                // When not full, the last position is the camera entry. Any other position, or any
                // position once full, opens the preview screen instead.
                if (!adapter.isFull() && position == (data.size() - 1)) {
                    ZhLocationUtils zhLocationUtils = new ZhLocationUtils();
                    zhLocationUtils.startLocation(getApplicationContext(), new ZhLocationCallback() {
                        @Override
                        public void onSuccess(ZhLocationBean bean) {
                            if (null != bean) {
                                stationLat = bean.lat;
                                stationLon = bean.lon;
                                // The camera dialog opens only after a successful location fix and
                                // a granted CAMERA permission; a failed fix shows a toast and no
                                // camera.
                                PermissionActivity.startActivityForResult(ReportOrderActivity.this, granted -> {
                                    if (granted) {
                                        selectImageDialog = new SelectImageDialog(ReportOrderActivity.this,cameraCallback,true);
                                        selectImageDialog.showDialog();
                                    }
                                }, new String[]{"android.permission.CAMERA"});
                            }
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                        }
                    });
                } else {
                    Intent intent = new Intent(ReportOrderActivity.this, PhotoDialogActivity.class);
                    intent.putExtra("flag", 103);
                    intent.putExtra("currentPosition", position);
                    intent.putExtra("isfull", adapter.isFull());
                    // The preview screen reads the photos through this static field, which is
                    // given the same list object this screen and its adapter use.
                    BitmapList.bitmaps = data;
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        woCode = intent.getStringExtra("woCode");

        // A missing or empty work order code shows a toast and closes the screen.
        if (TextUtils.isEmpty(woCode)) {
            ToastUtils.showToast(this, "数据异常");
            finish();
        }
        // Photos saved on an earlier visit come back from the local database, so the grid shows
        // them again.
        List<TSRepairPhotosInfo> photosByServiceOrderIDAndType = DB4Repair.getInstance().getPhotosByServiceOrderIDAndType(woCode, "P025");
        if(null!=photosByServiceOrderIDAndType){
            data.addAll(photosByServiceOrderIDAndType);
        }

        setGridView();

    }

    /**
     * 请求上传完成后续操作
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportOrderOver(ReportOrderOverEvent event) {
        // Codes 1 and 2 leave the screen as it is. Codes 3, 4 and 5 re-enable the confirm button
        // with a message: pictures still uploading, a network error with its error code, or an
        // upload failure with the message and error code. Any other code is ignored.
        if (event.getMessageCode() != 2 && event.getMessageCode() != 1) {
            if(event.getMessageCode() == 3){
                setEnabledConfirm("该工单有未上传完图片，请稍候报单！");
            }else if(event.getMessageCode() == 4){
                setEnabledConfirm(String.format("网络异常，图片上传失败（ %s ），请重试", event.getErrorCode()));
            }else if(event.getMessageCode() == 5){
                setEnabledConfirm(String.format("图片上传失败（%s，%s）", event.getMessage(), event.getErrorCode()));
            }
        }
    }

    /**
     * The shared way to end any confirm attempt: it re-enables the button, hides the spinner and
     * shows the message as a toast.
     */
    private void setEnabledConfirm(String message) {
        btn_confirm.setEnabled(true);
        btn_confirm.setClickable(true);
        progressBar.setVisibility(View.GONE);
        ToastUtils.showToast(ReportOrderActivity.this, message);
    }


    /**
     * 补漏机制
     */
    private void complementaryMechanism() {
        //检测本地未提交的照片，将其状态改为已提交
        List<TSRepairPhotosInfo> bareData;
        // Every local photo with submit state "0" is set to "1" in the database. The list is then
        // rebuilt from the database, so the grid reflects what is stored there.
        if (data.size()>0){
            for (TSRepairPhotosInfo tsRepairPhotosInfo:data){
                if(TextUtils.equals(tsRepairPhotosInfo.getIsSubmit(),"0")){
                    DB4Repair.getInstance().updateSubmitStateByID(tsRepairPhotosInfo.getPhotoID(),"1");
                }
            }
            bareData = DB4Repair.getInstance().getPhotosByServiceOrderIDAndType(woCode, "P025");
            if(null!=bareData){
                // With four or more stored photos no camera entry is appended. With fewer, one is
                // added back at the end, matching the layout setGridView builds.
                if(bareData.size()>=4){
                    data.clear();
                    data.addAll(bareData);
                } else {
                    data.clear();
                    data.addAll(bareData);
                    TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                    info.setPhotoIndex(2000);
                    data.add(info);
                }
                adapter.notifyDataSetChanged();
            }
        }

        // Without a network the confirm controls are restored and nothing is uploaded.
        if(!NetUtils.isConnected(getApplicationContext())){
            ToastUtils.showToast(ReportOrderActivity.this, "请确认网络是否正常!");
            btn_confirm.setEnabled(true);
            btn_confirm.setClickable(true);
            progressBar.setVisibility(View.GONE);
        } else {
            //启动上传服务   如果service服务已经在运行   则先终止service
            if(SystemUtils.isServiceRunning(ReportOrderActivity.this,UploadPhotoService.class.getName())){
                EventBusManager.post(new StopServiceEvent());
            }
            UploadPhotoService.startActionUploadImage(this, 102, woCode);
        }
    }


    /**
     * 报单
     */
    private void report() {
        // The code acts on the server's result code. 200 deletes the order's local photos and
        // closes the screen. 617 compares the server's image list with local photos. Any other
        // code shows the server message. A null response or body shows the HTTP code, or -1 when
        // there is no response.
        WorkReportLogic.woToTds(woCode, new Callback<ReportRepairBundle>() {
            @Override
            public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) {
                if (null != response) {
                    ReportRepairBundle bundle = response.body();
                    if (bundle != null) {
                        LogUtils.log(TAG, "报单请求接口返回数据");
                        if(bundle.resultCode == 200){
                            setEnabledConfirm("报单成功");
                            DB4Repair.getInstance().deletePhotoByServiceOrderID(woCode);
                            finish();
                        }else if(bundle.resultCode == 617){
                            LogUtils.logd(TAG, "图片对应不上,检查服务器已上传图片");
                            // The server's uploaded images are fetched so they can be matched
                            // against the local submitted photos.
                            WorkReportLogic.queryImageList(woCode, new Callback<UploadedImageBean>() {
                                @Override
                                public void onResponse(Call<UploadedImageBean> call, Response<UploadedImageBean> response) {
                                    if(null!=response){
                                        UploadedImageBean bean = response.body();
                                        if(bean == null){
                                            setEnabledConfirm(String.format("网络异常，查询已上传图片失败（ %s ），请重试", response.code()));
                                            return;
                                        }
                                        if(bean.resultCode==200){
                                            if(null!=bean.data && null != bean.data.list) {
                                                ArrayList<UploadedImageBean.UploadedImage> list = bean.data.list;
                                                List<TSRepairPhotosInfo> photosBySubmitStates = DB4Repair.getInstance().getPhotosBySubmitStates(woCode);
                                                if(null!=photosBySubmitStates){
                                                    // For each server image, the first local photo whose
                                                    // timestamp string equals picTimeStamp is removed.
                                                    // For example, with local timestamps 100, 200 and
                                                    // 300 and server stamps 100 and 300, only 200 is
                                                    // left to resend.
                                                    for(UploadedImageBean.UploadedImage image:list ){
                                                        Iterator<TSRepairPhotosInfo> iterator = photosBySubmitStates.iterator();
                                                        while(iterator.hasNext()){
                                                            TSRepairPhotosInfo info = iterator.next();
                                                            if(TextUtils.equals(image.picTimeStamp,String.valueOf(info.getTimestamp()))){
                                                                iterator.remove();
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    LogUtils.logd(TAG, "需要补漏的图片数量:" + photosBySubmitStates.size());
                                                    // Leftover photos go to BitmapList.bitmaps_retry and
                                                    // the service is started with flag 107. When nothing
                                                    // is left, this branch shows no message.
                                                    if(photosBySubmitStates.size()>0){
                                                        BitmapList.bitmaps_retry = photosBySubmitStates;
                                                        UploadPhotoService.startActionUploadImage(ReportOrderActivity.this, 107, woCode);
                                                    }
                                                } else {
                                                    // When the local query returns null, the count of
                                                    // images on the server is shown in the failure
                                                    // message.
                                                    setEnabledConfirm(String.format("报单失败（ %s ），请重试", list.size()));
                                                }
                                            }
                                        } else {
                                            setEnabledConfirm(String.format("查询已上传图片失败（%s，%s）", bean.message, bean.resultCode) );
                                        }

                                    } else {
                                        setEnabledConfirm(String.format("网络异常，查询已上传图片失败（ %s ），请重试", -1));
                                    }
                                }

                                @Override
                                public void onFailure(Call<UploadedImageBean> call, Throwable t) {
                                    LogUtil.d(TAG,"报单接口 onfailure");
                                    setEnabledConfirm(String.format("网络异常，查询已上传图片失败（ %s ），请重试", -100));
                                }
                            });
                        }else{
                            setEnabledConfirm(String.format("报单失败（ %s）", bundle.message));
                        }
                    } else {
                        setEnabledConfirm(String.format("网络异常，报单失败（ %s ），请重试",  response.code()));
                    }
                } else {
                    setEnabledConfirm(String.format("网络异常，报单失败（ %s ），请重试", -1));
                }
                // This runs right after the 617 branch sends its query, so the spinner hides
                // before that query answers.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ReportRepairBundle> call, Throwable t) {
                // -100 marks a transport failure, while -1 above marks a null response.
                setEnabledConfirm(String.format("网络异常，报单失败（ %s ），请重试", -100));
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles a captured photo. It reads the file into memory, stores it with the current
     * coordinates and time, inserts it into the grid and starts an upload.
     */
    SelectImageDialog.OnSelectCallback_onlyCamera cameraCallback = new SelectImageDialog.OnSelectCallback_onlyCamera() {
        @Override
        public void onTakePicture(File file) {
            // The buffer is sized from file.length(), cast to int. A read error saves nothing.
            byte[] picFile = new byte[(int) file.length()];
            try {
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                bis.read(picFile, 0, picFile.length);
                bis.close();
            } catch (Exception e) {
                ToastUtils.showToast(ReportOrderActivity.this, "照片保存失败，请重试");
                return;
            }
            // New photos start with submit state "0" and type "P025", so loadData and
            // complementaryMechanism pick them up for this order.
            TSRepairPhotosInfo info = new TSRepairPhotosInfo();
            info.setIsSubmit("0");
            info.setLatitude(stationLat);
            info.setLongitude(stationLon);
            info.setTimestamp(System.currentTimeMillis());
            info.setPhotoData(picFile);
            info.setPhotoTypeCode("P025");
            info.setServiceOrderID(woCode);
            DB4Repair.getInstance().savePhotoAndBindId(info);
            // The photo goes in just before the trailing camera entry. For example, three photos
            // plus the camera entry make four items; the insert makes five, so the grid is marked
            // full and the camera entry (now last) is removed, leaving four photos.
            data.add(data.size() == 0 ? 0 : data.size() - 1, info);
            if (data.size() == 5) {
                adapter.setIsFull(true);
                data.remove(data.size() - 1);
            }

            adapter.update(data);

            complementaryMechanism();

        }

        @Override
        public void onCancel() {

        }
    };



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results are forwarded to the dialog that launched the camera, which then calls
        // cameraCallback.
        if(selectImageDialog!=null){
            selectImageDialog.onActivityResult(requestCode,resultCode,data);
        }
    }

    View.OnClickListener OnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReportOrderActivity.this.finish();
        }
    };


    /**
     * 请求服务器上该工单未上传完的图片数量
     */
    private void requestUploadPicCnt(String token, String woId, Callback<UnUploadPicCntBean> callback) {
        WorkReportLogic.getUnUploadPicCnt(token, woId, callback);
    }


    /**
     * 更新舍弃的图片数量
     */
    private void requestUpdateWoPicTotalCnt(String token, String woId, Callback<MessageStatus> callback) {
        WorkReportLogic.updateWoPicTotalCnt(token, woId, callback);
    }

    /**
     * 弹框提示
     * @param totalCnt 上传的照片总数
     * @param cnt 还有多少张照片未上传
     */
    private void showUnUploadPicFrame(int totalCnt, int cnt, MyMessageDialog.CustomInterface customInterface) {
        MyMessageDialog myMessageDialog = new MyMessageDialog(this);
        // The uploaded count is derived as totalCnt minus cnt; with 5 and 2 the middle figure is
        // 3.
        String message = String.format("共上传%s张照片，%s张照片已上传，%s张照片未上传，是否舍弃未上传照片？", totalCnt, (totalCnt - cnt), cnt);
        myMessageDialog.setMessage("提示", message, "是", "否", true);
        myMessageDialog.setListener(customInterface);
        myMessageDialog.show();
    }
}
