/*
 * Builds a photo-evidence screen for a repair record. Ten photo grids are each backed by a list in
 * dataList and an adapter in adapterList, keyed by grid index 0 to 9, and are filled from photos
 * already stored in DB4Repair for repairID, or start empty. Tapping a grid's trailing slot takes a
 * picture, which is saved to the database with the grid index and the last location fix, then
 * inserted into that grid. Submitting checks the network and per-grid photo counts, reports the
 * repair through WorkReportLogic, and on success marks the stored photos submitted and starts
 * UploadPhotoService. A delayed EventBus event then closes the spinner and offers a dialog that
 * finishes the activity.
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
import android.widget.LinearLayout;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.CloseProgressDialogEvent;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.SwitchConsts1;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.adapter.MyGridView;
import com.welvivik.fax.station.adapter.RepairPhotoGridViewAdapter2;
import com.welvivik.fax.station.fragment.BaseFragment;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 换下件
 */
public class EmergentSwitchRepairFragment extends BaseFragment {
    private View rootView;
    /**
     * Grid views in on-screen order; gvList holds them so that list position i is the grid index
     * used as the key in dataList and adapterList, and as each saved photo's line index.
     */
    private MyGridView gv1, gv2, gv3, gv4, gv5, gv6, gv7, gv8, gv9, gv10;
    private ArrayList<MyGridView> gvList;
    private LinearLayout layout1, layout2, layout3;
    /**
     * Both are taken from the WorkOrderInfo argument in onCreate and keep their defaults if that
     * argument is absent. repairID is the key for reading and saving cached photos; serviceOrderID
     * is sent with the report and the upload.
     */
    public String serviceOrderID = "", repairID = "";
    private WorkOrderInfo workOrderInfo;
    public TakePhotoUtil dialog;
    private Button button;

    private ServiceRecordInfo serviceRecordInfo;
    private ProgressDialog progressDialog;

    /**
     * Per-grid photo lists keyed by grid index. While a grid has room, its list ends with one
     * extra entry whose photo index is 2000. That entry sits at the last grid position and acts as
     * the take-photo slot, and submit counts include it.
     */
    private HashMap<Integer, ArrayList<TSRepairPhotosInfo>> dataList;
    /**
     * Adapters keyed by the same grid index; each is built on the same list object that dataList
     * holds for that index, so list edits reach the grid through adapter.update.
     */
    private HashMap<Integer, RepairPhotoGridViewAdapter2> adapterList;
    private ArrayList<TSRepairPhotosInfo> listBase;
    private AppBaseActivity mContext;

    /**
     * Time of the last camera launch, shared by all ten grids, so taps on any grids within
     * MIN_CLICK_DELAY_TIME (1000 ms) of a launch do not open the camera again.
     */
    private long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1 * 1000;

    private ZhLocationUtils zhLocationUtils;
    /**
     * Last location fix, written by the location callback. Zero in both means no fix yet, and the
     * camera is refused until both are non-zero.
     */
    private double stationLon;
    private double stationLat;

