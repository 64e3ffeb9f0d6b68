/*
 * Runs a photo checklist screen for one work order, where each row is a grid of photo records that
 * the camera adds to, backed by the local repair database. onCreateView fixes the row order in
 * gvList, and setData builds one list and one adapter per row under the same index in dataList and
 * adapterList, which the click handlers and the submit check read. Submitting checks per-row photo
 * counts, sends a report call, then marks the records submitted and starts an upload service. A
 * delayed event closes the progress dialog. Location fixes taken between onStart and onStop are
 * stamped on each photo and gate the camera.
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
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.CloseProgressDialogEvent;
import com.welvivik.fax.station.activity.repair.beans.PdiConsts;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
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
 * PDI故障报修
 */
public class PdiRepairFragment extends BaseFragment {
    /**
     * Milliseconds that must pass between two accepted taps on a row's add-photo cell before the
     * camera opens again.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Row grids from the layout; their list order in gvList, not the number in the name, is the
     * row index used everywhere else.
     */
    private MyGridView gv1, gv2, gv3, gv4, gv5, gv6, gv7, gv8, gv9, gv10;

    private AppBaseActivity mContext;
    public TakePhotoUtil dialog;
    private ServiceRecordInfo serviceRecordInfo;
    private ProgressDialog progressDialog;

    private ArrayList<MyGridView> gvList;
    /**
     * Per-row photo lists keyed by gvList position; each list is the same object its adapter was
     * built with, so changes here are what the adapter shows after update.
     */
    private HashMap<Integer, ArrayList<TSRepairPhotosInfo>> dataList;
    /**
     * Adapters keyed by the same row index as dataList; the adapter's full flag decides whether
     * the last cell opens the camera.
     */
    private HashMap<Integer, RepairPhotoGridViewAdapter2> adapterList;

    /**
     * Both ids stay empty unless the WorkOrderInfo argument is present; repairID is the key for
     * every database read and write here.
     */
    public String serviceOrderID = "";
    public String repairID = "";
    private WorkOrderInfo workOrderInfo;
    private ZhLocationUtils zhLocationUtils;
    private TextView tvBianSuXiang;
    private TextView tvFadongJi;
    private Button button;
    private View rootView;
    private LinearLayout layout3;

    /**
     * Stay 0 until the first location fix; while either is 0, taps on the add-photo cell show a
     * toast instead of opening the camera.
     */
    private double stationLat;
    private double stationLon;
    /**
     * Counts every location failure; only the first five show a toast, and it is never reset.
     */
    private int errorCount;
    /**
     * Time of the last tap that opened the camera, compared against MIN_CLICK_DELAY_TIME.
     */
    private long lastClickTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (AppBaseActivity) getActivity();
        // Registered here and unregistered in onDestroy, so closeProgressDialog can receive the
        // delayed close event for the whole life of the fragment.
        EventBusManager.register(this);
        // Both arguments are read without a null check on getArguments, so the fragment must be
        // created with an arguments bundle.
        serviceRecordInfo = (ServiceRecordInfo) getArguments().getSerializable("ServiceRecordInfo");
        workOrderInfo = (WorkOrderInfo) getArguments().getSerializable("WorkOrderInfo");
        if(workOrderInfo!=null){
            repairID = workOrderInfo.getNextOpRecordKey();
            serviceOrderID = workOrderInfo.getWoCode();
            LogUtils.log("xxxxxx","oncreate repairId : "+repairID);
        }

        dataList = new HashMap<>();
        adapterList = new HashMap<>();

        // The dialog is not cancelable, and showProgress also disables the submit button, so the
        // user cannot submit twice until dismissProgress runs.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("信息提交中...");
        progressDialog.setIndeterminate(true);
        Drawable indeterminateDrawable = getActivity().getResources().getDrawable(R.drawable.progress_rotate);
        progressDialog.setIndeterminateDrawable(indeterminateDrawable);
        progressDialog.setCancelable(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pdi_repair_layout, null);
        gv1 = (MyGridView) rootView.findViewById(R.id.gv1);
        gv2 = (MyGridView) rootView.findViewById(R.id.gv2);
        gv3 = (MyGridView) rootView.findViewById(R.id.gv3);
        layout3 = (LinearLayout) rootView.findViewById(R.id.layout3);


