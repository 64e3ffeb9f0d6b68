/*
 * Collects evidence for a part-replacement repair of a work order: seven photo grids, a free-text
 * description and a three-level fault type. It then reports the repair to the server and hands the
 * stored photos to a background upload. Photos are captured through TakePhotoUtil, stamped with
 * the latest location fix and stored in DB4Repair under repairID, while dataList and adapterList
 * hold the in-memory list and adapter for each grid index. Submitting calls
 * WorkReportLogic.reportRepair; on success the photo rows are marked submitted and
 * UploadPhotoService is started. A CloseProgressDialogEvent posted through EventBus ten seconds
 * later shows the success dialog, and until a successful report sets isReport, onStop keeps
 * persisting the description.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.event.FaultTypeMsgEvent;
import com.welvivik.fax.station.activity.repair.beans.CloseProgressDialogEvent;
import com.welvivik.fax.station.activity.repair.beans.FaultBean;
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
import com.common.ui.TakePhotoUtil;
import com.common.update.utils.NetWorkUtils;
import com.sytevel.model.ServiceRecordInfo;
import com.sytevel.model.WorkOrderInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fault choices and the close-spinner signal arrive as EventBus events, so the activity registers
 * in onCreate and unregisters in onDestroy.
 */
public class SwtichRepairActivity2 extends AppBaseActivity {
    private LinearLayout llBack;
    private Button button;
    private EditText eidttext;
    /**
     * Each grid's position in gvList is the photo line index 0 to 6; grids 0 to 3 and the last one
     * must hold at least one photo before submit.
     */
    private MyGridView gv1, gv2, gv3, gv4, gv5, gv6, gv7;
    private ArrayList<MyGridView> gvList;

    /**
     * Adapter per grid index; each adapter is built over the same list object stored in dataList
     * under that index, so both maps are filled together in setData.
     */
    private HashMap<Integer, RepairPhotoGridViewAdapter2> adapterList;

    /**
     * Photo list per grid index. While a grid has fewer than eight photos, its list ends with a
     * placeholder entry (photo index 2000), so list.size() counts the photos plus one.
     */
    private HashMap<Integer, ArrayList<TSRepairPhotosInfo>> dataList;

