/*
 * Lets a user capture and submit the photos for a pre-check repair record, type "8", across four
 * photo grids. In onCreate the fragment reads the work order, and setData rebuilds each grid from
 * photos already stored under repairID. Each grid's list ends in a placeholder "add" item until it
 * holds eight photos. Tapping the placeholder takes a geotagged picture, which is stored at once,
 * while tapping a photo opens a viewer. Submitting checks the required grids, reports the repair,
 * marks the stored photos submitted and starts an upload service. A delayed event then closes the
 * progress dialog and offers to finish the activity.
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

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.beans.CloseProgressDialogEvent;
import com.welvivik.fax.station.activity.repair.beans.PreventConstants;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.TSRepairBaseInfo;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Callback;

/**
 * Grid index 0..3 follows gvList order, gv1 to gv4, and that index is the key into dataList and
 * adapterList, the photoLineIndex saved with each photo, and the position read from
 * PreventConstants.list for the photo type code.
 */
public class PreventCheckFragment extends BaseFragment {
    private MyGridView gv1;
    private MyGridView gv2;
    private MyGridView gv3;
    private MyGridView gv4;
    private View rootView;
    private Button mButton;
    /**
     * Filled in onCreateView before setData runs, because setData, getCacheMap and the click
     * handlers all loop over its size.
     */
    private ArrayList<MyGridView> gvList;
    /**
     * Set only once a submission has finished; onDestroyView then skips saving the draft
     * description.
     */
    private boolean isReport = false;
    private String repairID;
    private String vin;
    /**
     * Each grid's photo list, which is the same list object its adapter shows, so adding to or
     * removing from it and then calling update keeps both in step.
     */
    private HashMap<Integer, ArrayList<TSRepairPhotosInfo>> dataList;
    private HashMap<Integer, RepairPhotoGridViewAdapter2> adapterList;


    private static final String TAG = "PreventCheckFragment";
    public TakePhotoUtil dialog;
    // 经度
    private double stationLon;
    // 纬度
    private double stationLat;
    private ZhLocationUtils zhLocationUtils;
    /**
     * Counts location failures so that only the first five show a toast.
     */
    private int errorCount;
    private TSRepairBaseInfo mBaseInfo;
    private String serviceOrderID;
    private ProgressDialog progressDialog;
    private ServiceRecordInfo serviceRecordInfo;
    private WorkOrderInfo workOrderInfo;

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by all four grids, so two camera taps within MIN_CLICK_DELAY_TIME on any grids start
     * only one capture.
     */
    private long lastClickTime;

    /**
     * onCreate reads the work order only from getArguments(), so the caller must attach
     * "ServiceRecordInfo" and "WorkOrderInfo" before the fragment is created.
     */
    public static PreventCheckFragment newInstance() {
        PreventCheckFragment fragment = new PreventCheckFragment();
        Bundle args = new Bundle();
        return fragment;
    }