        gv4 = (MyGridView) rootView.findViewById(R.id.gv4);
        gv5 = (MyGridView) rootView.findViewById(R.id.gv5);
        gv6 = (MyGridView) rootView.findViewById(R.id.gv6);
        gv7 = (MyGridView) rootView.findViewById(R.id.gv7);
        gv8 = (MyGridView) rootView.findViewById(R.id.gv8);
        gv9 = (MyGridView) rootView.findViewById(R.id.gv9);
        gv10 = (MyGridView) rootView.findViewById(R.id.gv10);

        tvBianSuXiang = (TextView) rootView.findViewById(R.id.textview_biansuxiang);
        tvFadongJi = (TextView) rootView.findViewById(R.id.textview_fadongji);
        button = (Button) rootView.findViewById(R.id.button);
        button.setOnClickListener(OnSubmitClick);
        // Row order: gv1, gv2, gv4, gv5, gv6, gv8, gv9, gv10, gv7, so gv7 is index 8. gv3 is index
        // 9 and is added only when the car type is "1". The submit checks and PdiConsts.list
        // lookups depend on this order.
        gvList = new ArrayList<>();
        gvList.add(gv1);
        gvList.add(gv2);
        gvList.add(gv4);
        gvList.add(gv5);
        gvList.add(gv6);
        gvList.add(gv8);
        gvList.add(gv9);
        gvList.add(gv10);
        gvList.add(gv7);
        if (workOrderInfo != null && "1".equals(workOrderInfo.getCarType())) {
            layout3.setVisibility(View.VISIBLE);
            gvList.add(gv3);
        } else {
            layout3.setVisibility(View.GONE);
        }
        // Runs after gvList is filled, because setData sizes its per-row maps and bounds checks
        // from gvList.
        setData();
        return rootView;
    }


    @Override

    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    /**
     * Paired with dismissProgress; every early return in the submit path calls dismissProgress so
     * the button is enabled again.
     */
    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        if(button!=null){
            button.setEnabled(false);
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if(button!=null){
            button.setEnabled(true);
        }
    }

    /**
     * Rebuilds every row from the photos stored for repairID. Records whose line index falls
     * outside gvList are dropped; for example, index 9 is skipped when the car type is not "1". A
     * row with fewer than 8 photos gets one trailing placeholder record (photo index 2000) that
     * acts as the add cell. A row with 8 is marked full and has no placeholder.
     */
    private void setData() {
        List<TSRepairPhotosInfo> list = DB4Repair.getInstance().getPhotosByRepairID(repairID);

        if (list != null && list.size() > 0) {
            // The map from getCacheMap already has an empty list for every row index, so the get
            // below never returns null for an index that passed the bounds check.
            HashMap<Integer, ArrayList<TSRepairPhotosInfo>> hashMap = getCacheMap();
            for (int i = 0; i < list.size(); i++) {
                TSRepairPhotosInfo info = list.get(i);
                int lineIndex = info.getPhotoLineIndex();
                if (lineIndex < 0 || lineIndex >= gvList.size()) {
                    continue;
                }
                ArrayList<TSRepairPhotosInfo> tsRepairPhotosInfos = hashMap.get(lineIndex);
                tsRepairPhotosInfos.add(info);
            }

            for (int i = 0; i < gvList.size(); i++) {
                if (hashMap.containsKey(i)) {
                    ArrayList<TSRepairPhotosInfo> list1 = hashMap.get(i);
                    boolean isFull = false;
                    // Example: a row with 3 cached photos becomes 3 photos plus 1 placeholder, 4
                    // items. A row with 8 photos stays at 8 items and is flagged full.
                    if (list1.size() < 8) {
                        TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                        info.setPhotoIndex(2000);
                        list1.add(info);
                    } else {
                        isFull = true;
                    }

                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), list1);
                    adapter.setIsFull(isFull);
                    adapter.setRepair(true);
                    dataList.put(i, list1);
                    adapterList.put(i, adapter);
                    MyGridView myGridView = gvList.get(i);
                    myGridView.setAdapter(adapter);
                    // Binds the row's click listener with its index, so later taps read this row's
                    // list and adapter from the maps.
                    new MyOnItemClick(i).onItemclick(myGridView);

                } else {
                    ArrayList<TSRepairPhotosInfo> list2 = new ArrayList<>();
                    TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                    info.setPhotoIndex(2000);
                    list2.add(info);

                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), list2);
                    adapter.setRepair(true);
                    dataList.put(i, list2);
                    adapterList.put(i, adapter);
                    MyGridView myGridView = gvList.get(i);
                    myGridView.setAdapter(adapter);
                    new MyOnItemClick(i).onItemclick(myGridView);
                }
            }
        } else {
            //没有缓存  直接初始化即可
            LogUtils.log("xxxxxx","无缓存");
            // With no cached photos, each row starts with only the placeholder cell, so every list
            // starts at size 1.
            for (int i = 0; i < gvList.size(); i++) {
                ArrayList<TSRepairPhotosInfo> list2 = new ArrayList<>();
                TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                info.setPhotoIndex(2000);
                list2.add(info);

                RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), list2);
                adapter.setRepair(true);
                dataList.put(i, list2);
                adapterList.put(i, adapter);
                MyGridView myGridView = gvList.get(i);
                myGridView.setAdapter(adapter);
                new MyOnItemClick(i).onItemclick(myGridView);
            }
        }
    }

    /**
     * Returns a map with an empty list for each row index 0 to gvList.size() - 1, so callers can
     * append without checking for null.
     */
    public HashMap<Integer, ArrayList<TSRepairPhotosInfo>> getCacheMap() {
        HashMap<Integer, ArrayList<TSRepairPhotosInfo>> hashMap = new HashMap<>();
        for (int i = 0; i < gvList.size(); i++) {
            ArrayList<TSRepairPhotosInfo> infos = new ArrayList<>();
            hashMap.put(i, infos);
        }
        return hashMap;
    }

    /**
     * 提交按钮的点击事件
     */
    View.OnClickListener OnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showProgress();
            // A return of -1 from the network check is treated as offline and stops before
            // anything else is checked.
            int type = NetWorkUtils.checkNetwork(getActivity());
            if (type == -1) {
                ToastUtils.showToast(getActivity(), "请确认网络是否正常！");
                dismissProgress();
                return;
            }

            // Per-row item counts, placeholder included, indexed like gvList.
            int[] array = new int[gvList.size()];
            for (int i = 0; i < gvList.size(); i++) {
                ArrayList<TSRepairPhotosInfo> arrayList = dataList.get(i);
                int size = arrayList.size();
                array[i] = size;
            }

            // The length guard makes sure index 9 exists before it is read when the car type is
            // "1"; otherwise 9 rows, indices 0 to 8, are required.
            if (workOrderInfo != null && "1".equals(workOrderInfo.getCarType())) {
                if (array.length < 10) {
                    dismissProgress();
                    return;
                }
            } else {
                if (array.length < 9) {
                    dismissProgress();
                    return;
                }
            }

            if (array[0] < 2) {
                ToastUtils.showToast(getActivity(), "【车架铭牌照片】照片为必需！");
                dismissProgress();
                return;
            }

            if (array[1] < 2) {
                ToastUtils.showToast(getActivity(), "【里程表】照片为必需！");
                dismissProgress();
                return;
            }
            // Index 9 is the gv3 row, which exists only for car type "1". Index 8 (gv7) has no
            // minimum here.
            if(workOrderInfo!=null && "1".equals(workOrderInfo.getCarType())){
                if (array[9] < 2) {
                    ToastUtils.showToast(getActivity(), "【添加废旧机油】照片为必需！");
                    dismissProgress();
                    return;
                }
            }
            if (array[2] < 2) {
                ToastUtils.showToast(getActivity(), "【紧固反作用杆螺栓】照片为必需！");
                dismissProgress();
                return;
            }
            if (array[3] < 2) {
                ToastUtils.showToast(getActivity(), "【紧固前钢板弹簧U型螺栓】照片为必需！");
                dismissProgress();
                return;
            }

            if (array[4] < 2) {
                ToastUtils.showToast(getActivity(), "【紧固后钢板弹簧U型螺栓】照片为必需！");
                dismissProgress();
                return;
            }

            if (array[5] < 2) {
                ToastUtils.showToast(getActivity(), "【检查转向系螺栓紧固】照片为必需！");
                dismissProgress();
                return;
            }

            if (array[6] < 2) {
                ToastUtils.showToast(getActivity(), "【紧固轮胎螺栓】照片为必需！");
                dismissProgress();
                return;
            }

            if (array[7] < 2) {
                ToastUtils.showToast(getActivity(), "【车辆售前检查表】照片为必需！");
                dismissProgress();
                return;
            }


