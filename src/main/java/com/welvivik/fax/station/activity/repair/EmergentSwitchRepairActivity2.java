/*
 * Lets a technician record an emergency switch repair as photos in six rows plus a text
 * description, then report it to a server. Each photo is saved to a local database when taken, and
 * saved photos are reloaded into their rows when the screen opens. dataList and adapterList, both
 * keyed by row index, share each row's list with that row's grid adapter. Submitting checks the
 * network, photo counts and description length, sends the report through WorkReportLogic, and on
 * success marks the stored photos as submitted and starts a background upload. A delayed
 * CloseProgressDialogEvent ends the wait and shows the success dialog, while onDestroy keeps an
 * unsent description as a draft.
 */
package com.welvivik.fax.station.activity.repair;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.CloseProgressDialogEvent;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.SwitchConsts2;
import com.welvivik.fax.station.activity.repair.beans.TSRepairBaseInfo;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.adapter.MyGridView;
import com.welvivik.fax.station.adapter.RepairPhotoGridViewAdapter2;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.dralafen.DB4Repair;
import com.dralafen.DB4RepairBase;
import com.common.ui.PhotoDialogActivity;
import com.common.ui.SelectImageDialog;
import com.common.update.utils.NetWorkUtils;
import com.sytevel.model.ServiceRecordInfo;
import com.sytevel.model.WorkOrderInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergentSwitchRepairActivity2 extends AppBaseActivity {

    private ServiceRecordInfo serviceRecordInfo;
    private WorkOrderInfo workOrderInfo;

    private SelectImageDialog dialog;
    private LinearLayout linearlayout;
    private MyGridView gv1;
    private MyGridView gv2;
    private MyGridView gv3;
    private MyGridView gv4;
    private MyGridView gv5;
    private MyGridView gv6;
    private ProgressDialog progressDialog;
    private LinearLayout llBack;
    private Button button;
    /**
     * Runs the delayed post of CloseProgressDialogEvent after a report succeeds; onDestroy clears
     * its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Holds the photo list of each row 0..5. While a row has fewer than 8 photos, the list ends
     * with a placeholder entry whose photo index is 2000. The same list object is given to the
     * row's adapter, so edits plus adapter.update refresh the grid.
     */
    private HashMap<Integer, ArrayList<TSRepairPhotosInfo>> dataList;
    private HashMap<Integer, RepairPhotoGridViewAdapter2> adapterList;
    /**
     * Both ids come from the WorkOrderInfo extra and stay null when that extra is missing;
     * repairID keys every database read and write here.
     */
    private String serviceOrderID;
    private String repairID;
    /**
     * Draft description record loaded in onCreate; onDestroy uses it to choose between inserting a
     * new draft and updating this one.
     */
    private TSRepairBaseInfo baseinfo;
    private EditText eidttext;
    /**
     * Coordinates of the most recent successful location fix, stamped onto the next photo taken.
     */
    private double stationLat;
    private double stationLon;
    /**
     * The add order gives each grid its row index, which is stored as photoLineIndex with every
     * photo and used as the key of dataList and adapterList.
     */
    private ArrayList<MyGridView> gvList;


    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_switch_repair_layout2);
        serviceRecordInfo = (ServiceRecordInfo) getIntent().getSerializableExtra("ServiceRecordInfo");
        workOrderInfo = (WorkOrderInfo) getIntent().getSerializableExtra("WorkOrderInfo");
        dataList = new HashMap<>();
        adapterList = new HashMap<>();
        // Without a work order, repairID and serviceOrderID remain null, so the lookups below run
        // with a null key.
        if (workOrderInfo != null) {
            repairID = workOrderInfo.getNextOpRecordKey();
            serviceOrderID = workOrderInfo.getWoCode();
            LogUtils.log("xxxxxx", "oncreate repairId : " + repairID);
        }
        baseinfo = DB4RepairBase.getInstance().getDescription(repairID);
        eidttext = findViewById(R.id.eidttext);
        // A draft saved by onDestroy on an earlier visit is restored only when it has text.
        if (baseinfo != null && !TextUtils.isEmpty(baseinfo.getRepairDescription())) {
            eidttext.setText(baseinfo.getRepairDescription());
        }
        linearlayout = findViewById(R.id.linearlayout);
        gv1 = findViewById(R.id.gv1);
        gv2 = findViewById(R.id.gv2);
        gv3 = findViewById(R.id.gv3);
        gv4 = findViewById(R.id.gv4);
        gv5 = findViewById(R.id.gv5);
        gv6 = findViewById(R.id.gv6);
        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(OnBackClick);
        button = findViewById(R.id.button);
        button.setOnClickListener(OnSubmitClick);
        gvList = new ArrayList<>();
        gvList.add(gv1);
        gvList.add(gv2);
        gvList.add(gv3);
        gvList.add(gv4);
        gvList.add(gv5);
        gvList.add(gv6);
        // setData iterates gvList, so it must run after all six grids are added.
        setData();

        // Spinner dialog that cannot be dismissed by the user; it is shown while the report is
        // sent and again during the fixed upload wait.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("信息提交中...");
        progressDialog.setIndeterminate(true);
        Drawable waitDrawable = getResources().getDrawable(R.drawable.progress_rotate);
        progressDialog.setIndeterminateDrawable(waitDrawable);
        progressDialog.setCancelable(false);

    }

    View.OnClickListener OnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    View.OnClickListener OnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A result of -1 from checkNetwork is treated as no connection and stops the submit.
            int code = NetWorkUtils.checkNetwork(EmergentSwitchRepairActivity2.this);
            if (code == -1) {
                ToastUtils.showToast(EmergentSwitchRepairActivity2.this, "请确认网络是否正常！");
                return;
            }
            // These counts include the trailing placeholder. A row with one photo holds [photo,
            // placeholder] and counts 2, and an empty row counts 1.
            int photoCounts[] = new int[gvList.size()];
            for (int i = 0; i < gvList.size(); i++) {
                photoCounts[i] = dataList.get(i).size();
            }
            if (gvList.size() < 6) {
                return;
            }
            // With the placeholder counted, "< 2" means the row has no real photo. Rows 0 to 3
            // each need at least one, and rows 4 and 5 are optional.
            if (photoCounts[0] < 2) {
                ToastUtils.showToast(EmergentSwitchRepairActivity2.this, "【换上件】照片为必需！");
                return;
            }
            if (photoCounts[1] < 2) {
                ToastUtils.showToast(EmergentSwitchRepairActivity2.this, "【换上件厂家标识】照片为必需！");
                return;
            }
            if (photoCounts[2] < 2) {
                ToastUtils.showToast(EmergentSwitchRepairActivity2.this, "【换件过程】照片为必需！");
                return;
            }
            if (photoCounts[3] < 2) {
                ToastUtils.showToast(EmergentSwitchRepairActivity2.this, "【维修结果】照片为必需！");
                return;
            }

            // The reported photo count is the number of records stored under repairID, which has
            // no placeholders. A null result ends the submit without any message.
            List<TSRepairPhotosInfo> list = DB4Repair.getInstance().getPhotosByRepairID(repairID);
            if (null == list) {
                return;
            }
            String description = eidttext.getText().toString();
            if (description == null) {
                description = "";
            }
            // The 100-character limit is enforced only here; onDestroy saves a draft of any
            // length.
            if (description.length() > 100) {
                ToastUtils.showToast(EmergentSwitchRepairActivity2.this, "描述最多可输入100字符");
                return;
            }
            // Shown before the request; both callback paths dismiss it.
            progressDialog.show();
            // Result, message and incident fields are sent empty. Repair type "6" matches the type
            // stored with the photos and the draft.
            String repairResult = "";
            String resultMessage = "";
            String instruction = "";
            int photoCount = list.size();
            String incidentOperationDate = "";
            String incidentCode = "";
            String incidentDate = "";

            //发送维修上报
            WorkReportLogic.reportRepair(repairResult, "6", description,
                    serviceOrderID, photoCount + "", resultMessage, instruction, callback,
                    incidentOperationDate, incidentCode, incidentDate, "","","", "");

        }
    };

    /**
     * Handles the report response. A photo upload starts only when the body's resultCode is 200
     * and the photos can be marked as submitted.
     */
    Callback<ReportRepairBundle> callback = new Callback<ReportRepairBundle>() {

        @Override
        public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) {
            // Dismissed first on every response; it is shown again only if the upload is started
            // below.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response != null) {
                ReportRepairBundle bd = response.body();
                if (bd == null) {
                    ToastUtils.showToast(EmergentSwitchRepairActivity2.this, "提交失败");
                    return;
                }
                // 200 here is the resultCode in the response body, not the HTTP status.
                if (bd.resultCode == 200) {

                    // Clearing the draft and setting isReport before the database update keeps
                    // onDestroy from saving the description again, even if marking the photos
                    // fails.
                    DB4RepairBase.getInstance().deleteDescriptionByRepairID(repairID);
                    isReport = true;

                    // A true result means the photos under repairID were marked as submitted,
                    // which is the state the upload service works from.
                    if (DB4Repair.getInstance().updateSubmitStateByepairID(repairID)) {
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        // An empty serviceOrderID uses the overload without it; both pass request
                        // code 101.
                        if (TextUtils.isEmpty(serviceOrderID)) {
                            UploadPhotoService.startActionUploadImage(EmergentSwitchRepairActivity2.this, 101);
                        } else {
                            UploadPhotoService.startActionUploadImage(EmergentSwitchRepairActivity2.this, 101, serviceOrderID);
                        }

                        // The 10000 ms wait is fixed and not tied to upload completion. When it
                        // ends, the event reaches closeProgressDialog.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBusManager.post(new CloseProgressDialogEvent());
                            }
                        }, 10000);
                    } else {
                        // On failure the retry dialog repeats the database update through
                        // modifyDBFailListner.
                        showDialog("提示", "提交失败，请重试", 2, modifyDBFailListner);
                    }
                } else {
                    // Any other resultCode shows the server's message and leaves the photos
                    // unsubmitted.
                    ToastUtils.showToast(EmergentSwitchRepairActivity2.this, bd.message);
                }
            } else {
                ToastUtils.showToast(EmergentSwitchRepairActivity2.this, "网络连接失败");
            }
        }

        @Override
        public void onFailure(Call<ReportRepairBundle> call, Throwable t) {
            if (EmergentSwitchRepairActivity2.this != null) {

                ToastUtils.showToast(EmergentSwitchRepairActivity2.this, "请确认网络是否正常！");
                // The dismiss is posted to the UI thread because the dialog must be touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                });
            }
        }
    };

    @Override
    protected void loadData() {
    }

    /**
     * Rebuilds every row from the photos stored under repairID. It buckets the photos by row
     * index, appends the add-placeholder where there is room, and binds one adapter and click
     * handler per grid.
     */
    private void setData() {
        List<TSRepairPhotosInfo> list = DB4Repair.getInstance().getPhotosByRepairID(repairID);
        if (list != null && list.size() > 0) {

            HashMap<Integer, ArrayList<TSRepairPhotosInfo>> cacheMap = getCacheMap();
            for (int i = 0; i < list.size(); i++) {
                TSRepairPhotosInfo repairPhotosInfo = list.get(i);
                int photoLineIndex = repairPhotosInfo.getPhotoLineIndex();
                // Photos with a row index outside 0..5 are not shown, but submit still counts them
                // in photoCount.
                if (photoLineIndex < 0 || photoLineIndex >= gvList.size()) {
                    continue;
                }
                cacheMap.get(photoLineIndex).add(repairPhotosInfo);
            }


            for (int i = 0; i < gvList.size(); i++) {

                if (cacheMap.containsKey(i)) {
                    ArrayList<TSRepairPhotosInfo> temp = cacheMap.get(i);
                    boolean isFull = true;
                    // A row with 3 photos becomes a list of 4 ending in the placeholder and is
                    // marked not full. A row with 8 or more gets no placeholder and is marked
                    // full.
                    if (temp.size() < 8) {
                        TSRepairPhotosInfo tsRepairPhotosInfo = new TSRepairPhotosInfo();
                        tsRepairPhotosInfo.setPhotoIndex(2000);
                        temp.add(tsRepairPhotosInfo);
                        isFull = false;

                    }
                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(EmergentSwitchRepairActivity2.this, temp);
                    adapter.setIsFull(isFull);
                    adapter.setRepair(true);
                    dataList.put(i, temp);
                    adapterList.put(i, adapter);
                    MyGridView ggv = gvList.get(i);
                    ggv.setAdapter(adapter);
                    // Binds the click listener together with its row index so clicks and new
                    // photos go to this row.
                    new MyOnItemClick(i).onItemclick(ggv);

                } else {
                    ArrayList<TSRepairPhotosInfo> contentList = new ArrayList<TSRepairPhotosInfo>();
                    TSRepairPhotosInfo tsRepairPhotosInfo = new TSRepairPhotosInfo();
                    tsRepairPhotosInfo.setPhotoIndex(2000);
                    contentList.add(tsRepairPhotosInfo);
                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(EmergentSwitchRepairActivity2.this, contentList);
                    adapter.setRepair(true);
                    dataList.put(i, contentList);
                    adapterList.put(i, adapter);
                    MyGridView gv = gvList.get(i);
                    gv.setAdapter(adapter);
                    new MyOnItemClick(i).onItemclick(gv);
                }
            }
        } else {
            LogUtils.log("xxxxxx", "无缓存");
            // With nothing stored, every row starts with only the placeholder cell.
            for (int i = 0; i < gvList.size(); i++) {
                ArrayList<TSRepairPhotosInfo> contentList = new ArrayList<TSRepairPhotosInfo>();
                TSRepairPhotosInfo repairPhotosInfo = new TSRepairPhotosInfo();
                repairPhotosInfo.setPhotoIndex(2000);
                contentList.add(repairPhotosInfo);
                RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(EmergentSwitchRepairActivity2.this, contentList);
                adapter.setRepair(true);
                dataList.put(i, contentList);
                adapterList.put(i, adapter);
                MyGridView gv = gvList.get(i);
                gv.setAdapter(adapter);
                new MyOnItemClick(i).onItemclick(gv);
            }

        }
    }

    /**
     * Creates one empty list for each row index so setData can add to cacheMap.get(index) for any
     * index that passed its range check.
     */
    public HashMap<Integer, ArrayList<TSRepairPhotosInfo>> getCacheMap() {
        HashMap<Integer, ArrayList<TSRepairPhotosInfo>> cacheMap = new HashMap<>();
        for (int i = 0; i < gvList.size(); i++) {
            cacheMap.put(i, new ArrayList<TSRepairPhotosInfo>());
        }
        return cacheMap;
    }

    @Override
    protected void onDestroy() {//描述信息的缓存
        super.onDestroy();
        // Drops the pending close event so it cannot fire after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // After the report is accepted, the draft was already deleted and must not be recreated.
        if (isReport) {
            return;
        }
        String description = eidttext.getText().toString();
        if (!TextUtils.isEmpty(description)) {
            // repairID is the draft's key, so nothing is saved without it.
            if (!TextUtils.isEmpty(repairID)) {
                // Inserts a new draft with repair type "6" and the order id, or updates the one
                // loaded in onCreate.
                if (baseinfo == null) {
                    baseinfo = new TSRepairBaseInfo();
                    baseinfo.setRepairID(repairID);
                    baseinfo.setRepairDescription(description);
                    baseinfo.setRepairType("6");
                    baseinfo.setServiceOrderID(serviceOrderID);
                    DB4RepairBase.getInstance().saveDescription(baseinfo);
                } else {
                    baseinfo.setRepairDescription(description);
                    DB4RepairBase.getInstance().updateDescription(baseinfo);
                }
            }
        }
    }

    /**
     * Repeats the mark-submitted and upload steps after the report was accepted. On failure it
     * shows the same dialog again, so the user can retry until the update succeeds; cancel does
     * nothing.
     */
    MyMessageDialog.CustomInterface modifyDBFailListner = new MyMessageDialog.CustomInterface() {
        @Override
        public void confirmMethod() {
            if (DB4Repair.getInstance().updateSubmitStateByepairID(repairID)) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                if (TextUtils.isEmpty(serviceOrderID)) {
                    UploadPhotoService.startActionUploadImage(EmergentSwitchRepairActivity2.this, 101);
                } else {
                    UploadPhotoService.startActionUploadImage(EmergentSwitchRepairActivity2.this, 101, serviceOrderID);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBusManager.post(new CloseProgressDialogEvent());
                    }
                }, 10000);
            } else {
                showDialog("提示", "提交失败，请重试!", 2, modifyDBFailListner);
            }
        }

        @Override
        public void cancelMethod() {

        }

    };

    /**
     * Type 1 passes true as the last setMessage argument and any other type passes false. The
     * dialog cannot be cancelled, and its listener is attached after show.
     */
    public void showDialog(String title, String message, int type, MyMessageDialog.CustomInterface customInterface) {
        MyMessageDialog dialog = new MyMessageDialog(this, R.style.myStyle);
        dialog.setCancelable(false);
        if (type == 1) {
            dialog.setMessage(title, message, "确定", "取消", true);
        } else {
            dialog.setMessage(title, message, "确定", "取消", false);
        }
        dialog.show();
        dialog.setListener(customInterface);
    }


    /**
     * Set once the server accepts the report or the close event arrives; it stops onDestroy from
     * saving a draft.
     */
    private boolean isReport = false;

    /**
     * Acts only while the progress dialog is showing, so a repeated or late event does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProgressDialog(final CloseProgressDialogEvent event) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            isReport = true;
            showDialog("提示", "提交成功，请返回！", 2, successListener);
        }
    }

    /**
     * Confirming the success dialog closes the screen.
     */
    MyMessageDialog.CustomInterface successListener = new MyMessageDialog.CustomInterface() {
        @Override
        public void confirmMethod() {
            finish();
        }

        @Override
        public void cancelMethod() {

        }
    };

    /**
     * Passes camera results to the last SelectImageDialog created, which delivers the picture to
     * that dialog's callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * One instance per row, created in setData. Both the click listener and cameraCallback read
     * mIndex, so a photo lands in the row whose add cell was tapped.
     */
    class MyOnItemClick {
        private int mIndex = 0;

        public MyOnItemClick(int index) {
            super();
            this.mIndex = index;
        }

        public void onItemclick(final MyGridView gv) {
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    ArrayList<TSRepairPhotosInfo> list = dataList.get(mIndex);

                    Log.d("trace：", "onItemClick(EmergentSwitchRepairActivity2.java:295)-->>");
                    // In a row that is not full, the last cell is the placeholder. Tapping it
                    // first requests a location and opens the camera dialog only after a non-null
                    // fix; a failed fix shows a toast and opens nothing.
                    if (!adapter.isFull() && position == list.size() - 1) {
                        new ZhLocationUtils().startLocation(getApplicationContext(), new ZhLocationCallback() {
                            @Override
                            public void onSuccess(ZhLocationBean aMapLocation) {
                                if (aMapLocation != null) {
                                    stationLat = aMapLocation.lat;
                                    stationLon = aMapLocation.lon;
                                    dialog = new SelectImageDialog(EmergentSwitchRepairActivity2.this, cameraCallback, true);
                                    dialog.showDialog();
                                }
                            }

                            @Override
                            public void onFailure() {
                                ToastUtils.showToast(getApplicationContext(), "获取经纬度失败");
                            }
                        });
                    } else {
                        // Any other cell opens the photo viewer with flag 103, the tapped position
                        // and the full state. The row list, placeholder included, is passed
                        // through the static BitmapList.bitmaps rather than the intent.
                        Intent intent = new Intent(EmergentSwitchRepairActivity2.this, PhotoDialogActivity.class);
                        intent.putExtra("flag", 103);
                        intent.putExtra("currentPosition", position);
                        intent.putExtra("isfull", adapter.isFull());
                        BitmapList.bitmaps = list;
                        Log.d("trace：", "onItemClick(EmergentSwitchRepairActivity2.java:323)-->>");
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Turns a captured picture into a database record for row mIndex and inserts it into that
         * row's grid.
         */
        SelectImageDialog.OnSelectCallback_onlyCamera cameraCallback = new SelectImageDialog.OnSelectCallback_onlyCamera() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onTakePicture(File bitmap) {
                ArrayList<TSRepairPhotosInfo> mlist = dataList.get(mIndex);
                if (mlist == null) {
                    mlist = new ArrayList<>();
                }
                if (bitmap == null) {
                    ToastUtils.showToast(EmergentSwitchRepairActivity2.this, "照片保存失败，请重试");
                    return;
                }
                // The buffer is sized to the file length so the whole picture is stored as bytes
                // in the database.
                int bufferSize = (int) bitmap.length();
                byte photoBytes[] = new byte[bufferSize];

                BufferedInputStream bufferedInputStream = null;
                try {
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(bitmap));
                    bufferedInputStream.read(photoBytes, 0, bufferSize);
                } catch (Exception e) {
                    ToastUtils.showToast(EmergentSwitchRepairActivity2.this, "照片保存失败，请重试");
                    return;
                } finally {
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                // isSubmit "0" marks the photo as not yet submitted until the report succeeds. The
                // coordinates come from the location fix taken before the camera opened, and the
                // type code is SwitchConsts2.list at this row's index.
                TSRepairPhotosInfo repairPhotosInfo = new TSRepairPhotosInfo();
                repairPhotosInfo.setIsSubmit("0");
                repairPhotosInfo.setLatitude(stationLat);
                repairPhotosInfo.setLongitude(stationLon);
                repairPhotosInfo.setPhotoData(photoBytes);
                repairPhotosInfo.setPhotoLineIndex(mIndex);
                repairPhotosInfo.setPhotoTypeCode(SwitchConsts2.list.get(mIndex));
                repairPhotosInfo.setServiceOrderID(serviceOrderID);
                repairPhotosInfo.setRepairID(repairID);
                repairPhotosInfo.setRepairType("6");
                repairPhotosInfo.setTimestamp(System.currentTimeMillis());
                repairPhotosInfo.setReverseGeocodingTimes(0);
                boolean saveM = DB4Repair.getInstance().savePhotoAndBindId(repairPhotosInfo);
                LogUtils.log("DBTEST", "保存数据库");

                // The grid changes only after the database save succeeds, so what is shown matches
                // what setData would reload.
                if (saveM) {
                    LogUtils.log("DBTEST", "保存数据库成功");
                    // Inserts before the placeholder: [p1, placeholder] has size 2, so the new
                    // photo goes to index 1, giving [p1, new, placeholder].
                    mlist.add(mlist.size() != 0 ? mlist.size() - 1 : 0, repairPhotosInfo);
                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    // With 7 photos plus the placeholder the size is 8; one more makes 9, so the
                    // placeholder is removed and the row is marked full at 8 photos.
                    if (mlist.size() == 9) {
                        adapter.setIsFull(true);
                        mlist.remove(mlist.size() - 1);
                    }
                    adapter.update(mlist);
                } else {
                    ToastUtils.showToast(EmergentSwitchRepairActivity2.this, "照片保存失败，请重试");
                }
            }
        };
    }
}