    /**
     * Time of the last accepted capture tap, compared against MIN_CLICK_DELAY_TIME so taps less
     * than one second apart start only one camera request.
     */
    private long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private ServiceRecordInfo serviceRecordInfo;
    private WorkOrderInfo workOrderInfo;
    /**
     * Key for both the photo rows and the cached description; taken from the work order's next
     * operation record key, and null when no WorkOrderInfo extra was passed.
     */
    private String repairID;
    /**
     * Capture helper from the most recent capture tap; onActivityResult forwards results to this
     * instance.
     */
    private TakePhotoUtil dialog;
    /**
     * 维修基础信息
     */
    private TSRepairBaseInfo baseinfo;
    private ProgressDialog progressDialog;
    /**
     * Latest location fix; 0 in either coordinate means no fix yet and blocks photo capture.
     */
    private double stationLat;
    private double stationLon;
    private ZhLocationUtils zhLocationUtils;
    private LinearLayout linearlayout;
    /**
     * Counts failed location attempts over the activity's lifetime; only the first five show a
     * toast, and the count is not reset when location restarts in onRestart.
     */
    private int errorCount;
    /**
     * Work order code sent with the report and stored on each photo; when it is empty, the upload
     * service is started without it.
     */
    private String serviceOrderID;
    private RelativeLayout rl_fault_type;
    private TextView tv_fault_type;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Reads the order extras and restores any cached description, then builds the seven grids from
     * stored photos and prepares the non-cancelable progress dialog. It finishes by starting
     * location updates and registering for EventBus events. repairID must be resolved before
     * setData and the description lookup, since both query by it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_switch_repair_layout2);
        serviceRecordInfo = (ServiceRecordInfo) getIntent().getSerializableExtra("ServiceRecordInfo");
        workOrderInfo = (WorkOrderInfo) getIntent().getSerializableExtra("WorkOrderInfo");
        dataList = new HashMap<Integer, ArrayList<TSRepairPhotosInfo>>();
        adapterList = new HashMap<Integer, RepairPhotoGridViewAdapter2>();
        /**
         * 故障描述的保存和读取逻辑
         */
        if (workOrderInfo != null) {
            repairID = workOrderInfo.getNextOpRecordKey();
            serviceOrderID = workOrderInfo.getWoCode();
            LogUtils.log("xxxxxx", "oncreate repairId : " + repairID);
        }
        // Description saved by onStop on an earlier visit; it is kept in baseinfo so that onStop
        // later updates that row instead of inserting a second one.
        baseinfo = DB4RepairBase.getInstance().getDescription(repairID);
        eidttext = (EditText) findViewById(R.id.eidttext);
        if (baseinfo != null) {
            if (!TextUtils.isEmpty(baseinfo.getRepairDescription())) {
                eidttext.setText(baseinfo.getRepairDescription());
            }
        }
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);

        gv1 = (MyGridView) findViewById(R.id.gv1);
        gv2 = (MyGridView) findViewById(R.id.gv2);
        gv3 = (MyGridView) findViewById(R.id.gv3);
        gv4 = (MyGridView) findViewById(R.id.gv4);
        gv5 = (MyGridView) findViewById(R.id.gv5);
        gv6 = (MyGridView) findViewById(R.id.gv6);
        gv7 = (MyGridView) findViewById(R.id.gv7);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(OnBackClick);
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(OnSubmitClick);
        // The order of insertion defines each grid's photo line index, which is stored on every
        // photo and used to pick its type code from SwitchConsts2.list.
        gvList = new ArrayList<MyGridView>();
        gvList.add(gv1);
        gvList.add(gv2);
        gvList.add(gv3);
        gvList.add(gv4);
        gvList.add(gv5);
        gvList.add(gv6);
        gvList.add(gv7);
        setData();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("信息提交中...");
        progressDialog.setIndeterminate(true);
        Drawable drawable = getResources().getDrawable(R.drawable.progress_rotate);
        progressDialog.setIndeterminateDrawable(drawable);
        progressDialog.setCancelable(false);

        rl_fault_type = (RelativeLayout) findViewById(R.id.rl_fault_type);
        tv_fault_type = (TextView) findViewById(R.id.tv_fault_type);
        rl_fault_type.setOnClickListener(selectFault);

        getLonAndLat();

        // The guard avoids a second registration, which EventBus rejects with an exception for a
        // subscriber that is already registered.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Rebuilds each grid's list from stored photos, grouping rows by photo line index, then
     * appends the placeholder to any list under eight items. Example: three stored photos with
     * line index 2 give list 2 as three photos plus the placeholder (size 4, not full). A line
     * with eight stored photos gets no placeholder, and its adapter is marked full.
     */
    private void setData() {
        List<TSRepairPhotosInfo> data = DB4Repair.getInstance().getPhotosByRepairID(repairID);
        if (data != null && data.size() > 0) {
            HashMap<Integer, ArrayList<TSRepairPhotosInfo>> cacheMap = getCacheMap();
            for (int i = 0; i < data.size(); i++) {
                TSRepairPhotosInfo info = data.get(i);
                int index = info.getPhotoLineIndex();
                // Rows whose line index falls outside the grid range are dropped rather than
                // looked up under a missing key.
                if (index < 0 || index >= gvList.size()) {
                    continue;
                }
                // No null check is needed because getCacheMap created an empty list for every
                // valid index.
                cacheMap.get(index).add(info);
            }
            for (int i = 0; i < gvList.size(); i++) {
                if (cacheMap.containsKey(i)) {
                    ArrayList<TSRepairPhotosInfo> list = cacheMap.get(i);
                    boolean isFull = false;
                    // Eight is the photo limit per grid; below it, the trailing placeholder gives
                    // the user a slot to tap for a new photo.
                    if (list.size() < 8) {
                        TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                        info.setPhotoIndex(2000);
                        list.add(info);
                    } else {
                        isFull = true;
                    }
                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(this, list);
                    adapter.setIsFull(isFull);
                    adapter.setRepair(true);
                    dataList.put(i, list);
                    adapterList.put(i, adapter);
                    MyGridView gv = gvList.get(i);
                    gv.setAdapter(adapter);
                    // Each grid gets its own listener bound to its index, so clicks and camera
                    // results update the matching list and adapter.
                    MyOnItemClick itemclick = new MyOnItemClick(i);
                    itemclick.onItemclick(gv);
                } else {
                    ArrayList<TSRepairPhotosInfo> list = new ArrayList<TSRepairPhotosInfo>();
                    TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                    info.setPhotoIndex(2000);
                    list.add(info);
                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(this, list);
                    adapter.setRepair(true);
                    dataList.put(i, list);
                    adapterList.put(i, adapter);
                    MyGridView gv = gvList.get(i);
                    gv.setAdapter(adapter);
                    MyOnItemClick itemclick = new MyOnItemClick(i);
                    itemclick.onItemclick(gv);
                }
            }
        } else {
            // With no stored photos, every grid starts with only the placeholder, so each list has
            // size 1.
            LogUtils.log("xxxxxx", "无缓存");
            for (int i = 0; i < gvList.size(); i++) {
                ArrayList<TSRepairPhotosInfo> list = new ArrayList<TSRepairPhotosInfo>();
                TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                info.setPhotoIndex(2000);
                list.add(info);
                RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(this, list);
                adapter.setRepair(true);

                dataList.put(i, list);
                adapterList.put(i, adapter);
                MyGridView gv = gvList.get(i);
                gv.setAdapter(adapter);
                MyOnItemClick itemclick = new MyOnItemClick(i);
                itemclick.onItemclick(gv);
            }
        }
    }

    /**
     * Returns a map holding an empty list for each grid index from 0 to gvList.size() - 1, so
     * callers can append by index without creating lists.
     */
    public HashMap<Integer, ArrayList<TSRepairPhotosInfo>> getCacheMap() {
        HashMap<Integer, ArrayList<TSRepairPhotosInfo>> cacheMap = new HashMap<Integer, ArrayList<TSRepairPhotosInfo>>();
        for (int i = 0; i < gvList.size(); i++) {
            cacheMap.put(i, new ArrayList<TSRepairPhotosInfo>());
        }
        return cacheMap;
    }

    /**
     * Binds one grid index to its click listener and camera callback; mIndex selects the list,
     * adapter and photo type code for everything done from that grid.
     */
    class MyOnItemClick {
        private int mIndex;

        public MyOnItemClick(int index) {
            mIndex = index;
        }

        public void onItemclick(MyGridView gridView) {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    final ArrayList<TSRepairPhotosInfo> list = dataList.get(mIndex);
                    Log.d("Trace：","onItemClick(SwtichRepairActivity2.java:334)-->>");
                    // Any tap on a full grid, or on a real photo, opens the viewer; only the
                    // trailing placeholder of a non-full grid starts the camera. Example: with two
                    // photos the list has size 3, so positions 0 and 1 open the viewer and
                    // position 2 captures.
                    if (adapter.isFull() || position != list.size() - 1) {
                        Log.d("Trace：","onItemClick(SwtichRepairActivity2.java:348)-->>");
                        Intent intent = new Intent(SwtichRepairActivity2.this, PhotoDialogActivity.class);
                        intent.putExtra("flag", 103);
                        intent.putExtra("currentPosition", position);
                        intent.putExtra("isfull", adapter.isFull());
                        // The viewer activity reads the list through the static BitmapList.bitmaps
                        // field, so that field is set before startActivity.
                        BitmapList.bitmaps = list;
                        startActivity(intent);
                    } else {
                        // Photos are stamped with coordinates, so capture is refused until
                        // getLonAndLat has produced a fix.
                        if (SwtichRepairActivity2.this.stationLat == 0 || SwtichRepairActivity2.this.stationLon == 0) {
                            ToastUtils.showToast(SwtichRepairActivity2.this, "获取经纬度失败");
                            return;
                        }
                        // The helper is replaced on every capture tap, including one that the
                        // delay check below then ignores.
                        dialog = new TakePhotoUtil(SwtichRepairActivity2.this, cameraCallback, true);
                        long currentTime = System.currentTimeMillis();
                        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentTime;
                            dialog.takePhoto();
                        }
                    }
                }
            });
        }

        /**
         * Runs with the file the camera produced: reads it into memory and stores it as an
         * unsubmitted photo row for this grid. The photo is added to the grid only when the
         * database insert succeeds.
         */
        TakePhotoUtil.OnSelectCallback_onlyCamera cameraCallback = new TakePhotoUtil.OnSelectCallback_onlyCamera() {
            @Override
            public void onTakePicture(File file) {
                ArrayList<TSRepairPhotosInfo> list = dataList.get(mIndex);
                if (list == null) {
                    list = new ArrayList<TSRepairPhotosInfo>();
                }
                if (file == null) {
                    ToastUtils.showToast(SwtichRepairActivity2.this, "照片保存失败，请重试");
                    return;
                }
                byte[] buffer = null;

                // The file length is cast to int, and the whole file is read in one call into a
                // buffer of that size.
                int size = (int) file.length();
                buffer = new byte[size];
                BufferedInputStream bi = null;
                try {
                    bi = new BufferedInputStream(new FileInputStream(file));
                    bi.read(buffer, 0, size);
                } catch (Exception e) {
                    ToastUtils.showToast(SwtichRepairActivity2.this, "照片保存失败，请重试");
                    return;
                } finally {
                    if (bi != null) {
                        try {
                            bi.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                // Marked as not yet submitted; a successful report later updates the submit state
                // of every row for this repairID.
                info.setIsSubmit("0");
                info.setLatitude(stationLat);
                info.setLongitude(stationLon);
                info.setPhotoData(buffer);
                info.setPhotoLineIndex(mIndex);
                // The type code is chosen by grid position, so SwitchConsts2.list needs an entry
                // for each of the seven indexes.
                info.setPhotoTypeCode(SwitchConsts2.list.get(mIndex));
                info.setServiceOrderID(serviceOrderID);
                info.setRepairID(repairID);
                info.setRepairType("3");
                info.setTimestamp(System.currentTimeMillis());
                info.setReverseGeocodingTimes(0);
                boolean isok = DB4Repair.getInstance().savePhotoAndBindId(info);
                LogUtils.log("DBTEST", "保存数据库");
                if (isok) {
                    LogUtils.log("DBTEST", "保存数据库成功");
                    // The new photo goes just before the placeholder, so the placeholder stays
                    // last. Example: [p1, placeholder] becomes [p1, p2, placeholder].
                    list.add(list.size() != 0 ? list.size() - 1 : 0, info);
                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    // Size 9 means eight photos plus the placeholder. The placeholder is removed
                    // and the grid marked full, so every position then opens the viewer.
                    if (list.size() == 9) {
                        adapter.setIsFull(true);
                        list.remove(list.size() - 1);
                    }
                    adapter.update(list);
                } else {
                    ToastUtils.showToast(SwtichRepairActivity2.this, "照片保存失败，请重试");
                }
            }

            @Override
            public void onCancel() {
            }
        };
    }

    //注册button监听
    View.OnClickListener selectFault = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the fault type picker. The chosen types are read in getFault from a
            // FaultTypeMsgEvent, and onActivityResult does not handle request 1001 itself.
            Intent i = new Intent(SwtichRepairActivity2.this, FaultTypeActivity.class);
            startActivityForResult(i,1001);
        }
    };
    View.OnClickListener OnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    View.OnClickListener OnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Checks run in this order: network, required photo counts, stored photo rows,
            // description length and fault selection. The first check that fails shows its toast
            // and stops the submit.
            if (NetWorkUtils.checkNetwork(SwtichRepairActivity2.this) == NetWorkUtils.NONE) {
                ToastUtils.showToast(SwtichRepairActivity2.this, "请确认网络是否正常！");
                return;
            }
            // Counts include the placeholder, so a count below 2 means no photo has been taken for
            // that grid; a full grid of eight has no placeholder and passes.
            int[] photoCounts = new int[gvList.size()];
            for (int i = 0; i < gvList.size(); i++) {
                photoCounts[i] = dataList.get(i).size();
            }
            if (gvList.size() < 7) {
                return;
            }
            if (photoCounts[0] < 2) {
                ToastUtils.showToast(SwtichRepairActivity2.this, "【换上件】照片为必需！");
                return;
            }
            if (photoCounts[1] < 2) {
                ToastUtils.showToast(SwtichRepairActivity2.this, "【换上件厂家标识】照片为必需！");
                return;
            }
            if (photoCounts[2] < 2) {
                ToastUtils.showToast(SwtichRepairActivity2.this, "【换件过程】照片为必需！");
                return;
            }
            if (photoCounts[3] < 2) {
                ToastUtils.showToast(SwtichRepairActivity2.this, "【维修结果】照片为必需！");
                return;
            }
            // The last grid is found by gvList.size() - 1, which is index 6 once the size check
            // above has passed.
            if (photoCounts[gvList.size() - 1] < 2) {
                ToastUtils.showToast(SwtichRepairActivity2.this, "【客户确认合影】照片为必需！");
                return;
            }

            // The count sent to the server is the number of stored rows for this repairID, not the
            // size of the in-memory lists.
            List<TSRepairPhotosInfo> photos = DB4Repair.getInstance().getPhotosByRepairID(repairID);
            if (photos == null) {
                return;
            }
            String description = eidttext.getText().toString();
            if (description == null) {
                description = "";
            }
            // Example: a 101-character description is rejected here, while an empty one is sent as
            // is.
            if(description.length() > 100){
                ToastUtils.showToast(SwtichRepairActivity2.this,"描述最多可输入100字符");
                return;
            }

            // All three levels must be chosen; getFault sets them together from one event.
            if (faultOne == null || faultTwo == null || faultThree == null) {
                ToastUtils.showToast(SwtichRepairActivity2.this, "请选择主损件故障类别");
                return;
            }

            progressDialog.show();
            // Repair type "3" matches the type written on each photo row and on the cached
            // description.
            WorkReportLogic.reportRepair("", "3", description, serviceOrderID, photos.size() + "", "", "",
                    callback,
                    faultOne.getLevelNumber(), faultOne.getMainLossPartsName(), faultTwo.getLevelNumber(), faultTwo.getMainLossPartsName(), faultThree.getMainLossPartsName(), faultThree.getLevelNumber(), "");
        }
    };
    /**
     * 提交信息
     */
    Callback<ReportRepairBundle> callback = new Callback<ReportRepairBundle>() {
        @Override
        public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) {
            // The spinner is dismissed on every response and shown again below if the upload
            // starts.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Success needs a non-null body with resultCode 200. Otherwise the server message or a
            // generic failure toast is shown, and nothing local changes.
            if (response != null) {
                ReportRepairBundle bundle = response.body();
                if (bundle == null) {
                    ToastUtils.showToast(SwtichRepairActivity2.this, "提交失败");
                    return;
                } else if (bundle.resultCode != 200) {
                    ToastUtils.showToast(SwtichRepairActivity2.this, bundle.message);
                    return;
                }

                // Setting isReport here means onStop no longer writes a description back once the
                // server has accepted the report.
                DB4RepairBase.getInstance().deleteDescriptionByRepairID(repairID);
                isReport = true;
                // If marking the rows fails, the retry dialog's confirm runs the same update and
                // upload again through modifyDBFailListner.
                boolean isupdate = DB4Repair.getInstance().updateSubmitStateByepairID(repairID);
                if (isupdate) {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    if (TextUtils.isEmpty(serviceOrderID)) {
                        UploadPhotoService.startActionUploadImage(SwtichRepairActivity2.this, 101);
                    } else {
                        UploadPhotoService.startActionUploadImage(SwtichRepairActivity2.this, 101,
                                serviceOrderID);
                    }
                    // Ten seconds later the event below reaches closeProgressDialog, which shows
                    // the success dialog if the spinner is still up.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBusManager.post(new CloseProgressDialogEvent());
                        }
                    }, 10000);
                } else {
                    showDialog("提示", "提交失败，请重试", 2, modifyDBFailListner);
                }

            } else {
                ToastUtils.showToast(SwtichRepairActivity2.this, "网络连接失败");
            }
        }

        @Override
        public void onFailure(Call<ReportRepairBundle> call, Throwable t) {
            // On failure nothing local changes: the spinner is dismissed on the UI thread, and the
            // user may submit again.
            if (SwtichRepairActivity2.this != null) {
                ToastUtils.showToast(SwtichRepairActivity2.this, "请确认网络是否正常！");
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
    /**
     * Set after a successful report so that onStop skips saving the description;
     * closeProgressDialog also sets it.
     */
    private boolean isReport = false;

    /**
     * Created on the main thread, so delayed runnables posted here run there; onDestroy removes
     * them.
     */
    private Handler handler = new Handler();

    /**
     * Confirm retries marking the photos submitted. If that fails again, it shows the same dialog
     * with itself as listener, so the user can keep retrying until the update succeeds.
     */
    MyMessageDialog.CustomInterface modifyDBFailListner = new MyMessageDialog.CustomInterface() {
        @Override
        public void confirmMethod() {
            boolean isupdate = DB4Repair.getInstance().updateSubmitStateByepairID(repairID);
            if (isupdate) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                if (TextUtils.isEmpty(serviceOrderID)) {
                    UploadPhotoService.startActionUploadImage(SwtichRepairActivity2.this, 101);
                } else {
                    UploadPhotoService.startActionUploadImage(SwtichRepairActivity2.this, 101,
                            serviceOrderID);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending ten-second event so it is not posted after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        EventBusManager.unregister(this);
    }

    /**
     * Shows a non-cancelable MyMessageDialog. Type 1 passes true as the last setMessage argument
     * and any other type passes false; the listener is attached after show.
     */
    public void showDialog(String title, String contant, int type,MyMessageDialog.CustomInterface confirmListner) {
        final MyMessageDialog dialog = new MyMessageDialog(SwtichRepairActivity2.this, R.style.myStyle);
        dialog.setCancelable(false);
        if (type == 1) {
            dialog.setMessage(title, contant, "确定", "取消", true);
        } else {
            dialog.setMessage(title, contant, "确定", "取消", false);
        }
        dialog.show();

        dialog.setListener(confirmListner);
    }
    /**
     * Confirm on the success dialog closes the activity.
     */
    MyMessageDialog.CustomInterface successListener = new MyMessageDialog.CustomInterface() {
        @Override
        public void confirmMethod() {
            SwtichRepairActivity2.this.finish();
        }

        @Override
        public void cancelMethod() {

        }
    };

    /**
     * Acts only while the spinner is showing, so a later duplicate event does not open a second
     * success dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProgressDialog(CloseProgressDialogEvent closeProgressDialogEvent) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            isReport = true;
            showDialog("提示", "提交成功，请返回！", 2, successListener);
        }
    }
    /**
     * Fault levels one to three from the picker; all are null until a FaultTypeMsgEvent arrives,
     * and submit is blocked while any is null.
     */
    private FaultBean faultOne;
    private FaultBean faultTwo;
    private FaultBean faultThree;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFault(FaultTypeMsgEvent faultTypeMsgEvent){
        Log.d("Trace：","getFault(SwtichRepairActivity2.java:590)-->>"+faultTypeMsgEvent.toString());
        faultOne = faultTypeMsgEvent.getFaultOneBean();
        faultTwo = faultTypeMsgEvent.getFaultTwoBean();
        faultThree = faultTypeMsgEvent.getFaultThreeBean();
        // The label is only updated when all three levels are present, but a partial event still
        // overwrites the fields above.
        if(faultOne!=null && faultTwo!=null && faultThree!=null){
            tv_fault_type.setText(faultOne.getMainLossPartsName()+"-"+faultTwo.getMainLossPartsName()+"-"+faultThree.getMainLossPartsName());
        }
    }
    /**
     * Starts location updates with a 2000 ms argument and keeps the last successful fix in
     * stationLat and stationLon. Each call creates a new ZhLocationUtils; onStop stops the current
     * one before onRestart creates the next.
     */
    public void getLonAndLat() {
        zhLocationUtils = new ZhLocationUtils();
        zhLocationUtils.startLocation(this, 2 * 1000, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                // A null result counts as a failure, the same as onFailure, and any previous fix
                // is kept.
                if (zhLocationBean != null) {
                    stationLat = zhLocationBean.lat;
                    stationLon = zhLocationBean.lon;
                } else {
                    if (errorCount < 5) {
                        ToastUtils.showToast(SwtichRepairActivity2.this, "获取经纬度失败");
                    }
                    errorCount++;
                }
            }

            @Override
            public void onFailure() {
                if (errorCount < 5) {
                    ToastUtils.showToast(SwtichRepairActivity2.this, "获取经纬度失败");
                }
                errorCount++;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }

    }
    @Override
    protected void onRestart() {
        super.onRestart();
        getLonAndLat();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location is started in onCreate, stopped here and started again in onRestart.
        zhLocationUtils.stopLocation();
        if (isReport) {
            return;
        }

        // Saves the typed description so that onCreate restores it next time; saving is skipped
        // when the text is empty or repairID is missing. The first save inserts a row and keeps it
        // in baseinfo, and later stops update that row.
        String description = eidttext.getText().toString();
        if (!TextUtils.isEmpty(description) && !TextUtils.isEmpty(repairID)) {
            if (baseinfo == null) {
                baseinfo = new TSRepairBaseInfo();
                baseinfo.setRepairID(repairID);
                baseinfo.setRepairDescription(description);
                baseinfo.setRepairType("3");//维修类型   维修：2 ，换件：3
                baseinfo.setServiceOrderID(serviceOrderID);
                DB4RepairBase.getInstance().saveDescription(baseinfo);
            } else {
                baseinfo.setRepairDescription(description);
                DB4RepairBase.getInstance().updateDescription(baseinfo);
            }
        }
    }
}
