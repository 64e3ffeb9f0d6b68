/*
 * Shows eleven photo grids for a repair work order, stores each new photo in DB4Repair before
 * showing it, and submits the repair once the required grids hold photos. onCreate reads the work
 * order and service record from the arguments, onCreateView builds the grids, and setData refills
 * them from photos already stored for repairID. dataList and adapterList, keyed by each grid's
 * position in gvList, share each grid's list between click handling, saving and the submit checks.
 * A successful report starts UploadPhotoService, and a delayed CloseProgressDialogEvent ends the
 * flow, while location fixes stamp each photo and gate adding them.
 */
package com.welvivik.fax.station.activity.repair;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.event.RepairPriceMsgEvent;
import com.welvivik.fax.station.activity.repair.beans.CloseProgressDialogEvent;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.SwitchConsts1;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.adapter.MyGridView;
import com.welvivik.fax.station.adapter.RepairPhotoGridViewAdapter2;
import com.welvivik.location.ZhLocationCallback;
import com.welvivik.location.ZhLocationUtils;
import com.welvivik.location.bean.ZhLocationBean;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.dralafen.DB4Repair;
import com.common.ui.PhotoDialogActivity;
import com.common.ui.TakePhotoUtil;
import com.common.update.utils.NetWorkUtils;
import com.sytevel.model.ServiceRecordInfo;
import com.sytevel.model.WorkOrderInfo;

import imageselector.impl.ImagesSelectResultListener;
import imageselector.utils.ImageSelector;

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
 * Uses isShowPriceTip, setRepairStatus, initRepairViewId and mRepairType from BaseRepairFragment.
 */
public class SwitchRepairFragment extends BaseRepairFragment {
    /**
     * Window in milliseconds within which a further grid tap is ignored. lastClickTime is one
     * field for the whole fragment, so a tap on any grid within 1000 ms of the last accepted tap
     * on any other grid is also dropped.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    private AppBaseActivity mContext;
    private View rootView;
    private MyGridView gv1, gv2, gv3, gv4, gv5, gv6, gv7, gv8, gv9, gv10, gv11;
    /**
     * Grid order here defines the photo line index: index 0 is gv11 and indexes 1 to 10 are gv1 to
     * gv10. That index is stored in each photo, selects its type code in SwitchConsts1.list and
     * decides which submit check applies.
     */
    private ArrayList<MyGridView> gvList;
    public TakePhotoUtil dialog;
    private ArrayList<TSRepairPhotosInfo> listBase;
    private Button button;
    public String serviceOrderID = "";
    public String repairID = "";//维修单号
    public String vin = "";
    private WorkOrderInfo workOrderInfo;
    private ServiceRecordInfo serviceRecordInfo;
    private LinearLayout layout1, layout2, layout3, layout0;
    /**
     * Photo lists shown by the grids, one per line. Unless a line is full, its last entry is a
     * placeholder with photo index 2000 that the click handler treats as the add slot, so a list's
     * size is the real photo count plus one.
     */
    private HashMap<Integer, ArrayList<TSRepairPhotosInfo>> dataList;
    /**
     * Adapter for each line, keyed the same way as dataList; its isFull flag decides whether the
     * last cell is read as the add slot.
     */
    private HashMap<Integer, RepairPhotoGridViewAdapter2> adapterList;
    private UserInfo mUserInfo;
    /**
     * Spinner shown while the report is sent and again during the upload phase; it is not
     * cancelable, so it stays until the response, a failure or CloseProgressDialogEvent dismisses
     * it.
     */
    private ProgressDialog progressDialog;
    private ZhLocationUtils zhLocationUtils;
    /**
     * Counts location failures for the fragment's lifetime; only the first five show a toast, and
     * it is not reset.
     */
    private int errorCount;
    /**
     * Latest location fix; both stay 0 until a fix arrives, and while either is 0 the add slot
     * refuses to take a photo.
     */
    private double stationLat, stationLon;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be an AppBaseActivity.
        mContext = (AppBaseActivity) getActivity();
        // Paired with unregister in onDestroy; while registered, closeProgressDialog receives
        // CloseProgressDialogEvent.
        EventBusManager.register(this);
        listBase = new ArrayList<TSRepairPhotosInfo>();
        // getArguments must be non-null; a missing ServiceRecordInfo is tolerated here but makes
        // initLayout and the submit button show the missing-parameter toast.
        serviceRecordInfo = (ServiceRecordInfo) getArguments().getSerializable(
                "ServiceRecordInfo");
        workOrderInfo = (WorkOrderInfo) getArguments().getSerializable(
                "WorkOrderInfo");
        if (workOrderInfo != null) {
            // repairID keys every DB4Repair lookup and save, and serviceOrderID gates the image
            // selector and is sent with the report and upload; both stay empty without a work
            // order.
            repairID = workOrderInfo.getNextOpRecordKey();
            serviceOrderID = workOrderInfo.getWoCode();
            LogUtils.log("xxxxxx", "oncreate repairId : " + repairID);
            vin = workOrderInfo.getVinCode();
        }
        mUserInfo = MyApplication.getMyApplication().getUserInfo();
        dataList = new HashMap<Integer, ArrayList<TSRepairPhotosInfo>>();
        adapterList = new HashMap<Integer, RepairPhotoGridViewAdapter2>();
        // Built once and reused for every submit attempt.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_switch_repair_layout, null);
        // initRepairViewId runs only when a work order was passed.
        if (workOrderInfo != null) {
            initRepairViewId(rootView, workOrderInfo);
        }
        gv11 = (MyGridView) rootView.findViewById(R.id.gv11);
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

