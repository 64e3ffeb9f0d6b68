/*
 * Collects photos for a maintenance repair in six grids and submits a repair report for the work
 * order. onCreate reads the work order from the arguments, onCreateView binds the grids, and
 * setData fills each grid from photos cached in DB4Repair, ending each list with an add
 * placeholder while it has room. Tapping the placeholder takes a photo stamped with the current
 * location, stores it in the database and inserts it into the grid; tapping a photo opens a
 * viewer. The submit button checks the network, the required photo lines and the chosen
 * maintenance items, then calls WorkReportLogic.reportRepair. On success the photos are marked
 * submitted and the upload service is started, and a delayed CloseProgressDialogEvent closes the
 * spinner and shows a dialog that finishes the activity.
 */
package com.welvivik.fax.station.activity.repair;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.event.RepairPriceMsgEvent;
import com.welvivik.fax.station.activity.repair.beans.CloseProgressDialogEvent;
import com.welvivik.fax.station.activity.repair.beans.MaintanenceConsts;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.adapter.MyGridView;
import com.welvivik.fax.station.adapter.RepairPhotoGridViewAdapter2;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.dralafen.DB4Repair;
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
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaintenanceRepairFragment extends BaseRepairFragment {

    /**
     * Work order code sent with the report and to the upload service; stays empty when the
     * arguments carry no work order.
     */
    public String serviceOrderID = "";
    /**
     * Record key used to load, save and mark the cached photos in DB4Repair.
     */
    public String repairID = "";
    public TakePhotoUtil dialog;
    private AppBaseActivity mContext;
    private WorkOrderInfo workOrderInfo;
    /**
     * Photo list per grid, keyed by the grid's position in gvList (0 to 5); a list that is not
     * full ends with a placeholder item whose photo index is 2000.
     */
    private HashMap<Integer, ArrayList<TSRepairPhotosInfo>> dataList;
    /**
     * Adapter per grid, using the same keys as dataList, so that index i always refers to the same
     * grid, list and adapter.
     */
    private HashMap<Integer, RepairPhotoGridViewAdapter2> adapterList;

    /**
     * Shared by all grids, so the 1000 ms camera debounce applies across grids and not to each
     * grid separately.
     */
    private long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Last location fix; both values stay 0 until a fix arrives, and the item click handler treats
     * 0 as no location.
     */
    private double stationLat;
    private double stationLon;
    /**
     * Submit handler: validates the form and only then sends the report, with the result handled
     * in callback.
     */
    View.OnClickListener OnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetWorkUtils.checkNetwork(getActivity()) == -1) {
                ToastUtils.showToast(getActivity(), "请确认网络是否正常！");
                return;
            }

            // Each count includes the placeholder while a grid is not full, so a count of 2 means
            // one real photo, for example [photo, placeholder].
            int count = gvList.size();
            int[] imageCounts = new int[count];
            for (int i = 0; i < gvList.size(); i++) {
                imageCounts[i] = dataList.get(i).size();
            }
            // The index checks below read positions 0 to 4, so fewer than six grids ends the
            // submit quietly.
            if (count < 6) {
                return;
            }
            // The price tip check comes from the base class; a true result stops the submit before
            // any photo check.
            if (isShowPriceTip(workOrderInfo)) {
                return;
            }
            if (imageCounts[0] < 2) {
                ToastUtils.showToast(getActivity(), "【行驶证照片】照片为必需！");
                return;
            }

            if (imageCounts[1] < 2) {
                ToastUtils.showToast(getActivity(), "【里程表】照片为必需！");
                return;
            }

            if (imageCounts[2] < 2) {
                ToastUtils.showToast(getActivity(), "【后桥铭牌】照片为必需！");
                return;
            }

            if (workOrderInfo != null) {
                String truckType = workOrderInfo.getTruckType();
                if (truckType != null && (truckType.equals("1"))) {
                    if (imageCounts[3] < 2) {
                        ToastUtils.showToast(getActivity(), "【变速箱铭牌】照片为必需！");
                        return;
                    }
                    if (imageCounts[4] < 2) {
                        ToastUtils.showToast(getActivity(), "【发动机铭牌】照片为必需！");
                        return;
                    }
                }
            }

            // The total photo count sent with the report comes from the database and not from the
            // grids, so it has no placeholders.
            List<TSRepairPhotosInfo> reportPhotos = DB4Repair.getInstance().getPhotosByRepairID(repairID);
            if (reportPhotos == null) {
                return;
            }

            // The spinner is shown before the maintenance item check, so every early return after
            // this point must dismiss it.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            String wintergardenUrl = "";
            String reportRepairStrWintergarden = "";
            String id = "";
            // Maintenance items are required only when getCommodityCar is "0"; otherwise the item
            // strings and the id stay empty.
            if (workOrderInfo != null && ("0".equals(workOrderInfo.getCommodityCar()))) {
                WorkRepairActivity activity = (WorkRepairActivity) getActivity();
                Map<String, String> map = activity.getCheckboxValue();
                String reportRepairStr = "";
                if (map != null && map.get("name") != null) {
                    reportRepairStr = map.get("name");
                    wintergardenUrl = map.get("code");
                    id = map.get("isFirst");
                }

                if (TextUtils.isEmpty(reportRepairStr) || TextUtils.isEmpty(wintergardenUrl)) {
                    com.common.utils.ToastUtils.showShort("请选择保养项目");
                    progressDialog.dismiss();
                    return;
                }
                // Drops the last character of the item names; for example "a,b," becomes "a,b". An
                // empty string never reaches this point, because the check above returns first.
                reportRepairStrWintergarden = reportRepairStr.substring(0, reportRepairStr.length() - 1);
            }

            // Type "5" matches the repair type stored with each photo in cameraCallback.
            WorkReportLogic.reportRepair(id, "5", "", serviceOrderID,
                    "" + reportPhotos.size(), reportRepairStrWintergarden, wintergardenUrl, callback, "", "", "", "", "", "",getAdditional());

        }
    };

    /**
     * Retry action for a failed local state update: confirming runs the same update, upload and
     * delayed close as a successful response, and reopens itself if the update fails again.
     */
    MyMessageDialog.CustomInterface modifyDBFailListner = new MyMessageDialog.CustomInterface() {
        @Override
        public void confirmMethod() {
            if (DB4Repair.getInstance().updateSubmitStateByepairID(repairID)) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // Without a work order code the upload service is started with only the request
                // code 101.
                if (TextUtils.isEmpty(serviceOrderID)) {
                    UploadPhotoService.startActionUploadImage(getActivity(), 101);
                } else {
                    UploadPhotoService.startActionUploadImage(getActivity(), 101, serviceOrderID);
                }

                // After 10 seconds the close event dismisses the spinner through
                // closeProgressDialog and shows the success dialog.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBusManager.post(new CloseProgressDialogEvent());
                    }
                }, 10 * 1000);

            } else {
                showDialog("提示", "提交失败，请重试!", 2, modifyDBFailListner);
            }
        }

        @Override
        public void cancelMethod() {

        }
    };

    /**
     * Confirming the success dialog finishes the host activity.
     */
    MyMessageDialog.CustomInterface successListener = new MyMessageDialog.CustomInterface() {
        @Override
        public void confirmMethod() {
            getActivity().finish();
        }

        @Override
        public void cancelMethod() {

        }
    };


    /**
     * Handles the reportRepair result: the report must succeed on the server before the local
     * photos are marked submitted and uploaded.
     */
    Callback<ReportRepairBundle> callback = new Callback<ReportRepairBundle>() {
        @Override
        public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) {
            // The fragment may already be detached when the response arrives; then no UI is
            // touched.
            if (getActivity() == null) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (response != null) {
                ReportRepairBundle data = response.body();
                if (data == null) {
                    ToastUtils.showToast(getActivity(), "提交失败");
                    return;
                }
                // Any resultCode other than 200 shows the server message and leaves the local
                // state unchanged, so the user can submit again.
                if (data.resultCode != 200) {
                    ToastUtils.showToast(getActivity(), data.message);
                    return;
                }
                //上报成功，更新本地提交状态
                if (DB4Repair.getInstance().updateSubmitStateByepairID(repairID)) {
                    // The spinner was dismissed above and is shown again here, so it stays visible
                    // during the upload until the delayed close event.
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    if (TextUtils.isEmpty(serviceOrderID)) {
                        UploadPhotoService.startActionUploadImage(getActivity(), 101);
                    } else {
                        UploadPhotoService.startActionUploadImage(getActivity(), 101, serviceOrderID);
                    }

                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBusManager.post(new CloseProgressDialogEvent());
                        }
                    }, 10 * 1000);
                    // Reports a finished repair to the base class once the local state is updated.
                    setRepairStatus(true, "");
                } else {
                    // The server already accepted the report, so the retry only repeats the local
                    // update and upload, not the network call.
                    showDialog("提示", "提交失败，请重试", 2, modifyDBFailListner);
                }
            } else {
                ToastUtils.showToast(getActivity(), "网络连接失败");
            }
        }

        @Override
        public void onFailure(Call<ReportRepairBundle> call, Throwable t) {
            if (getActivity() != null) {
                ToastUtils.showToast(getActivity(), "请确认网络是否正常！");
                // The dismiss is posted to the UI thread, so the spinner is closed there whichever
                // thread runs this callback.
                getActivity().runOnUiThread(new Runnable() {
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
    private MyGridView gv1;
    private MyGridView gv2;
    private MyGridView gv4;
    private MyGridView gv5;
    private MyGridView gv6;
    private MyGridView gv7;
    private Button button;
    private TextView tvBianSuXiang;
    private TextView tvFadongJi;
    /**
     * Grid order sets the photo line index: gv1 to gv7 become indices 0 to 5, with no gv3.
     */
    private ArrayList<MyGridView> gvList;
    private ProgressDialog progressDialog;
    private View rootView;
    private ServiceRecordInfo serviceRecordInfo;
    private ZhLocationUtils zhLocationUtils;

    /**
     * getArguments must return a Bundle here, because its entries are read without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (AppBaseActivity) getActivity();
        // Registered for closeProgressDialog and unregistered in onDestroy.
        EventBusManager.register(this);
        Bundle arguments = getArguments();
        serviceRecordInfo = (ServiceRecordInfo) arguments.getSerializable("ServiceRecordInfo");
        workOrderInfo = (WorkOrderInfo) arguments.getSerializable("WorkOrderInfo");
        if (workOrderInfo != null) {
            // repairID and serviceOrderID come from the work order, so without one they stay
            // empty.
            repairID = workOrderInfo.getNextOpRecordKey();
            serviceOrderID = workOrderInfo.getWoCode();
            LogUtils.log("xxxxxx", "oncreate repairId : " + repairID);
        }
        dataList = new HashMap<>();
        adapterList = new HashMap<>();

        // The spinner cannot be cancelled by touch or back; it closes only through the code paths
        // in this class.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("信息提交中...");
        progressDialog.setIndeterminate(true);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.progress_rotate);
        progressDialog.setIndeterminateDrawable(drawable);
        progressDialog.setCancelable(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The work order must be set in onCreate before initRepairViewId runs; setData runs last
        // because it needs gvList and the two label views.
        rootView = inflater.inflate(R.layout.fragment_maintenance_repair_layout, null);
        if (workOrderInfo != null) {
            initRepairViewId(rootView, workOrderInfo);
        }
        gv1 = (MyGridView) rootView.findViewById(R.id.gv1);
        gv2 = (MyGridView) rootView.findViewById(R.id.gv2);
        gv4 = (MyGridView) rootView.findViewById(R.id.gv4);
        gv5 = (MyGridView) rootView.findViewById(R.id.gv5);
        gv6 = (MyGridView) rootView.findViewById(R.id.gv6);
        gv7 = (MyGridView) rootView.findViewById(R.id.gv7);
        tvBianSuXiang = (TextView) rootView.findViewById(R.id.textview_biansuxiang);
        tvFadongJi = (TextView) rootView.findViewById(R.id.textview_fadongji);
        button = (Button) rootView.findViewById(R.id.button);
        button.setOnClickListener(OnSubmitClick);
        gvList = new ArrayList<>();
        gvList.add(gv1);
        gvList.add(gv2);
        gvList.add(gv4);
        gvList.add(gv5);
        gvList.add(gv6);
        gvList.add(gv7);
        setData();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The repair type field comes from the base class; location tracking starts on each
        // onStart and stops in onStop.
        mRepairType = 4;
        getLonAndLat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);

    }

    /**
     * Builds the list and adapter for each grid, restoring cached photos for this repairID when
     * there are any.
     */
    private void setData() {

        setLayout();
        // Rows are grouped by their stored photo line index; an index outside 0 to 5 is skipped.
        List<TSRepairPhotosInfo> tsRepairPhotosInfos = DB4Repair.getInstance().getPhotosByRepairID(repairID);
        if (tsRepairPhotosInfos != null && tsRepairPhotosInfos.size() > 0) {
            HashMap<Integer, ArrayList<TSRepairPhotosInfo>> map = getCacheMap();
            for (int i = 0; i < tsRepairPhotosInfos.size(); i++) {
                TSRepairPhotosInfo info = tsRepairPhotosInfos.get(i);
                int index = info.getPhotoLineIndex();
                if (index < 0 || index >= gvList.size()) {
                    continue;
                }
                ArrayList<TSRepairPhotosInfo> list = map.get(index);
                list.add(info);
            }

            // A grid with fewer than 8 photos gets a placeholder at the end; example: 3 cached
            // photos give [p, p, p, placeholder], size 4.
            for (int i = 0; i < gvList.size(); i++) {
                if (map.containsKey(i)) {
                    ArrayList<TSRepairPhotosInfo> list = map.get(i);
                    boolean isFull = false;
                    if (list.size() < 8) {
                        TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                        info.setPhotoIndex(2000);
                        list.add(info);
                    } else {
                        isFull = true;
                    }

                    RepairPhotoGridViewAdapter2 repairGridViewAdapter = new RepairPhotoGridViewAdapter2(getActivity(), list);
                    repairGridViewAdapter.setIsFull(isFull);
                    repairGridViewAdapter.setRepair(true);
                    dataList.put(i, list);
                    adapterList.put(i, repairGridViewAdapter);
                    MyGridView gridView = gvList.get(i);
                    gridView.setAdapter(repairGridViewAdapter);
                    // Each grid gets its own click handler bound to index i, which also owns the
                    // camera callback for that grid.
                    new MyOnItemClick(i).onItemclick(gridView);

                } else {
                    ArrayList<TSRepairPhotosInfo> list = new ArrayList<TSRepairPhotosInfo>();
                    TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                    info.setPhotoIndex(2000);
                    list.add(info);
                    RepairPhotoGridViewAdapter2 repairGridViewAdapter = new RepairPhotoGridViewAdapter2(getActivity(), list);
                    repairGridViewAdapter.setRepair(true);
                    dataList.put(i, list);
                    adapterList.put(i, repairGridViewAdapter);
                    MyGridView gridView = gvList.get(i);
                    gridView.setAdapter(repairGridViewAdapter);
                    new MyOnItemClick(i).onItemclick(gridView);
                }
            }


        } else {
            //没有图片缓存
            LogUtils.log("xxxxxx", "无缓存");
            // With nothing cached, every grid starts with only the placeholder, so each count is 1
            // and the required lines fail validation.
            for (int i = 0; i < gvList.size(); i++) {
                ArrayList<TSRepairPhotosInfo> list = new ArrayList<TSRepairPhotosInfo>();
                TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                info.setPhotoIndex(2000);
                list.add(info);
                RepairPhotoGridViewAdapter2 repairGridViewAdapter = new RepairPhotoGridViewAdapter2(getActivity(), list);
                repairGridViewAdapter.setRepair(true);
                dataList.put(i, list);
                adapterList.put(i, repairGridViewAdapter);
                MyGridView gridView = gvList.get(i);
                gridView.setAdapter(repairGridViewAdapter);
                new MyOnItemClick(i).onItemclick(gridView);
            }
        }
    }


    /**
     * Marks the gearbox and engine labels as required when the truck type is "1", matching the
     * extra checks in OnSubmitClick; a null type leaves the labels unchanged.
     */
    private void setLayout() {
        if (workOrderInfo != null) {
            String truckType = workOrderInfo.getTruckType();
            if (truckType != null) {
                LogUtils.log("xxxxxx", "卡车类型：" + truckType);
                if (truckType.equals("1")) {
                    Drawable img = getActivity().getResources().getDrawable(R.drawable.ic_important);
                    // setCompoundDrawables draws with the drawable's bounds, so they are set to
                    // its minimum size first.
                    img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                    tvBianSuXiang.setCompoundDrawables(img, null, null, null);
                    tvFadongJi.setCompoundDrawables(img, null, null, null);

                } else {
                    tvFadongJi.setCompoundDrawables(null, null, null, null);
                    tvBianSuXiang.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    }

    /**
     * Returns an empty list for every grid index, so map.get(index) in setData is never null for
     * an index in range.
     */
    public HashMap<Integer, ArrayList<TSRepairPhotosInfo>> getCacheMap() {
        HashMap<Integer, ArrayList<TSRepairPhotosInfo>> map = new HashMap<>();
        for (int i = 0; i < gvList.size(); i++) {
            map.put(i, new ArrayList<TSRepairPhotosInfo>());
        }
        return map;
    }

    /**
     * A resultOk of 1 passes true as the last argument of setMessage and any other value passes
     * false; dialogs here cannot be cancelled and act only through the listener.
     */
    public void showDialog(String title, String msg, int resultOk, MyMessageDialog.CustomInterface listner) {
        MyMessageDialog myMessageDialog = new MyMessageDialog(getActivity(), R.style.myStyle);
        myMessageDialog.setCancelable(false);
        if (resultOk == 1) {
            myMessageDialog.setMessage(title, msg, "确定", "取消", true);
        } else {
            myMessageDialog.setMessage(title, msg, "确定", "取消", false);
        }
        myMessageDialog.show();
        myMessageDialog.setListener(listner);
    }

    /**
     * The success dialog appears only if the spinner is still showing, so a second close event
     * after the dismiss has no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProgressDialog(CloseProgressDialogEvent event) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            showDialog("提示", "提交成功，请返回！", 2, successListener);
        }
    }

    /**
     * Starts location updates; each fix overwrites stationLat and stationLon, so photos take the
     * most recent fix.
     */
    public void getLonAndLat() {
        zhLocationUtils = new ZhLocationUtils();
        zhLocationUtils.startLocation(getContext(), 2000, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bean) {
                if (bean != null) {
                    stationLat = bean.lat;
                    stationLon = bean.lon;
                } else {
                    // errorCount is never reset, so the failure toast appears only for the first
                    // five failures of the fragment's life, counted across restarts.
                    if (errorCount < 5) {
                        ToastUtils.showToast(getContext(), "获取经纬度失败");
                    }
                    errorCount++;
                }
            }

            @Override
            public void onFailure() {
                if (errorCount < 5) {
                    ToastUtils.showToast(getContext(), "获取经纬度失败");
                }
                errorCount++;
            }
        });
    }

    private int errorCount;

    @Override
    public void onStop() {
        super.onStop();
        // zhLocationUtils is created in onStart, so it is set by the time onStop runs.
        zhLocationUtils.stopLocation();
    }

    /**
     * Binds the click handling and the camera callback of one grid to its index, so a taken photo
     * goes to the grid that was tapped.
     */
    class MyOnItemClick {
        private int mIndex;

        public MyOnItemClick(int index) {
            this.mIndex = index;
        }

        /**
         * A tap on the last item of a grid that is not full takes a new photo; any other tap opens
         * the photo viewer.
         */
        public void onItemclick(MyGridView gridView) {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //点击图片时发送价格提示事件
                    EventBusManager.post(new RepairPriceMsgEvent(true));
                    RepairPhotoGridViewAdapter2 repairGridViewAdapter = adapterList.get(mIndex);
                    ArrayList<TSRepairPhotosInfo> list = dataList.get(mIndex);
                    if (!repairGridViewAdapter.isFull() && position == list.size() - 1) {
                        // No photo can be taken until a location fix has set both coordinates.
                        if (stationLat != 0 && stationLon != 0) {
                            dialog = new TakePhotoUtil(mContext, cameraCallback, true);
                            long time = System.currentTimeMillis();
                            // Taps within 1000 ms of the last accepted tap are ignored.
                            if ((time - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                                lastClickTime = time;
                                dialog.takePhoto();
                            }
                        } else {
                            ToastUtils.showToast(getContext(), "获取经纬度失败");
                        }
                    } else {
                        Intent i = new Intent(getActivity(), PhotoDialogActivity.class);
                        i.putExtra("flag", 103);
                        i.putExtra("currentPosition", position);
                        boolean full = repairGridViewAdapter.isFull();
                        i.putExtra("isfull", full);
                        // The viewer gets the list through the static BitmapList.bitmaps field,
                        // including the placeholder when the grid is not full.
                        BitmapList.bitmaps = list;
                        startActivity(i);
                    }
                }
            });
        }

        /**
         * Stores a taken photo in the database and then shows it in this grid; nothing is added to
         * the grid if the save fails.
         */
        TakePhotoUtil.OnSelectCallback_onlyCamera cameraCallback = new TakePhotoUtil.OnSelectCallback_onlyCamera() {
            @Override
            public void onTakePicture(File resultFile) {

                // A work order code and record key are needed to link the photo to the report.
                if (workOrderInfo == null || TextUtils.isEmpty(workOrderInfo.getWoCode()) || TextUtils.isEmpty(workOrderInfo.getNextOpRecordKey())) {
                    ToastUtils.showToast(getActivity(), "获取工单号失败");
                    return;
                }

                ArrayList<TSRepairPhotosInfo> list = dataList.get(mIndex);
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (resultFile == null) {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                    return;
                }
                // The file is read into memory with one read call and stored as bytes in the photo
                // record.
                int len = (int) resultFile.length();
                byte[] data = new byte[len];
                BufferedInputStream bis = null;
                try {
                    bis = new BufferedInputStream(new FileInputStream(resultFile));
                    bis.read(data, 0, len);
                } catch (Exception e) {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                    return;
                } finally {
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                info.setIsSubmit("0");
                info.setLatitude(stationLat);
                info.setLongitude(stationLon);
                info.setPhotoData(data);
                info.setPhotoLineIndex(mIndex);
                // MaintanenceConsts.list is read by grid index, so it must have an entry for each
                // of the six grids.
                info.setPhotoTypeCode(MaintanenceConsts.list.get(mIndex));
                info.setServiceOrderID(serviceOrderID);
                info.setRepairID(repairID);
                info.setRepairType("5");
                info.setTimestamp(System.currentTimeMillis());
                info.setReverseGeocodingTimes(0);
                boolean savePhotoAndBindId = DB4Repair.getInstance().savePhotoAndBindId(info);
                LogUtils.log("DBTEST", "保存数据库");
                if (savePhotoAndBindId) {
                    LogUtils.log("DBTEST", "保存数据库成功");
                    // The photo goes just before the placeholder; example: [placeholder] becomes
                    // [photo, placeholder].
                    int posit = list.size() == 0 ? 0 : list.size() - 1;
                    list.add(posit, info);
                    RepairPhotoGridViewAdapter2 repairGridViewAdapter = adapterList.get(mIndex);
                    // Eight photos plus the placeholder make 9 items, so the grid is marked full
                    // and the placeholder is removed, leaving 8 photos.
                    if (list.size() == 9) {
                        repairGridViewAdapter.setIsFull(true);
                        list.remove(list.size() - 1);
                    }
                    repairGridViewAdapter.update(list);
                } else {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                }
            }

            @Override
            public void onCancel() {

            }
        };
    }
}