    /**
     * Posted about 10 seconds after an upload starts; if the progress dialog is still open, it
     * treats the submission as done and shows a dialog whose confirm button finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProgressDialog(CloseProgressDialogEvent closeProgressDialogEvent) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            isReport = true;
            showDialog("提示", "提交成功，请返回！", 2, successListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_prevent_check_layout, null);
        gv1 = (MyGridView) rootView.findViewById(R.id.gv1);
        gv2 = (MyGridView) rootView.findViewById(R.id.gv2);
        gv3 = (MyGridView) rootView.findViewById(R.id.gv3);
        gv4 = (MyGridView) rootView.findViewById(R.id.gv4);
        mButton = (Button) rootView.findViewById(R.id.button);
        mButton.setOnClickListener(OnSubmitClick);

        gvList = new ArrayList<>();
        gvList.add(gv1);
        gvList.add(gv2);
        gvList.add(gv3);
        gvList.add(gv4);
        // Loads the saved draft description for this repair, which onDestroyView later updates or,
        // if none was found, creates.
        mBaseInfo = DB4RepairBase.getInstance().getDescription(repairID);
        setData();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so closeProgressDialog can arrive while
        // the fragment exists even when its view is gone.
        EventBusManager.register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            serviceRecordInfo = (ServiceRecordInfo) arguments.getSerializable("ServiceRecordInfo");
            workOrderInfo = (WorkOrderInfo) arguments.getSerializable("WorkOrderInfo");
        }
        // repairID comes from getNextOpRecordKey and serviceOrderID from getWoCode; with no work
        // order both stay null and photos cannot be captured.
        if (workOrderInfo != null) {
            repairID = workOrderInfo.getNextOpRecordKey();
            serviceOrderID = workOrderInfo.getWoCode();
            LogUtils.log("xxxxxx", "oncreate repairId : " + repairID);
            vin = workOrderInfo.getVinCode();
        }
        dataList = new HashMap<>();
        adapterList = new HashMap<>();
        // Built once and reused for both the report call and the later upload wait; it cannot be
        // cancelled by touch or back, so only the code closes it.
        progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("信息提交中...");// 设置进度条的提示信息
        progressDialog.setIndeterminate(true);// 设置进度条是否为不明确
        Drawable drawable = requireActivity().getResources().getDrawable(R.drawable.progress_rotate);
        progressDialog.setIndeterminateDrawable(drawable);
        progressDialog.setCancelable(false);// 设置此进度对话框是否可以用后退键取消
    }


    /**
     * Groups the stored photos by photoLineIndex, adds the placeholder (photoIndex 2000) to any
     * grid holding fewer than 8, and binds a fresh adapter and click listener to each grid. Photos
     * whose line index falls outside 0..3 are skipped.
     */
    private void setData() {
        List<TSRepairPhotosInfo> temp = DB4Repair.getInstance().getPhotosByRepairID(repairID);
        if (temp != null && temp.size() > 0) {
            //有缓存
            HashMap<Integer, ArrayList<TSRepairPhotosInfo>> listHashMap = getCacheMap();
            for (int i = 0; i < temp.size(); i++) {
                TSRepairPhotosInfo info = temp.get(i);
                int index = info.getPhotoLineIndex();
                if (index >= 0 && index < gvList.size()) {
                    ArrayList<TSRepairPhotosInfo> infos = listHashMap.get(index);
                    infos.add(info);
                }
            }
            for (int n = 0; n < gvList.size(); n++) {
                if (listHashMap.containsKey(n)) {
                    boolean isFull = true;
                    ArrayList<TSRepairPhotosInfo> list = listHashMap.get(n);
                    // A grid restored with 8 or more photos gets no placeholder and is marked
                    // full, so tapping any cell opens the viewer. For example, 3 stored photos
                    // become a list of 4 with the placeholder last.
                    if (list.size() < 8) {
                        isFull = false;
                        TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                        info.setPhotoIndex(2000);
                        list.add(info);
                    }
                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(requireActivity(), list);
                    adapter.setIsFull(isFull);
                    adapter.setRepair(true);
                    dataList.put(n, list);
                    adapterList.put(n, adapter);
                    MyGridView gridView = gvList.get(n);
                    gridView.setAdapter(adapter);
                    // Creating the helper and calling its onItemClick only installs the tap
                    // listener for grid n; it does not simulate a click.
                    MyOnItemClick itemClick = new MyOnItemClick(n);
                    itemClick.onItemClick(gridView);
                } else {
                    ArrayList<TSRepairPhotosInfo> list = new ArrayList<>();
                    TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                    info.setPhotoIndex(2000);
                    list.add(info);
                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(requireActivity(), list);
                    adapter.setRepair(true);
                    dataList.put(n, list);
                    adapterList.put(n, adapter);
                    MyGridView gridView = gvList.get(n);
                    gridView.setAdapter(adapter);
                    MyOnItemClick itemClick = new MyOnItemClick(n);
                    itemClick.onItemClick(gridView);
                }
            }
        } else {
            LogUtils.log("xxxxxx", "无缓存");
            // With no stored photos, each grid starts with just the placeholder, so its list size
            // is 1.
            for (int n = 0; n < gvList.size(); n++) {
                ArrayList<TSRepairPhotosInfo> list = new ArrayList<>();
                TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                info.setPhotoIndex(2000);
                list.add(info);
                RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(requireActivity(), list);
                adapter.setRepair(true);
                dataList.put(n, list);
                adapterList.put(n, adapter);
                MyGridView gridView = gvList.get(n);
                gridView.setAdapter(adapter);
                MyOnItemClick itemClick = new MyOnItemClick(n);
                itemClick.onItemClick(gridView);
            }
        }

    }