    /**
     * Reads the ServiceRecordInfo and WorkOrderInfo arguments, so getArguments must not be null.
     * Registers for EventBus here to match the unregister in onDestroy, and builds the
     * non-cancelable spinner that every submit step reuses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext= (AppBaseActivity) getActivity();
        EventBusManager.register(this);
        listBase = new ArrayList<TSRepairPhotosInfo>();
        serviceRecordInfo = (ServiceRecordInfo) getArguments().getSerializable("ServiceRecordInfo");
        workOrderInfo = (WorkOrderInfo) getArguments().getSerializable("WorkOrderInfo");
        if (workOrderInfo != null) {
            repairID = workOrderInfo.getNextOpRecordKey();
            serviceOrderID = workOrderInfo.getWoCode();
            LogUtils.log("xxxxxx", "oncreate repairId : " + repairID);
        }
        dataList = new HashMap<Integer, ArrayList<TSRepairPhotosInfo>>();
        adapterList = new HashMap<>();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);										// 设置风格为圆形进度条
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("信息提交中...");																// 设置提示信息
        progressDialog.setIndeterminate(true);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.progress_rotate);	 // 设置图标
        progressDialog.setIndeterminateDrawable(drawable);
        progressDialog.setCancelable(false);
    }

    /**
     * Inflates the layout, collects the ten grids in order and wires the submit button; setData
     * needs gvList and the three layouts, so it runs only after they are found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_switch_repair_layout, null);
        gv1 = (MyGridView) rootView.findViewById(R.id.gv1);
        gv2 = (MyGridView) rootView.findViewById(R.id.gv2);
        gv3 = (MyGridView) rootView.findViewById(R.id.gv3);
        gv4 = (MyGridView) rootView.findViewById(R.id.gv4);
        gv5 = (MyGridView) rootView.findViewById(R.id.gv5);
        gv6 = (MyGridView) rootView.findViewById(R.id.gv6);
        gv7 = (MyGridView) rootView.findViewById(R.id.gv7);
        gv8 = (MyGridView) rootView.findViewById(R.id.gv8);
        gv9 = (MyGridView) rootView.findViewById(R.id.gv9);
        gv10 = (MyGridView) rootView.findViewById(R.id.gv10);
        button = (Button) rootView.findViewById(R.id.button);
        button.setOnClickListener(OnSubmitClick);

        gvList = new ArrayList<MyGridView>();
        gvList.add(gv1);
        gvList.add(gv2);
        gvList.add(gv3);
        gvList.add(gv4);
        gvList.add(gv5);
        gvList.add(gv6);
        gvList.add(gv7);
        gvList.add(gv8);
        gvList.add(gv9);
        gvList.add(gv10);

        layout1 = (LinearLayout) rootView.findViewById(R.id.layout1);
        layout2 = (LinearLayout) rootView.findViewById(R.id.layout2);
        layout3 = (LinearLayout) rootView.findViewById(R.id.layout3);

        setData();
        return rootView;
    }

    /**
     * Hides sections by work type. For types "2" and "1", all three layouts are hidden unless this
     * is a first repair (isFirstRepair "1"); a first repair of type "1" hides only layout2, while
     * one of type "2" shows all three. Other work types leave every layout visible. A missing
     * record or work type only shows a toast, and setData still fills the grids.
     */
    private void initLayout() {
        if (serviceRecordInfo == null || serviceRecordInfo.getWoType() == null) {
            ToastUtils.showToast(getActivity(), "缺少必须参数");
            return;
        }
        if (serviceRecordInfo.getWoType().equals("2")) {
            if (serviceRecordInfo.getIsFirstRepair() == null || !serviceRecordInfo.getIsFirstRepair().equals("1")) {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
            }
        } else if (serviceRecordInfo.getWoType().equals("1")) {
            if (serviceRecordInfo.getIsFirstRepair() == null || !serviceRecordInfo.getIsFirstRepair().equals("1")) {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
            } else {
                layout2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills every grid from the photos cached for repairID. With no cache, each grid gets a list
     * holding only the take-photo entry. Otherwise photos are grouped by line index and each grid
     * gets its group plus the take-photo entry, or no extra entry once it holds 8 photos, in which
     * case its adapter is marked full.
     */
    private void setData() {
        initLayout();
        List<TSRepairPhotosInfo> list = DB4Repair.getInstance().getPhotosByRepairID(repairID);
        if (list == null || list.size() <= 0) {
            LogUtils.log("xxxxxx", "无缓存");
            for (int i = 0; i < gvList.size(); i++) {
                ArrayList<TSRepairPhotosInfo> tempListBase = new ArrayList<TSRepairPhotosInfo>();
                TSRepairPhotosInfo tsRepairPhotosInfo = new TSRepairPhotosInfo();
                tsRepairPhotosInfo.setPhotoIndex(2000);
                tempListBase.add(tsRepairPhotosInfo);

                RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), tempListBase);
                adapter.setRepair(true);
                dataList.put(i, tempListBase);
                adapterList.put(i, adapter);
                MyGridView gv = gvList.get(i);
                gv.setAdapter(adapter);
                MyOnItemClick clicklistener = new MyOnItemClick(i);
                clicklistener.onItemclick(gv);
            }
        } else {
            // getCacheMap pre-creates an empty list for each index 0 to 9, so tempMap.get below
            // never returns null inside the range check.
            HashMap<Integer, ArrayList<TSRepairPhotosInfo>> tempMap = getCacheMap();
            for (int i = 0; i < list.size(); i++) {
                TSRepairPhotosInfo info = list.get(i);
                int position = info.getPhotoLineIndex();
                // Photos whose line index is outside 0 to 9 are dropped. For example, a cached
                // photo with line index 4 joins the fifth grid's list, in the order the database
                // returned it.
                if (position >= 0 && position < gvList.size()) {
                    tempMap.get(position).add(info);
                }
            }
            for (int i = 0; i < gvList.size(); i++) {
                if (tempMap.containsKey(i)) {
                    ArrayList<TSRepairPhotosInfo> tempList = tempMap.get(i);
                    boolean isFull = false;
                    // 8 is the grid's capacity. With 7 cached photos the list becomes 7 photos
                    // plus the take-photo entry; with 8 or more, no entry is added and the adapter
                    // is flagged full, so every tap opens the viewer.
                    if (tempList.size() < 8) {
                        TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                        info.setPhotoIndex(2000);
                        tempList.add(info);
                    } else {
                        isFull = true;
                    }
                    RepairPhotoGridViewAdapter2 adapter2 = new RepairPhotoGridViewAdapter2(getActivity(), tempList);
                    adapter2.setIsFull(isFull);
                    adapter2.setRepair(true);
                    dataList.put(i, tempList);
                    adapterList.put(i, adapter2);
                    MyGridView gv = gvList.get(i);
                    gv.setAdapter(adapter2);
                    // Each grid gets its own MyOnItemClick bound to index i, so its taps and new
                    // photos go to that grid's list and adapter.
                    MyOnItemClick clicklistener = new MyOnItemClick(i);
                    clicklistener.onItemclick(gv);
                } else {
                    ArrayList<TSRepairPhotosInfo> tempListBase = new ArrayList<TSRepairPhotosInfo>();
                    TSRepairPhotosInfo tsRepairPhotosInfo = new TSRepairPhotosInfo();
                    tsRepairPhotosInfo.setPhotoIndex(2000);
                    tempListBase.add(tsRepairPhotosInfo);

                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), tempListBase);
                    adapter.setRepair(true);
                    dataList.put(i, tempListBase);
                    adapterList.put(i, adapter);
                    MyGridView gv = gvList.get(i);
                    gv.setAdapter(adapter);
                    MyOnItemClick clicklistener = new MyOnItemClick(i);
                    clicklistener.onItemclick(gv);
                }
            }
        }
    }

    public HashMap<Integer, ArrayList<TSRepairPhotosInfo>> getCacheMap() {
        HashMap<Integer, ArrayList<TSRepairPhotosInfo>> photoListMap = new HashMap<Integer, ArrayList<TSRepairPhotosInfo>>();
        for (int i = 0; i < gvList.size(); i++) {
            photoListMap.put(i, new ArrayList<TSRepairPhotosInfo>());
        }
        return photoListMap;
    }


    /**
     * Validates before reporting: the network must be available, then each required grid must hold
     * at least one photo. The count includes the take-photo entry, so a grid with one photo has
     * count 2 and passes, an empty grid has count 1 and fails, and a full grid of 8 photos has
     * count 8.
     */
    View.OnClickListener OnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A checkNetwork result of -1 is treated as offline; any other value allows
            // submitting.
            boolean netStatus = NetWorkUtils.checkNetwork(getActivity()) == -1 ? false : true;

            if (!netStatus) {
                ToastUtils.showToast(getActivity(), "请确认网络是否正常！");
                return;
            }
            // setData puts a list in dataList for every index, so datas is not null once the view
            // is built.
            int[] count = new int[gvList.size()];
            for (int i = 0; i < gvList.size(); i++) {
                ArrayList<TSRepairPhotosInfo> datas = dataList.get(i);
                count[i] = datas.size();
            }
            // The checks below read indexes up to 6, and they run only when all ten grids are
            // present.
            if (gvList.size() < 10) {
                return;
            } else {
                // A missing record or work type stops with a toast and nothing is sent.
                if (serviceRecordInfo != null && serviceRecordInfo.getWoType() != null) {
                    // Grids 0 to 2 are checked only for a first repair: type "2" needs grids 0, 1
                    // and 2, and type "1" needs grids 0 and 2. Grids 3 to 6 are required for every
                    // record that has a work type.
                    if (serviceRecordInfo.getIsFirstRepair() != null && serviceRecordInfo.getIsFirstRepair().equals("1")) {
                        if (serviceRecordInfo.getWoType().equals("2")) {
                            if (count[0] < 2) {
                                ToastUtils.showToast(getActivity(), "【里程表】照片为必需！");
                                return;
                            }
                            if (count[1] < 2) {
                                ToastUtils.showToast(getActivity(), "【救援车与故障车合影】照片为必需！");
                                return;
                            }
                            if (count[2] < 2) {
                                ToastUtils.showToast(getActivity(), "【故障车】照片为必需！");
                                return;
                            }
                        } else if (serviceRecordInfo.getWoType().equals("1")) {
                            if (count[0] < 2) {
                                ToastUtils.showToast(getActivity(), "【里程表】照片为必需！");
                                return;
                            }
                        if (count[2] < 2) {
                            ToastUtils.showToast(getActivity(), "【故障车】照片为必需！");
                            return;
                        }
                        }
                    }
                    if (count[3] < 2) {
                        ToastUtils.showToast(getActivity(), "【故障部位】照片为必需！");
                        return;
                    }
                    if (count[4] < 2) {
                        ToastUtils.showToast(getActivity(), "【换下件】照片为必需！");
                        return;
                    }
                    if (count[5] < 2) {
                        ToastUtils.showToast(getActivity(), "【换下件厂家标识】照片为必需！");
                        return;
                    }
                    if (count[6] < 2) {
                        ToastUtils.showToast(getActivity(), "【换下件与牌照合影】照片为必需！");
                        return;
                    }
                    // The report carries the number of photos stored under repairID; a null result
                    // returns before the spinner is shown, so no dialog is left open.
                    List<TSRepairPhotosInfo> tempList = DB4Repair.getInstance().getPhotosByRepairID(repairID);
                    if (tempList == null) {										//无照片
                        return;
                    }
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    // Repair type "6" matches the repair type set on each saved photo; the result
                    // arrives in callback, which dismisses the spinner.
                    WorkReportLogic.reportRepair("6","",serviceOrderID,tempList.size()+"","1","","",callback,"");
                } else {
                    ToastUtils.showToast(getActivity(), "缺少必须参数");
                    return;
                }
            }
        }
    };

    /**
     * Handles the report result. It returns early once the fragment has no activity and otherwise
     * dismisses the spinner. On resultCode 200 it marks the stored photos as submitted and starts
     * the upload; any other code shows the server's message, and a null body shows a failure
     * toast.
     */
    Callback<ReportRepairBundle> callback = new Callback<ReportRepairBundle>() {
        @Override
        public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) {
            if (getActivity() == null) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response != null) {
                ReportRepairBundle bean = response.body();
                if (bean == null) {
                    ToastUtils.showToast(getActivity(), "提交失败");
                    return;
                }
                if (bean.resultCode == 200) {//提交成功
                    // The spinner is shown again for the upload phase; the
                    // CloseProgressDialogEvent posted 10000 ms later closes it and brings up the
                    // success dialog.
                    if (DB4Repair.getInstance().updateSubmitStateByepairID(repairID)) {
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        // With an empty serviceOrderID the upload is started with only the 101
                        // code; otherwise the order id is passed too.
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
                        }, 10000);
                    } else {
                        // When the local update fails, the server has already accepted the report,
                        // so the retry dialog repeats only the local update and the upload, not
                        // the report.
                        showDialog("提示", "提交失败，请重试!", 2, modifyDBFailListner);
                    }
                } else {			//提交失败
                    ToastUtils.showToast(getActivity(), bean.message);
                }
            } else {
                ToastUtils.showToast(getActivity(), "网络连接失败");
                return;
            }
        }

        @Override
        public void onFailure(Call<ReportRepairBundle> call, Throwable t) {
            if (getActivity() != null) {
                ToastUtils.showToast(getActivity(), "请确认网络是否正常！");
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

    /**
     * Retry action for a failed submitted-state update. It repeats the update, spinner, upload
     * start and 10000 ms close event of the success path, and on another failure shows this same
     * dialog again, so the user can retry until the update succeeds. Cancelling does nothing.
     */
    MyMessageDialog.CustomInterface modifyDBFailListner = new MyMessageDialog.CustomInterface() {

        @Override
        public void confirmMethod() {
            if (DB4Repair.getInstance().updateSubmitStateByepairID(repairID)) {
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
     * Binds one grid index to that grid's tap handler and camera callback; the index selects the
     * list, the adapter and the photo line index used below.
     */
    class MyOnItemClick {
        private int mIndex;

        public MyOnItemClick(int index) {
            mIndex = index;
        }

        /**
         * Saves a new photo. It reads the whole file into memory and stores it in DB4Repair with
         * this grid's index, the location fix, repairID, serviceOrderID and an unsubmitted state,
         * then inserts it into the grid only if the save succeeded.
         */
        TakePhotoUtil.OnSelectCallback_onlyCamera cameraCallback = new TakePhotoUtil.OnSelectCallback_onlyCamera() {
            @Override
            public void onTakePicture(File file) {
                ArrayList<TSRepairPhotosInfo> list = dataList.get(mIndex);
                if (list == null) {
                    list = new ArrayList<TSRepairPhotosInfo>();
                }
                if (file == null) {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                    return;
                }
                byte[] buffer = null;			//源文件转二进制
                // The buffer is sized from file.length() cast to int, and one read call is asked
                // for that many bytes; any exception aborts without saving.
                int maxLen = (int) file.length();
                buffer = new byte[maxLen];
                BufferedInputStream in = null;
                try {
                    in = new BufferedInputStream(new FileInputStream(file));
                    in.read(buffer, 0, maxLen);
                } catch (Exception e) {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                    return;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }
                }
                TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                info.setIsSubmit("0");
                info.setLatitude(stationLat);
                info.setLongitude(stationLon);
                info.setPhotoData(buffer);
                info.setPhotoLineIndex(mIndex);
                // The 10 grids begin at 里程表, SwitchConsts1.list's second entry (its first is the rescue kit).
                info.setPhotoTypeCode(SwitchConsts1.list.get(mIndex + 1));			//图片类别
                info.setServiceOrderID(serviceOrderID);
                info.setRepairID(repairID);
                info.setRepairType("6");
                info.setTimestamp(System.currentTimeMillis());
                info.setReverseGeocodingTimes(0);
                boolean flag = DB4Repair.getInstance().savePhotoAndBindId(info);
                LogUtils.log("DBTEST", "保存数据库");
                if (flag) {//保存数据库成功
                    LogUtils.log("DBTEST", "保存数据库成功");
                    // New photos go just before the take-photo entry, which stays last. Example: 7
                    // photos plus the entry give size 8; the insert at index 7 makes 9, so the
                    // adapter is flagged full and the last item, the take-photo entry, is removed,
                    // leaving 8 photos. An empty list takes the photo at index 0.
                    int position = list.size() != 0 ? list.size() - 1 : 0;
                    list.add(position, info);
                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    if (list.size() == 9) {
                        adapter.setIsFull(true);
                        list.remove(list.size() - 1);
                    }
                    adapter.update(list);
                } else {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                    return;
                }
            }

            @Override
            public void onCancel() {
            }
        };

        /**
         * Installs the tap handler. On a full grid, every tap opens PhotoDialogActivity at the
         * tapped position. Otherwise taps on photos open the viewer, and a tap on the last
         * position, the take-photo entry, starts the camera.
         */
        public void onItemclick(MyGridView gv) {
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    ArrayList<TSRepairPhotosInfo> gridList = dataList.get(mIndex);
                    if (adapter.isFull()) {
                        Intent intent = new Intent(getActivity(), PhotoDialogActivity.class);
                        intent.putExtra("flag", 103);
                        intent.putExtra("currentPosition", position);
                        intent.putExtra("isfull", adapter.isFull());
                        // The list is handed over by reference through the static
                        // BitmapList.bitmaps, and it still holds the take-photo entry while the
                        // grid is not full.
                        BitmapList.bitmaps = gridList;
                        startActivity(intent);
                    } else {
                        if (position != gridList.size() - 1) {
                            Intent intent = new Intent(getActivity(), PhotoDialogActivity.class);
                            intent.putExtra("flag", 103);
                            intent.putExtra("currentPosition", position);
                            intent.putExtra("isfull", adapter.isFull());
                            BitmapList.bitmaps = gridList;
                            startActivity(intent);
                        } else {
                            // No photo is taken until a location fix exists, since each saved
                            // photo records stationLat and stationLon.
                            if(stationLat!=0 && stationLon!=0){
                                dialog = new TakePhotoUtil(mContext, cameraCallback,true);
                                // Only a tap more than 1000 ms after the last launch opens the
                                // camera, and lastClickTime changes only when the camera is
                                // launched.
                                long currentTime= System.currentTimeMillis();
                                if(currentTime-lastClickTime>MIN_CLICK_DELAY_TIME){
                                    lastClickTime=currentTime;
                                    dialog.takePhoto();
                                }
                            }else {
                                ToastUtils.showToast(getContext(),"获取经纬度失败");
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Builds a non-cancelable two-button dialog. flag 1 passes true as the last setMessage
     * argument and any other flag passes false; every caller here passes 2.
     */
    public void showDialog(String title, String message, int flag, MyMessageDialog.CustomInterface listener) {
        MyMessageDialog dialog = new MyMessageDialog(getActivity(), R.style.myStyle);
        dialog.setCancelable(false);
        if (flag == 1) {
            dialog.setMessage(title, message, "确定", "取消", true);
        } else {
            dialog.setMessage(title, message, "确定", "取消", false);
        }
        dialog.show();
        dialog.setListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    /**
     * Receives the event posted 10000 ms after a successful submit, on the main thread. It acts
     * only while the spinner is showing, so each shown spinner leads to at most one success
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProgressDialog(CloseProgressDialogEvent event) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            showDialog("提示", "提交成功，请返回！", 2, successListener);
        }
    }

    /**
     * Confirming the success dialog finishes the host activity; cancelling does nothing.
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
     * Counts failed location fixes; toasts are shown only for the first five, and nothing here
     * resets the count, so later failures pass silently for this fragment instance.
     */
    private int errorCount;
    public void getLonAndLat() {
        zhLocationUtils=new ZhLocationUtils();
        // Each non-null fix overwrites stationLat and stationLon, the values used for new photos;
        // a null bean is counted like onFailure.
        zhLocationUtils.startLocation(getContext(), 2000, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                if(zhLocationBean!=null){
                    stationLat =zhLocationBean.lat;
                    stationLon =zhLocationBean.lon;
                }else {
                    if(errorCount<5){
                        ToastUtils.showToast(getContext(),"获取经纬度失败");
                    }
                    errorCount++;
                }
            }
            @Override
            public void onFailure() {
                if(errorCount<5){
                    ToastUtils.showToast(getContext(),"获取经纬度失败");
                }
                errorCount++;
            }
        });
    }

    /**
     * Location starts on every onStart, with a new ZhLocationUtils replacing the previous one, so
     * the onStop call below always has an instance to stop.
     */
    @Override
    public void onStart() {
        super.onStart();
        getLonAndLat();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location updates started in onStart are stopped here.
        zhLocationUtils.stopLocation();
    }
}