//        获取数据库中该报修单的照片
            List<TSRepairPhotosInfo> listTemp = DB4Repair.getInstance().getPhotosByRepairID(repairID);

            if (listTemp == null) {
                dismissProgress();
                return;
            }
            // The result arrives in callback, which dismisses or re-shows the progress dialog; the
            // button stays disabled until then.
            WorkReportLogic.reportRepair("","7","",serviceOrderID,listTemp.size()+"",
                    "","",callback,"","","","","","","");
        }
    };

    /**
     * Confirm handler for the retry dialog shown when marking the photos as submitted fails. It
     * repeats the success steps, and on another failure shows the same dialog with itself as the
     * listener, so the user can retry until the update succeeds.
     */
    MyMessageDialog.CustomInterface modifyDBFailListner = new MyMessageDialog.CustomInterface() {
        @Override
        public void confirmMethod() {
            if (DB4Repair.getInstance().updateSubmitStateByepairID(repairID)) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                if (TextUtils.isEmpty(serviceOrderID)) {
                    // Without a service order id the upload service is started without one;
                    // otherwise the id goes with the request.
                    UploadPhotoService.startActionUploadImage(getActivity(), 101);
                } else {
                    UploadPhotoService.startActionUploadImage(getActivity(), 101, serviceOrderID);
                }

                // 10秒后发送关闭事件，即使上传出现异常也能关闭对话框
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBusManager.post(new CloseProgressDialogEvent());
                    }
                }, 1000 * 10);
            } else {
                showDialog("提示", "提交失败，请重试!", 2, modifyDBFailListner);
            }
        }

        @Override
        public void cancelMethod() {

        }
    };

    /**
     * Confirming the success dialog closes the host activity; cancel does nothing.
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

    //提交按钮回调
    Callback<ReportRepairBundle> callback = new Callback<ReportRepairBundle>() {
        @Override
        public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) {
            // If the fragment is no longer attached there is no activity for toasts or dialogs, so
            // the response is ignored.
            if (getActivity() == null) {
                return;
            }
            // The dialog is closed before the result is known, then re-shown only on the success
            // path while the upload runs.
            dismissProgress();
            if (response != null) {

                ReportRepairBundle bean = response.body();
                if (bean == null) {
                    ToastUtils.showToast(getActivity(), "提交失败");
                    return;
                }
                // Only a result code of 200 counts as accepted; any other code shows the server's
                // message and leaves the photos unsubmitted.
                if (bean.resultCode != 200) {
                    ToastUtils.showToast(getActivity(), bean.message);
                    return;
                }
                // Photos are flagged as submitted in the database before the upload service
                // starts. A false return leads to the retry dialog instead of an upload.
                if (DB4Repair.getInstance().updateSubmitStateByepairID(repairID)) {
                    showProgress();
                    if (TextUtils.isEmpty(serviceOrderID)) {
                        UploadPhotoService.startActionUploadImage(getActivity(), 101);
                    } else {
                        UploadPhotoService.startActionUploadImage(getActivity(), 101, serviceOrderID);
                    }

                    // 10秒后发送关闭事件，即使上传出现异常也能关闭对话框
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBusManager.post(new CloseProgressDialogEvent());
                        }
                    }, 1000 * 10);
                } else {
                    //更新数据库失败
                    showDialog("提示", "提交失败，请重试", 2, modifyDBFailListner);
                }
            } else {
                ToastUtils.showToast(getActivity(), "网络连接失败");
            }


        }

        @Override
        public void onFailure(Call<ReportRepairBundle> call, Throwable t) {
            if (getActivity() == null) {
                return;
            }
            ToastUtils.showToast(getActivity(), "请确认网络是否正常！");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
        }
    };


    /**
     * Builds a non-cancelable message dialog. The last setMessage argument is true only when
     * cancel is 1, and every call here passes 2. The listener is attached after show.
     */
    public void showDialog(String title, String message, int cancel, MyMessageDialog.CustomInterface listener) {
        MyMessageDialog dialog = new MyMessageDialog(getActivity(), R.style.myStyle);
        dialog.setCancelable(false);
        if (cancel == 1) {
            dialog.setMessage(title, message, "确定", "取消", true);
        } else {
            dialog.setMessage(title, message, "确定", "取消", false);
        }
        dialog.show();
        dialog.setListener(listener);
    }

    /**
     * Runs on the main thread when the delayed close event arrives. It checks that the progress
     * dialog is still showing, so an event arriving after the dialog has already closed shows no
     * success message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProgressDialog(CloseProgressDialogEvent event) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            showDialog("提示", "提交成功，请返回！", 2, successListener);
        }
    }

    /**
     * Binds one row's grid clicks and camera result to its row index, so both read and write
     * dataList and adapterList under mIndex.
     */
    class MyOnItemClick {

        private int mIndex;

        public MyOnItemClick(int i) {
            mIndex = i;
        }

        TakePhotoUtil.OnSelectCallback_onlyCamera cameraCallback = new TakePhotoUtil.OnSelectCallback_onlyCamera() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onTakePicture(File file) {
                // A photo is stored only when both the work order code and the record key are
                // present, since they become the record's serviceOrderID and repairID.
                if (workOrderInfo == null || TextUtils.isEmpty(workOrderInfo.getWoCode()) || TextUtils.isEmpty(workOrderInfo.getNextOpRecordKey())) {
                    ToastUtils.showToast(getActivity(), "获取工单号失败");
                    return;
                }
                ArrayList<TSRepairPhotosInfo> list;
                list = dataList.get(mIndex);
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (file == null) {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                    return;
                }
                // The buffer is sized from the file length, and the loop reads until it is filled
                // or the stream ends. An empty file or a short read is reported as a failed save,
                // and nothing is stored.
                byte[] srcByte = new byte[(int) file.length()];

                try {

                    BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));

                    int total = 0;
                    int n;
                    while (total < srcByte.length && (n = in.read(srcByte, total, srcByte.length - total)) != -1) {
                        total += n;
                    }

                    in.close();

                    if (srcByte.length == 0 || total < srcByte.length) {
                        ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                        return;
                    }

                } catch (Exception e) {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                    return;
                }
                TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                info.setIsSubmit("0");
                info.setLatitude(stationLat);
                info.setLongitude(stationLon);
                info.setPhotoData(srcByte);
                info.setPhotoLineIndex(mIndex);
                // The photo type code is the entry in PdiConsts.list at this row's index, so that
                // list must follow the gvList order.
                info.setPhotoTypeCode(PdiConsts.list.get(mIndex));
                info.setServiceOrderID(serviceOrderID);
                info.setRepairID(repairID);
                info.setRepairType("7");
                info.setTimestamp(System.currentTimeMillis());
                info.setReverseGeocodingTimes(0);
                // The in-memory list is changed only when the database save succeeds, so the grid
                // matches what setData would load later.
                boolean isSave = DB4Repair.getInstance().savePhotoAndBindId(info);
                LogUtils.log("DBTEST", "保存数据库");
                if (isSave) {
                    LogUtils.log("DBTEST", "保存数据库成功");
                    // Inserts the photo just before the trailing placeholder. Example: 7 photos
                    // plus placeholder (size 8) becomes size 9. The photo is inserted at index 7,
                    // then the placeholder at index 8 is removed and the row is marked full with 8
                    // photos.
                    list.add(list.size() == 0 ? 0 : list.size() - 1, info);
                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    if (list.size() == 9) {
                        adapter.setIsFull(true);
                        list.remove(list.size() - 1);
                    }
                    adapter.update(list);
                } else {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                }
            }
        };


        public void onItemclick(MyGridView myGridView) {
            myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RepairPhotoGridViewAdapter2 repairPhotoGridViewAdapter = adapterList.get(mIndex);
                    ArrayList<TSRepairPhotosInfo> dataInfos = dataList.get(mIndex);
                    // Only the last cell of a row that is not full is the placeholder, so only
                    // that cell opens the camera; any other cell, or any cell of a full row, opens
                    // the photo viewer.
                    if (!repairPhotoGridViewAdapter.isFull() && position == dataInfos.size() - 1) {
                        if (stationLat != 0 && stationLon != 0) {
                            // A new TakePhotoUtil is built on each tap, but takePhoto runs only
                            // when more than MIN_CLICK_DELAY_TIME has passed since the last
                            // accepted tap.
                            dialog = new TakePhotoUtil(mContext, cameraCallback, true);
                            long curClickTime = System.currentTimeMillis();

                            if ((curClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                                // 超过点击间隔后再将lastClickTime重置为当前点击时间
                                lastClickTime = curClickTime;
                                dialog.takePhoto();
                            }
                        } else {
                            ToastUtils.showToast(getContext(), "获取经纬度失败");
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), PhotoDialogActivity.class);
                        intent.putExtra("flag", 103);
                        intent.putExtra("currentPosition", position);
                        intent.putExtra("isfull", repairPhotoGridViewAdapter.isFull());
                        // The viewer gets this row's list through the static BitmapList.bitmaps
                        // field instead of the intent, together with the tapped position and the
                        // full flag.
                        BitmapList.bitmaps = dataInfos;
                        startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * Stores the latest fix in stationLat and stationLon for use by new photos and the camera
     * gate.
     */
    public void getLonAndLat() {
        zhLocationUtils = new ZhLocationUtils();
        // Location updates run from onStart until onStop. Each fix replaces the stored
        // coordinates, and a failure leaves the last fix in place.
        zhLocationUtils.startLocation(getContext(), 2000, new ZhLocationCallback() {

            @Override
            public void onSuccess(ZhLocationBean zhLocationBean) {
                // A null location bean counts as a failure, the same as onFailure. Example: the
                // sixth failure increments errorCount to 6 without a toast.
                if (zhLocationBean != null) {
                    stationLat = zhLocationBean.lat;
                    stationLon = zhLocationBean.lon;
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
    public void onStart() {
        super.onStart();
        // Starting location here pairs with stopLocation in onStop, which uses the instance
        // created by this call.
        getLonAndLat();
    }

    @Override
    public void onStop() {
        super.onStop();
        zhLocationUtils.stopLocation();
    }

}