    /**
     * 获取空数据
     *
     * @return
     */
    public HashMap<Integer, ArrayList<TSRepairPhotosInfo>> getCacheMap() {
        HashMap<Integer, ArrayList<TSRepairPhotosInfo>> temp = new HashMap<>();
        for (int n = 0; n < gvList.size(); n++) {
            temp.put(n, new ArrayList<TSRepairPhotosInfo>());
        }
        return temp;
    }

    /**
     * 每个gridview里面的item点击事件
     */
    class MyOnItemClick {
        private int mIndex;

        public MyOnItemClick(int index) {
            mIndex = index;
        }

        public void onItemClick(MyGridView gridView) {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    ArrayList<TSRepairPhotosInfo> list = dataList.get(mIndex);
                    // The placeholder is always the last item of a list that is not full, so any
                    // other position, or any position in a full grid, is an existing photo to
                    // view.
                    if (adapter.isFull() || position != list.size() - 1) {
                        Intent intent = new Intent(getActivity(), PhotoDialogActivity.class);
                        intent.putExtra("flag", 103);
                        intent.putExtra("currentPosition", position);
                        intent.putExtra("isfull", adapter.isFull());
                        // The viewer gets the list through a static field, not through the intent,
                        // so this must be set before startActivity.
                        BitmapList.bitmaps = list;
                        startActivity(intent);
                    } else {
                        // A 0 coordinate means no fix yet, and capture is blocked so every saved
                        // photo carries a real position.
                        if (stationLat != 0 && stationLon != 0) {
                            //手机摄像头
                            dialog = new TakePhotoUtil((AppBaseActivity) requireActivity(), cameraCallback, true);
                            long currentClickTime = System.currentTimeMillis();
                            long intervalTime = currentClickTime - lastClickTime;
                            // Ignores taps less than 1000 ms after the last accepted one, which
                            // stops a double tap from opening the camera twice.
                            if (intervalTime > MIN_CLICK_DELAY_TIME) {
                                lastClickTime = currentClickTime;
                                dialog.takePhoto();
                            }
                        } else {
                            ToastUtils.showToast(getContext(), "获取经纬度失败");
                        }

                    }
                }
            });
        }

        /**
         * One callback per grid helper, so mIndex decides which grid and photo type the new
         * picture joins.
         */
        TakePhotoUtil.OnSelectCallback_onlyCamera cameraCallback = new TakePhotoUtil.OnSelectCallback_onlyCamera() {

            @Override
            public void onTakePicture(File file) {
                // A picture is refused unless the work order has both a code and a next-op record
                // key, since those give the serviceOrderID and repairID it is stored under.
                if (workOrderInfo == null || TextUtils.isEmpty(workOrderInfo.getWoCode()) || TextUtils.isEmpty(workOrderInfo.getNextOpRecordKey())) {
                    ToastUtils.showToast(getActivity(), "获取工单号失败");
                    return;
                }
                ArrayList<TSRepairPhotosInfo> list = dataList.get(mIndex);
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (file == null) {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                    return;
                }
                File picture = file;
                // The buffer is sized from the file length and filled with one read; any exception
                // drops the picture with a toast.
                int size = (int) picture.length();
                byte[] buffer = new byte[size];
                try {
                    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(picture));
                    bis.read(buffer, 0, buffer.length);
                    bis.close();
                } catch (Exception e) {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                    return;
                }
                TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                // The photo is stored as not submitted ("0"), with the coordinates current at
                // capture time and a reverse-geocoding count of 0.
                info.setIsSubmit("0"); // 新增照片是未提交
                info.setLatitude(stationLat);
                info.setLongitude(stationLon);
                info.setPhotoData(buffer);
                info.setPhotoLineIndex(mIndex);
                info.setPhotoTypeCode(PreventConstants.list.get(mIndex));
                info.setServiceOrderID(serviceOrderID);
                info.setRepairID(repairID);
                info.setRepairType("8");
                info.setTimestamp(System.currentTimeMillis());
                info.setReverseGeocodingTimes(0);
				//保存数据库
                boolean isSuccess = DB4Repair.getInstance().savePhotoAndBindId(info);
                LogUtils.log("DBTEST", "保存数据库");
                if (isSuccess) {
                    LogUtils.log("DBTEST", "保存数据库成功");
                    // The new photo goes just before the placeholder. With 2 photos and the
                    // placeholder, the size is 3, so it is inserted at 2 and the placeholder moves
                    // to 3.
                    int size1 = list.size();
                    int index = 0;
                    if (size1 == 0) {
                        index = 0;
                    } else {
                        index = list.size() - 1;
                    }
                    list.add(index, info); // 添加
                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    // A size of 9 means 8 photos plus the placeholder, so the placeholder is
                    // dropped and the grid is marked full. For example, 7 photos plus the
                    // placeholder gives 8, the insert makes 9, and 8 photos remain.
                    if (list.size() == 9) {
                        adapter.setIsFull(true);
                        list.remove(list.size() - 1);
                        adapter.update(list);
                    } else {
                        adapter.update(list);
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                }
            }

            @Override
            public void onCancel() {

            }

        };
    }

    /**
     * Validates, then calls the report API; storing and uploading happen only in callback once the
     * server accepts.
     */
    View.OnClickListener OnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetWorkUtils.checkNetwork(requireActivity()) == -1) {
                ToastUtils.showToast(getActivity(), "请确认网络是否正常！");
                return;
            }
            int index[] = new int[gvList.size()];
            for (int i = 0; i < gvList.size(); i++) {
                // These counts include the placeholder in a grid that is not full, so a count
                // below 2 means the grid has no photo yet; a full grid counts 8.
                int count = dataList.get(i).size();
                index[i] = count;
            }
            // The checks below read index[0] to index[2], so fewer than four grids ends the
            // submission quietly.
            if (gvList.size() < 4) {
                return;
            }
            if (serviceRecordInfo == null || serviceRecordInfo.getWoType() == null) {
                ToastUtils.showToast(requireActivity(), "缺少必须参数");
                return;
            }
            // Photos are required only on a first repair whose woType is "1" or "2", and then only
            // in the first three grids; any other case skips the check.
            if (serviceRecordInfo.getIsFirstRepair() != null && serviceRecordInfo.getIsFirstRepair().equals("1")) {
                if (serviceRecordInfo.getWoType().equals("2")) {
                    if (index[0] < 2) {
                        ToastUtils.showToast(requireActivity(), "【被检查车辆】照片为必需！");
                        return;
                    }
                    if (index[1] < 2) {
                        ToastUtils.showToast(requireActivity(), "【里程表】照片为必需！");
                        return;
                    }

                    if (index[2] < 2) {
                        ToastUtils.showToast(requireActivity(), "【《免费安全检查卡》】照片为必需！");
                        return;
                    }
                } else if (serviceRecordInfo.getWoType().equals("1")) {
                    if (index[0] < 2) {
                        ToastUtils.showToast(requireActivity(), "【被检查车辆】照片为必需！");
                        return;
                    }
                    if (index[1] < 2) {
                        ToastUtils.showToast(requireActivity(), "【里程表】照片为必需！");
                        return;
                    }

                    if (index[2] < 2) {
                        ToastUtils.showToast(requireActivity(), "【《免费安全检查卡》】照片为必需！");
                        return;
                    }
                }
            }

            // The photo count reported comes from the database rows for this repair, not from the
            // grid lists, so it has no placeholders.
            List<TSRepairPhotosInfo> photosByDone = DB4Repair.getInstance().getPhotosByRepairID(repairID);
            if (photosByDone == null) {
                return;
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            /**
             * 预检
             * 8
             */
            WorkReportLogic.reportRepair("", "8", "", serviceOrderID, photosByDone.size() + "", "", "", callback, "", "", "", "", "", "", "");
        }
    };
    Callback<ReportRepairBundle> callback = new Callback<ReportRepairBundle>() {
        @Override
        public void onResponse(retrofit2.Call<ReportRepairBundle> call, retrofit2.Response<ReportRepairBundle> response) {
            // The response can arrive after the fragment has left its activity, and
            // requireActivity below would then throw, so it stops here.
            if (getActivity() == null) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ReportRepairBundle bundle = response.body();
            if (bundle == null) {
                ToastUtils.showToast(requireActivity(), "提交失败");
                return;
            }
            // Any resultCode other than 200 shows the server's message and leaves the photos
            // unsubmitted, so the user can retry.
            if (bundle.resultCode != 200) {
                ToastUtils.showToast(requireActivity(), bundle.message);
                return;
            }
            // Marks this repair's photos submitted, and the draft description is deleted whether
            // or not that marking succeeded.
            boolean b = DB4Repair.getInstance().updateSubmitStateByepairID(repairID);
            DB4RepairBase.getInstance().deleteDescriptionByRepairID(repairID);
            if (b) {
                //更改数据库成功，开启上传
                if (progressDialog != null && !progressDialog.isShowing()) {
                    // The dialog is shown again to cover the upload; it is closed only by the
                    // CloseProgressDialogEvent posted after 10000 ms.
                    progressDialog.show();
                }
                if (TextUtils.isEmpty(serviceOrderID)) {
                    // Code 101 goes to the upload service in both branches; the service order ID
                    // is added only when one exists.
                    UploadPhotoService.startActionUploadImage(requireActivity(), 101);
                } else {
                    UploadPhotoService.startActionUploadImage(requireActivity(), 101, serviceOrderID);
                }
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log(TAG, "发送关闭dialog事件");
                        EventBusManager.post(new CloseProgressDialogEvent());
                    }
                }, 10000);
            } else {
                // The server already accepted the report, so the retry dialog repeats only the
                // database marking and the upload, not the API call.
                showDialog("提示", "提交失败，请重试!", 2, modifyDBFailListener);
            }
        }

        @Override
        public void onFailure(retrofit2.Call<ReportRepairBundle> call, Throwable t) {
            // Only a transport failure lands here; the toast asks the user to check the network
            // and the progress dialog is closed so they can try again.
            if (getActivity() == null) {
                return;
            }
            ToastUtils.showToast(requireActivity(), "请确认网络是否正常！");
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    };
    /**
     * Confirm closes the hosting activity once the submission is finished.
     */
    MyMessageDialog.CustomInterface successListener = new MyMessageDialog.CustomInterface() {
        @Override
        public void confirmMethod() {
            requireActivity().finish();
        }

        @Override
        public void cancelMethod() {

        }
    };
    /**
     * Retries marking the photos submitted; on failure it shows itself again, so the user can keep
     * retrying until marking works.
     */
    MyMessageDialog.CustomInterface modifyDBFailListener = new MyMessageDialog.CustomInterface() {
        @Override
        public void confirmMethod() {
            boolean b1 = DB4Repair.getInstance().updateSubmitStateByepairID(repairID);
            if (b1) {
                //更改数据库成功，开启上传
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                if (TextUtils.isEmpty(serviceOrderID)) {
                    UploadPhotoService.startActionUploadImage(requireActivity(), 101);
                } else {
                    UploadPhotoService.startActionUploadImage(requireActivity(), 101, serviceOrderID);
                }
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log(TAG, "发送关闭dialog事件");
                        EventBusManager.post(new CloseProgressDialogEvent());
                    }
                }, 10000);
            } else {
                showDialog("提示", "提交失败，请重试!", 2, modifyDBFailListener);
            }
        }

        @Override
        public void cancelMethod() {
        }
    };

    /**
     * 获取该点的经纬度
     */
    public void getLonAndLat() {
        zhLocationUtils = new ZhLocationUtils();
        zhLocationUtils.startLocation(requireActivity(), 2000, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean bean) {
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

    /**
     * Shows a dialog that the user cannot dismiss by back or outside touch. The last setMessage
     * argument is true only when i is 1, and every call in this fragment passes 2.
     */
    public void showDialog(String title, String content, int i, MyMessageDialog.CustomInterface listener) {
        MyMessageDialog myDialog = new MyMessageDialog(requireActivity(), R.style.myStyle);
        myDialog.setCancelable(false);
        if (i == 1) {
            myDialog.setMessage(title, content, "确定", "取消", true);
        } else {
            myDialog.setMessage(title, content, "确定", "取消", false);
        }
        myDialog.show();
        // The listener is attached after show(), and its confirmMethod drives what happens next.
        myDialog.setListener(listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isReport) {
            return;
        }
        if (!TextUtils.isEmpty(repairID)) {
            //修改预检
            if (mBaseInfo == null) {
                mBaseInfo = new TSRepairBaseInfo();
                mBaseInfo.setRepairID(repairID);
                mBaseInfo.setRepairType("8");
                mBaseInfo.setServiceOrderID(serviceOrderID);
                DB4RepairBase.getInstance().saveDescription(mBaseInfo);
            } else {
                DB4RepairBase.getInstance().updateDescription(mBaseInfo);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getLonAndLat();
    }

    @Override
    public void onStop() {
        super.onStop();
        // This stops the location updates started in onStart.
        zhLocationUtils.stopLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }
}