        gvList = new ArrayList<>();
        gvList.add(gv11);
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
        layout0 = (LinearLayout) rootView.findViewById(R.id.layout0);
        layout1 = (LinearLayout) rootView.findViewById(R.id.layout1);
        layout2 = (LinearLayout) rootView.findViewById(R.id.layout2);
        layout3 = (LinearLayout) rootView.findViewById(R.id.layout3);
        // setData must run after gvList and the four layouts are set, since initLayout toggles
        // those layouts and every loop there is sized by gvList.
        setData();
        return rootView;
    }


    /**
     * Chooses which sections show from the work order type and first-repair flag. Type 2 on a
     * first repair shows layout0; type 2 otherwise hides layout0 to layout3. Type 1 always hides
     * layout0, then hides only layout2 on a first repair or layout1 to layout3 otherwise. Any
     * other type changes nothing, and a null record or type only shows a toast while the grids are
     * still built.
     */
    private void initLayout() {
        if (serviceRecordInfo != null && serviceRecordInfo.getWoType() != null) {
            if (serviceRecordInfo.getWoType().equals("2")) {
                if (serviceRecordInfo.getIsFirstRepair() != null && serviceRecordInfo.getIsFirstRepair().equals("1")) {
                    layout0.setVisibility(View.VISIBLE);
                } else {
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                    layout0.setVisibility(View.GONE);
                }
            } else if (serviceRecordInfo.getWoType().equals("1")) {
                layout0.setVisibility(View.GONE);
                if (serviceRecordInfo.getIsFirstRepair() != null && serviceRecordInfo.getIsFirstRepair().equals("1")) {
                    layout2.setVisibility(View.GONE);
                } else {
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    layout3.setVisibility(View.GONE);
                }
            }
        } else {
            ToastUtils.showToast(getActivity(), "缺少必须参数");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // mRepairType is a field inherited from BaseRepairFragment.
        mRepairType = 3;
        getLonAndLat();
    }

    /**
     * Builds one list and adapter per grid and wires its click handler. Stored photos for repairID
     * are grouped by their photo line index; rows whose index falls outside 0 to gvList.size()-1
     * are dropped.
     */
    private void setData() {
        initLayout();
        List<TSRepairPhotosInfo> diSplayList = DB4Repair.getInstance().getPhotosByRepairID(repairID);
        if (diSplayList != null && diSplayList.size() > 0) {
            HashMap<Integer, ArrayList<TSRepairPhotosInfo>> hashMap = getCacheMap();
            for (int i = 0; i < diSplayList.size(); i++) {
                TSRepairPhotosInfo info = diSplayList.get(i);
                int photoLineIndex = info.getPhotoLineIndex();
                if (photoLineIndex >= 0 && photoLineIndex < gvList.size()) {
                    hashMap.get(photoLineIndex).add(info);
                }
            }
            for (int i = 0; i < gvList.size(); i++) {
                if (hashMap.containsKey(i)) {
                    ArrayList<TSRepairPhotosInfo> list = hashMap.get(i);
                    // A line with fewer than 8 stored photos gets the add slot; with 8 or more it
                    // is marked full and has none, so every cell opens the viewer. For example, 3
                    // stored photos give a list of 4 whose last cell adds, while 8 give a list of
                    // 8 with no add slot.
                    boolean isFull = false;
                    if (list.size() < 8) {
                        TSRepairPhotosInfo photosInfo = new TSRepairPhotosInfo();
                        photosInfo.setPhotoIndex(2000);
                        list.add(photosInfo);
                    } else {
                        isFull = true;
                    }
                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(
                            getActivity(), list);
                    adapter.setIsFull(isFull);
                    adapter.setRepair(true);
                    if (i == 8) {
                        adapter.setType(100);
                    }
                    dataList.put(i, list);
                    adapterList.put(i, adapter);
                    MyGridView gridView = gvList.get(i);
                    gridView.setAdapter(adapter);
                    new MyOnItemClick(i).onItemclick(gridView);
                } else {
                    ArrayList<TSRepairPhotosInfo> list = new ArrayList<>();
                    TSRepairPhotosInfo photosInfo = new TSRepairPhotosInfo();
                    photosInfo.setPhotoIndex(2000);
                    list.add(photosInfo);
                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(
                            getActivity(), list);
                    adapter.setRepair(true);
                    if (i == 8) {
                        adapter.setType(100);
                    }
                    dataList.put(i, list);
                    adapterList.put(i, adapter);
                    MyGridView gridView = gvList.get(i);
                    gridView.setAdapter(adapter);
                    new MyOnItemClick(i).onItemclick(gridView);
                }
            }
        } else {
            // Without stored photos every line starts with only the add slot.
            LogUtils.log("xxxxxx", "无缓存");
            for (int i = 0; i < gvList.size(); i++) {
                ArrayList<TSRepairPhotosInfo> list = new ArrayList<>();
                TSRepairPhotosInfo photosInfo = new TSRepairPhotosInfo();
                photosInfo.setPhotoIndex(2000);
                list.add(photosInfo);
                RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(
                        getActivity(), list);
                adapter.setRepair(true);
                if (i == 8) {
                    adapter.setType(100);
                }
                dataList.put(i, list);
                adapterList.put(i, adapter);
                MyGridView gridView = gvList.get(i);
                gridView.setAdapter(adapter);
                new MyOnItemClick(i).onItemclick(gridView);
            }
        }
    }

    /**
     * Returns an empty list for every line index from 0 to gvList.size()-1, so gvList must already
     * be built; setData can then add to any in-range line without a null check.
     */
    public HashMap<Integer, ArrayList<TSRepairPhotosInfo>> getCacheMap() {
        HashMap<Integer, ArrayList<TSRepairPhotosInfo>> hashMap = new HashMap<>();
        for (int i = 0; i < gvList.size(); i++) {
            hashMap.put(i, new ArrayList<TSRepairPhotosInfo>());
        }
        return hashMap;
    }

    /*
     * 点击gridview 响应
     */
    class MyOnItemClick {
        /**
         * Photo line served by this handler and its camera callback; fixed at construction, so
         * each grid gets its own instance.
         */
        private int mIndex;

        public MyOnItemClick(int index) {
            mIndex = index;
        }


        /**
         * A tap on the last cell of a line that is not full adds photos; any other tap opens
         * PhotoDialogActivity at that position.
         */
        public void onItemclick(MyGridView gridView) {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Posted on every tap before the debounce check, so even ignored taps send it.
                    EventBusManager.post(new RepairPriceMsgEvent(true));
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                    } else {
                        return;
                    }
                    // Read at tap time from the shared maps, so the handler sees lists changed by
                    // savePhoto2DBAndRefreshList.
                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    ArrayList<TSRepairPhotosInfo> list = dataList.get(mIndex);
                    // A full line has no add slot, so its last cell is a photo and falls through
                    // to the viewer.
                    if (!adapter.isFull() && position == list.size() - 1) {
                        // Either value being exactly 0 counts as no fix, and adding is refused
                        // rather than storing 0 coordinates.
                        if (stationLat == 0 || stationLon == 0) {
                            ToastUtils.showToast(getContext(), "获取经纬度失败");
                            return;
                        }
                        // Every line other than 8 takes one camera photo, delivered to this
                        // instance's cameraCallback.
                        if (mIndex != 8) {
                            dialog = new TakePhotoUtil(mContext, cameraCallback, true);
                            dialog.takePhoto();
                        } else {
                            int currentSize = adapter.getCount();
                            Log.e("Ivan", currentSize + "");
                            Log.e("Ivan", serviceOrderID);
                            if (!TextUtils.isEmpty(serviceOrderID)) {
                                // The selection cap fills the line up to 8 photos: the adapter
                                // count includes the add slot, so with 3 photos the count is 4 and
                                // the cap is 8 - (4 - 1) = 5. The selector is started with this
                                // fragment and request code 1006.
                                ImageSelector.builder()
                                        .setSingle(false)
                                        .setMaxSelectCount(8 - (adapter.getCount() - 1))
                                        .canPreview(true)
                                        .setIsCross(false)
                                        .setOrderNum(serviceOrderID)
                                        .setAppID(MyApplication.appId)
                                        .setVin(vin)
                                        .setTechID(mUserInfo != null ? mUserInfo.getAccountId() : "")
                                        .setImagesSelectResultListener(new ImagesSelectResultListener() {
                                            @Override
                                            public void imageSelect(List<String> paths) {
                                                Log.e("Ivan", paths.size() + "");
                                                if (paths.size() > 0) {
                                                    // Each chosen path is copied with
                                                    // TakePhotoUtil.saveFile and saved one at a time, so
                                                    // every copy goes through the same insert and full
                                                    // check; a null copy only shows a toast.
                                                    for (String path : paths) {
                                                        File file = TakePhotoUtil.saveFile(getContext(), path);
                                                        savePhoto2DBAndRefreshList(file, mIndex);
                                                    }
                                                }
                                            }
                                        })
                                        .start(SwitchRepairFragment.this, 1006);
                            }
                        }
                    } else {
                        // The viewer gets the tapped position and the full flag through the
                        // intent, and the list itself through the static BitmapList.bitmaps field.
                        Intent intent = new Intent(getActivity(),
                                PhotoDialogActivity.class);
                        intent.putExtra("flag", 103);
                        intent.putExtra("currentPosition", position);
                        intent.putExtra("isfull", adapter.isFull());
                        BitmapList.bitmaps = list;
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Camera result for this instance's line; a cancel leaves the line unchanged.
         */
        TakePhotoUtil.OnSelectCallback_onlyCamera cameraCallback = new TakePhotoUtil.OnSelectCallback_onlyCamera() {
            @Override
            public void onTakePicture(File file) {
                savePhoto2DBAndRefreshList(file, mIndex);
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * 提交按钮点击事件
     */
    View.OnClickListener OnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order and stop at the first failure: network, required arguments, the
            // price tip from the base class, then per-line photo counts.
            if (NetWorkUtils.checkNetwork(getActivity()) == -1) {
                ToastUtils.showToast(getActivity(), "请确认网络是否正常！");
                return;
            }
            // Counts include the add slot, so a line passes the "< 2" checks below once it holds
            // one real photo; a full line of 8 has no slot and still passes, while an untouched
            // line has size 1 and fails.
            int[] counts = new int[gvList.size()];
            for (int i = 0; i < gvList.size(); i++) {
                ArrayList<TSRepairPhotosInfo> list = dataList.get(i);
                counts[i] = list.size();
            }
            if (gvList.size() < 11) {
                return;
            }
            if (serviceRecordInfo == null || serviceRecordInfo.getWoType() == null) {
                ToastUtils.showToast(getActivity(), "缺少必须参数");
                return;
            }

            // When the inherited isShowPriceTip returns true, submitting stops here.
            if (isShowPriceTip(workOrderInfo))
                return;

            if (serviceRecordInfo.getIsFirstRepair() != null && serviceRecordInfo.getIsFirstRepair().equals("1")) {
                if (serviceRecordInfo.getWoType().equals("2")) {
                    if (counts[0] < 2) {
                        ToastUtils.showToast(getActivity(), "【外出救援工具包】照片为必需！");
                        return;
                    }
                    if (counts[1] < 2) {
                        ToastUtils.showToast(getActivity(), "【里程表】照片为必需！");
                        return;
                    }
                    if (counts[2] < 2) {
                        ToastUtils.showToast(getActivity(), "【救援车与故障车合影】照片为必需！");
                        return;
                    }
                    if (counts[3] < 2) {
                        ToastUtils.showToast(getActivity(), "【故障车】照片为必需！");
                        return;
                    }
                }
                if (serviceRecordInfo.getWoType().equals("1")) {
                    if (counts[1] < 2) {
                        ToastUtils.showToast(getActivity(), "【里程表】照片为必需！");
                        return;
                    }
                    if (counts[3] < 2) {
                        ToastUtils.showToast(getActivity(), "【故障车】照片为必需！");
                        return;
                    }
                }
            }
            if (counts[4] < 2) {
                ToastUtils.showToast(getActivity(), "【故障部位】照片为必需！");
                return;
            }

            if (counts[5] < 2) {
                ToastUtils.showToast(getActivity(), "【换下件】照片为必需！");
                return;
            }

            if (counts[6] < 2) {
                ToastUtils.showToast(getActivity(), "【换下件厂家标识】照片为必需！");
                return;
            }

            if (counts[7] < 2) {
                ToastUtils.showToast(getActivity(), "【换下件与牌照合影】照片为必需！");
                return;
            }

            // The photo count sent is read again from the database, so it counts every stored
            // photo for repairID rather than the grid lists.
            List<TSRepairPhotosInfo> diSplayList = DB4Repair.getInstance().getPhotosByRepairID(repairID);
            if (diSplayList == null) {
                return;
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            // The result arrives in callback, which is responsible for dismissing the progress
            // dialog.
            WorkReportLogic.reportRepair("3", "", serviceOrderID, diSplayList.size() + "", "1", "", "", callback, getAdditional());
        }
    };

    /**
     * Handles the report result. A 200 result code followed by a successful DB4Repair update for
     * repairID starts the photo upload; a failed update offers a retry through
     * modifyDBFailListner; any other code shows the server's message.
     */
    Callback<ReportRepairBundle> callback = new Callback<ReportRepairBundle>() {
        @Override
        public void onResponse(Call<ReportRepairBundle> call, final Response<ReportRepairBundle> response) {
            // Skipped once the fragment is detached, so nothing is shown on a gone activity.
            if (getActivity() == null) return;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response != null) {
                ReportRepairBundle bundle = response.body();
                if (bundle == null) {
                    ToastUtils.showToast(getActivity(), "提交失败");
                    return;
                }
                if (bundle.resultCode == 200) {
                    ///修改所有点击者数据状态
                    if (DB4Repair.getInstance().updateSubmitStateByepairID(repairID)) {
                        // The spinner was dismissed just above, so it is shown again for the
                        // upload phase.
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        // The upload is started with serviceOrderID when one exists, otherwise
                        // with only the value 101.
                        if (TextUtils.isEmpty(serviceOrderID)) {
                            UploadPhotoService.startActionUploadImage(getActivity(), 101);
                        } else {
                            UploadPhotoService.startActionUploadImage(getActivity(), 101, serviceOrderID);
                        }
                        // After 10000 ms the event reaches closeProgressDialog, which dismisses
                        // the spinner and shows the success dialog; the upload's own progress is
                        // not awaited.
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBusManager.post(new CloseProgressDialogEvent());
                            }
                        }, 10000L);

                        // setRepairStatus is inherited from BaseRepairFragment.
                        setRepairStatus(true, "");

                    } else {
                        showDialog("提示", "提交失败，请重试!", 2, modifyDBFailListner);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), bundle.message);
                }
            } else {
                ToastUtils.showToast(getActivity(), "网络连接失败");
            }
        }

        @Override
        public void onFailure(Call<ReportRepairBundle> call, Throwable t) {
            if (getActivity() != null) {
                ToastUtils.showToast(getActivity(), "请确认网络是否正常！");
                // The dismissal goes through runOnUiThread so it runs on the main thread whatever
                // thread delivers this callback.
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
     * Reads the photo file into memory, saves it as a new unsubmitted row for the line, then
     * inserts it before the add slot. Example: a line with 7 photos plus the slot has size 8; the
     * new photo goes in at index 7, the size becomes 9, so the line is marked full and the slot is
     * removed, leaving 8 photos.
     */
    private void savePhoto2DBAndRefreshList(File file, int mIndex) {

        ArrayList<TSRepairPhotosInfo> list = dataList.get(mIndex);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (file == null) {
            ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
            return;
        }

        // The buffer is sized from file.length() cast to int and filled with a single read call.
        int fileLength = (int) file.length();
        byte[] inByte = new byte[fileLength];
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(
                    new FileInputStream(file));
            bis.read(inByte, 0, inByte.length);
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

        TSRepairPhotosInfo bean = new TSRepairPhotosInfo();
        // Each row records the latest fix, the line index, the type code at the same index of
        // SwitchConsts1.list, repair type "3" and the current time.
        bean.setIsSubmit("0");
        bean.setLatitude(stationLat);
        bean.setLongitude(stationLon);
        bean.setPhotoData(inByte);
        bean.setPhotoLineIndex(mIndex);
        bean.setPhotoTypeCode(SwitchConsts1.list.get(mIndex));
        bean.setServiceOrderID(serviceOrderID);
        bean.setRepairID(repairID);
        bean.setRepairType("3");
        bean.setTimestamp(System.currentTimeMillis());
        bean.setReverseGeocodingTimes(0);

        // The list is changed only after the save returns true, so a photo is shown only once it
        // is stored.
        boolean isSucess = DB4Repair.getInstance().savePhotoAndBindId(bean);
        LogUtils.log("DBTEST", "保存数据库");
        if (isSucess) {
            LogUtils.log("DBTEST", "保存数据库成功");
            // Inserting at size - 1 keeps the add slot last; an empty list inserts at 0.
            int position = 0;
            if (list.size() != 0) {
                position = list.size() - 1;
            }
            list.add(position, bean);
            RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
            if (list.size() == 9) {
                adapter.setIsFull(true);
                if (mIndex == 8) {
                    adapter.setType(100);
                }
                list.remove(list.size() - 1);
            }
            // update receives the same list object that dataList holds.
            adapter.update(list);
        } else {
            ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
        }
    }

    /**
     * Confirming the success dialog finishes the host activity; cancel does nothing.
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
     * Shows a non-cancelable MyMessageDialog; state 1 passes true as the last setMessage argument
     * and any other state passes false. The listener is attached after show.
     */
    public void showDialog(String title, String cause, int state, MyMessageDialog.CustomInterface listener) {
        MyMessageDialog dialog = new MyMessageDialog(getActivity(), R.style.myStyle);
        dialog.setCancelable(false);
        if (state == 1) {
            dialog.setMessage(title, cause, "确定", "取消",
                    true);
        } else {
            dialog.setMessage(title, cause, "确定", "取消",
                    false);
        }
        dialog.show();
        dialog.setListener(listener);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBusManager.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProgressDialog(CloseProgressDialogEvent event) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            showDialog("提示", "提交成功，请返回！", 2, successListener);
        }
    }


    /**
     * Retry for a failed state update: confirm repeats the update and, on success, the same upload
     * and delayed close as the response path; on failure it reopens the same dialog with itself,
     * so the user can retry until it succeeds. Cancel stops without submitting further.
     */
    MyMessageDialog.CustomInterface modifyDBFailListner = new MyMessageDialog.CustomInterface() {
        @Override
        public void confirmMethod() {
            ///修改所有点击者数据状态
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
                }, 10000L);
            } else {
                showDialog("提示", "提交失败，请重试!", 2, modifyDBFailListner);
            }

        }

        @Override
        public void cancelMethod() {

        }
    };

    /**
     * Creates a new ZhLocationUtils on each call and replaces the field that onStop uses, passing
     * 2000 to startLocation.
     */
    public void getLonAndLat() {
        zhLocationUtils = new ZhLocationUtils();
        // Location is started from onStart. The last successful fix is kept, and
        // failures do not clear it.
        zhLocationUtils.startLocation(getContext(), 2000, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bean) {
                // A null bean is handled like onFailure: it counts toward errorCount and may show
                // a toast.
                if (bean != null) {
                    stationLat = bean.lat;
                    stationLon = bean.lon;
                } else {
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

    @Override
    public void onStop() {
        super.onStop();
        // Stops the updates started in onStart.
        zhLocationUtils.stopLocation();
    }

}
