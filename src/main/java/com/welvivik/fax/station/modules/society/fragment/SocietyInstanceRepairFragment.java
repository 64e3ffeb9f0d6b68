/*
 * Lets a technician attach photos in four grid rows and a short fault description to a repair
 * record, then submit them. Photos come from the camera file, are stamped with the last location
 * fix and saved in the local repair database under repairID. setData rebuilds the grids from that
 * database each time the view is created, and onDestroyView saves the typed description as a
 * draft. Submitting checks the rows and the text, then sends a report through WorkReportLogic; on
 * a 200 result the stored photos are marked submitted and UploadPhotoService is started. Ten
 * seconds later a CloseProgressDialogEvent goes through the event bus, closes the spinner and
 * offers to finish the activity, while location runs between onStart and onStop.
 */
package com.welvivik.fax.station.modules.society.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.BitmapList;
import com.welvivik.fax.station.activity.repair.UploadPhotoService;
import com.welvivik.fax.station.activity.repair.beans.CloseProgressDialogEvent;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.TSRepairBaseInfo;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.adapter.MyGridView;
import com.welvivik.fax.station.adapter.RepairPhotoGridViewAdapter2;
import com.welvivik.fax.station.fragment.BaseFragment;
import com.welvivik.fax.station.modules.society.bean.SocietyInstanceConsts;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocietyInstanceRepairFragment extends BaseFragment {

    private static final String TAG = "InstanceRepairFragment";

    private AppBaseActivity mContext;
    /**
     * The four grids in layout order. A grid's position in gvList is its row index, used as the
     * key in dataList and adapterList, as the photo's line index, and to pick the photo type code.
     */
    private MyGridView gv1, gv2, gv3, gv4;
    //GridView的集合
    private ArrayList<MyGridView> gvList;
    //存放每一行图片的集合
    private HashMap<Integer, ArrayList<TSRepairPhotosInfo>> dataList;
    /**
     * Per-row adapters under the same row index as dataList; click handlers look up both maps at
     * click time instead of holding references.
     */
    private HashMap<Integer, RepairPhotoGridViewAdapter2> adapterList;
    private Button button;
    private EditText edittext;
    public TakePhotoUtil dialog;
    private ArrayList<Bitmap> listBase;
    //serviceOrderID用来标识某一次工单
    public String serviceOrderID = "";
    //repairID用来标识某一次维修记录
    public String repairID = "";
    private ServiceRecordInfo serviceRecordInfo;
    private WorkOrderInfo workOrderInfo;
    /**
     * Last location fix from the location callback. Both values stay 0 until a fix arrives, and
     * the add-photo tap refuses to open the camera while either is 0.
     */
    private double stationLat;
    private double stationLon;
    /**
     * Counts location failures. Only the first five show a toast, and the count is never reset.
     */
    private int errorCount;

    private ZhLocationUtils zhLocationUtils;
    private ProgressDialog progressDialog;
    private LinearLayout layout1, layout2, layout3;

    private TSRepairBaseInfo baseinfo;
    private View rootView;

    /**
     * Minimum gap in milliseconds between two camera launches; lastClickTime holds the time of the
     * last launch that went through.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast assumes the host is an AppBaseActivity; mContext is what the camera helper is
        // built with.
        mContext = (AppBaseActivity) getActivity();
        // Registered here and unregistered in onDestroy, so closeProgressDialog receives events
        // for the fragment's whole lifetime, even while its view is gone.
        EventBusManager.register(this);
        // getArguments() must be non-null here. Either record may be absent; each is checked where
        // it is used.
        serviceRecordInfo = (ServiceRecordInfo) getArguments().getSerializable("ServiceRecordInfo");

        workOrderInfo = (WorkOrderInfo) getArguments().getSerializable("WorkOrderInfo");
        // Without a work order, repairID and serviceOrderID keep their defaults, and onTakePicture
        // refuses to save photos.
        if (workOrderInfo != null) {
            repairID = workOrderInfo.getNextOpRecordKey();
            serviceOrderID = workOrderInfo.getWoCode();
            LogUtils.log("xxxxxx", "oncreate repairId : " + repairID);
        }

        dataList = new HashMap<>();
        adapterList = new HashMap<>();

        // One spinner is reused for the report call and for the upload wait. The user cannot
        // dismiss it, so only the response handlers and closeProgressDialog close it.
        progressDialog = new ProgressDialog(getActivity());
        // 设置进度条风格为旋转的
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置ProgressDialog 点击外部不可取消
        progressDialog.setCanceledOnTouchOutside(false);
        // 设置ProgressDialog提示信息
        progressDialog.setMessage("信息提交中...");
        // 设置ProgressDialog 为不确定进度
        progressDialog.setIndeterminate(true);
        Drawable d = getActivity().getResources().getDrawable(R.drawable.progress_rotate);
        progressDialog.setIndeterminateDrawable(d);
        progressDialog.setCancelable(false);
    }

    //报修成功提交button点击事件
    View.OnClickListener OnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // checkNetwork returning -1 is treated as no network.
            if (NetWorkUtils.checkNetwork(getActivity()) == -1) {
                ToastUtils.showToast(getActivity(), "请确认网络是否正常！");
                return;
            }
            // c holds each row's list size. That size includes the trailing add slot while the row
            // is not full, and a full row holds eight photos with no slot. A count of 1 or less
            // therefore means no photo yet: [add] gives 1, and [p1, add] gives 2.
            int c[] = new int[gvList.size()];
            for (int i = 0; i < gvList.size(); i++) {
                c[i] = (dataList.get(i).size());
            }
            // All four grids must exist before the per-row checks below run.
            if (gvList.size() < 4) {
                return;
            }
            if (serviceRecordInfo == null || serviceRecordInfo.getWoType() == null) {
                ToastUtils.showToast(getActivity(), "缺少必须参数");
                return;
            }

            // Only the first three rows are required; the fourth row may stay empty.
            if (c[0] <= 1) {
                ToastUtils.showToast(getActivity(), "【里程表】照片为必需！");
                return;
            } else if (c[1] <= 1) {
                ToastUtils.showToast(getActivity(), "【换上件】照片为必需！");
                return;
            } else if (c[2] <= 1) {
                ToastUtils.showToast(getActivity(), "【换下件】照片为必需！");
                return;
            }

            //描述信息
            String description = edittext.getText().toString();
            if (TextUtils.isEmpty(description)) {
                ToastUtils.showToast(getActivity(), "故障简述不能为空");
                return;
            } else if (description.length() > 100) {
                ToastUtils.showToast(getActivity(), "故障简述最多可输入100字符");
                return;
            }

            //获取每个工单里维修照片数
            List<TSRepairPhotosInfo> photosByRepairID = DB4Repair.getInstance().getPhotosByRepairID(repairID);
            if (photosByRepairID == null) {
                return;
            }

            // The spinner is modal and not cancellable, so it stays up over the screen while the
            // request runs.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

            //提交报修
            WorkReportLogic.reportRepair("", "1", description, serviceOrderID, photosByRepairID.size() + "", "", "", callback, "", "", "", "", "", "", "");
        }
    };

    //报修的回调函数
    Callback<ReportRepairBundle> callback = new Callback<ReportRepairBundle>() {

        @Override
        public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) {

            // The response can arrive after the fragment has left its activity; in that case
            // nothing is touched.
            if (getActivity() == null)
                return;

            // The spinner is closed first on every path and reopened below only when the upload
            // starts.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response != null) {
                ReportRepairBundle bundle = response.body();
                if (bundle == null) {
                    ToastUtils.showToast(getActivity(), "提交失败");
                    return;
                }

                // Any result code other than 200 shows the body's message and leaves the local
                // data unchanged.
                if (bundle.resultCode != 200) {
                    ToastUtils.showToast(getActivity(), bundle.message);
                } else {
                    //接口正常返回
                    boolean result = DB4Repair.getInstance().updateSubmitStateByepairID(repairID);
                    DB4RepairBase.getInstance().deleteDescriptionByRepairID(repairID);
                    // Only if the flag was written is the spinner reopened and UploadPhotoService
                    // started with code 101, plus the service order ID when there is one.
                    if (result) {
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        if (TextUtils.isEmpty(serviceOrderID)) {
                            UploadPhotoService.startActionUploadImage(getActivity(), 101);
                        } else {
                            UploadPhotoService.startActionUploadImage(getActivity(), 101, serviceOrderID);
                        }

                        // Ten seconds later a CloseProgressDialogEvent is posted, which
                        // closeProgressDialog handles on the main thread to close the spinner and
                        // show the success dialog.
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                //发送关闭dialog通知
                                LogUtils.log(TAG, "发送关闭dialog事件");
                                EventBusManager.post(new CloseProgressDialogEvent());

                            }
                        }, 10000);

                    } else {

                        //修改维修状态出错
                        showDialog("提示", "提交失败，请重试!", 2, modifyDBFailListner);
                    }
                }
            } else {
                // A null Response object is reported as a connection failure.
                ToastUtils.showToast(getActivity(), "网络连接失败");
            }
        }

        @Override
        public void onFailure(Call<ReportRepairBundle> call, Throwable t) {

            if (getActivity() == null)
                return;

            //网络连接失败
            ToastUtils.showToast(getActivity(), "请确认网络是否正常！");
            // runOnUiThread makes the dismiss happen on the main thread, whichever thread calls
            // onFailure.
            getActivity().runOnUiThread(new Runnable() {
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
     * Retry handler for a failed submit-state update. Confirm repeats the update, and if that
     * fails again it reopens the same dialog with itself, so the user can retry any number of
     * times.
     */
    MyMessageDialog.CustomInterface modifyDBFailListner = new MyMessageDialog.CustomInterface() {

        @Override
        public void confirmMethod() {

            // On success this follows the same steps as the success branch of callback: reopen the
            // spinner, start the upload service, post the delayed close event.
            boolean result = DB4Repair.getInstance().updateSubmitStateByepairID(repairID);
            if (result) {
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

                        //发送关闭dialog通知
                        LogUtils.log(TAG, "发送关闭dialog事件");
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_instance_repair_layout_society, null);

        gv1 = (MyGridView) rootView.findViewById(R.id.gv1);
        gv2 = (MyGridView) rootView.findViewById(R.id.gv2);
        gv3 = (MyGridView) rootView.findViewById(R.id.gv3);
        gv4 = (MyGridView) rootView.findViewById(R.id.gv4);
        button = (Button) rootView.findViewById(R.id.button);
        edittext = (EditText) rootView.findViewById(R.id.eidttext1);
        button.setOnClickListener(OnSubmitClick);

        // The order fixes the row index: gv1 is row 0 and gv4 is row 3.
        gvList = new ArrayList<>();
        gvList.add(gv1);
        gvList.add(gv2);
        gvList.add(gv3);
        gvList.add(gv4);

        layout1 = (LinearLayout) rootView.findViewById(R.id.layout1);
        layout2 = (LinearLayout) rootView.findViewById(R.id.layout2);
        layout3 = (LinearLayout) rootView.findViewById(R.id.layout3);

        // The draft is read here but written into the field in onResume. descriptionRestored is
        // reset so each new view gets the draft exactly once.
        baseinfo = DB4RepairBase.getInstance().getDescription(repairID);
        descriptionRestored = false;

        LogUtils.log("xxxxxx", "instanceF oncreateview");

        // Builds the grid rows, so gvList and repairID must already be set.
        setData();
        return rootView;
    }

    /**
     * Logs the service record fields and shows a toast when the record or its work order type is
     * missing; it changes no views.
     */
    private void initLayout() {
        if (serviceRecordInfo != null) {
            LogUtils.log("xxxxxx", "FirstRepair : " + serviceRecordInfo.getIsFirstRepair());
            LogUtils.log("xxxxxx", "ShippingPart : " + serviceRecordInfo.getIsShippingPart());
            LogUtils.log("xxxxxx", "WoType : " + serviceRecordInfo.getWoType());
        }
        if (serviceRecordInfo == null || serviceRecordInfo.getWoType() == null) {
            ToastUtils.showToast(getActivity(), "缺少必须参数");
            return;
        }

    }

    private boolean descriptionRestored = false;

    @Override
    public void onResume() {
        super.onResume();
        // baseinfo is loaded in onCreateView, so the draft text from the database is restored on
        // the first resume after the view is created. Later resumes keep whatever is in the field.
        if (descriptionRestored) {
            return;
        }
        descriptionRestored = true;
        if (baseinfo != null && baseinfo.getRepairDescription() != null) {
            LogUtils.log("xxxxxx", "setData describe!=null");
            edittext.setText(baseinfo.getRepairDescription());
        } else {
            LogUtils.log("xxxxxx", "setData describe==null");
            edittext.setText("");
            edittext.setHint("例：后桥、发动机...");
        }
    }

    /**
     * Fills every grid row from the photos stored for repairID, giving each row its list, adapter
     * and click handler.
     */
    private void setData() {

        if (serviceRecordInfo != null) {
            initLayout();
        }

        List<TSRepairPhotosInfo> photosByRepairID = DB4Repair.getInstance().getPhotosByRepairID(repairID);
        if (photosByRepairID != null && photosByRepairID.size() > 0) {
            // The map starts with an empty list under every row index, so each stored photo with a
            // valid line index has a list to join. Photos whose line index falls outside the grid
            // range are dropped.
            HashMap<Integer, ArrayList<TSRepairPhotosInfo>> cacheMap = getCacheMap();
            for (int i = 0; i < photosByRepairID.size(); i++) {
                TSRepairPhotosInfo photo = photosByRepairID.get(i);
                int photoLineIndex = photo.getPhotoLineIndex();
                if (photoLineIndex < 0 || photoLineIndex >= gvList.size()) {
                    continue;
                }
                ArrayList<TSRepairPhotosInfo> photoList = cacheMap.get(photoLineIndex);
                photoList.add(photo);
            }

            for (int i = 0; i < gvList.size(); i++) {
                if (cacheMap.containsKey(i)) {
                    ArrayList<TSRepairPhotosInfo> list = cacheMap.get(i);
                    boolean b = false;
                    // A row with fewer than eight photos gets a trailing placeholder with photo
                    // index 2000, which the click handler treats as the add slot. A row with eight
                    // or more is marked full and gets no placeholder. Example: 3 stored photos
                    // give [p1, p2, p3, add] with isFull false.
                    if (list.size() < 8) {
                        BitmapFactory.decodeResource(getResources(), R.drawable.icon_add_image);
                        TSRepairPhotosInfo photoInfo = new TSRepairPhotosInfo();
                        photoInfo.setPhotoIndex(2000);
                        list.add(photoInfo);
                        LogUtils.log("xxxxxx", "onTakePicture photo id : " + photoInfo.getPhotoID());
                        b = false;
                    } else {
                        b = true;
                    }
                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), list);
                    adapter.setIsFull(b);
                    adapter.setRepair(true);
                    // The row's list and adapter are stored under the row index, which is how the
                    // click handler and the camera callback find them later.
                    dataList.put(i, list);
                    adapterList.put(i, adapter);
                    MyGridView gridView = gvList.get(i);
                    gridView.setAdapter(adapter);
                    // Each row gets its own handler bound to index i.
                    MyOnItemClick onItemClick = new MyOnItemClick(i);
                    onItemClick.onItemclick(gridView);
                } else {
                    ArrayList<TSRepairPhotosInfo> list = new ArrayList<>();
                    TSRepairPhotosInfo photoInfo = new TSRepairPhotosInfo();
                    photoInfo.setPhotoIndex(2000);
                    list.add(photoInfo);
                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), list);
                    adapter.setRepair(true);
                    dataList.put(i, list);
                    adapterList.put(i, adapter);
                    MyGridView gridView = gvList.get(i);
                    gridView.setAdapter(adapter);
                    MyOnItemClick onItemClick = new MyOnItemClick(i);
                    onItemClick.onItemclick(gridView);
                }
            }

        } else {
            // With no stored photos, every row starts with only the add slot.
            for (int i = 0; i < gvList.size(); i++) {
                ArrayList<TSRepairPhotosInfo> list = new ArrayList<>();
                TSRepairPhotosInfo photoInfo = new TSRepairPhotosInfo();
                photoInfo.setPhotoIndex(2000);
                list.add(photoInfo);
                RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), list);
                //添加为维修单
                adapter.setRepair(true);
                dataList.put(i, list);
                adapterList.put(i, adapter);
                MyGridView gridView = gvList.get(i);
                gridView.setAdapter(adapter);
                MyOnItemClick onItemClick = new MyOnItemClick(i);
                onItemClick.onItemclick(gridView);
            }
        }
    }

    /**
     * Returns a new map with an empty list under each row index from 0 to gvList.size() - 1, so
     * callers can add to any valid row without a null check.
     */
    public HashMap<Integer, ArrayList<TSRepairPhotosInfo>> getCacheMap() {
        HashMap<Integer, ArrayList<TSRepairPhotosInfo>> cacheMap = new HashMap<>();
        for (int i = 0; i < gvList.size(); i++) {
            cacheMap.put(i, new ArrayList<TSRepairPhotosInfo>());
        }
        return cacheMap;
    }

    /**
     * 选择照片，实现回调
     */
    class MyOnItemClick {
        /**
         * Row index this handler serves; it selects the row's list, its adapter and its photo type
         * code.
         */
        private int mIndex;

        public MyOnItemClick(int index) {
            this.mIndex = index;
        }

        /**
         * Installs the click listener on the given grid; the listener reads dataList and
         * adapterList on each tap, so it sees photos added since binding.
         */
        public void onItemclick(MyGridView gridView) {

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long id) {

                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    final ArrayList<TSRepairPhotosInfo> list = dataList.get(mIndex);

                    // Only the last position of a row that is not full is the add slot. Every
                    // other tap, including any tap in a full row, opens the viewer at that
                    // position.
                    if (!adapter.isFull() && position == list.size() - 1) {
                        //检测定位信息
                        if (stationLat == 0 || stationLon == 0) {//定位未成功
                            ToastUtils.showToast(getContext(), "获取经纬度失败");
                        } else {
                            // The helper is created on every add tap, but takePhoto runs only when
                            // more than 1000 ms have passed since the last launch, so a quick
                            // double tap opens the camera once.
                            dialog = new TakePhotoUtil(mContext, cameraCallback, true);
                            long currentTime = System.currentTimeMillis();
                            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                                lastClickTime = currentTime;
                                dialog.takePhoto();
                            }
                        }
                    } else {//查看大图
                        Intent intent = new Intent(getActivity(),
                                PhotoDialogActivity.class);
                        // The row's list goes to PhotoDialogActivity through the static
                        // BitmapList.bitmaps field rather than the intent. The intent carries flag
                        // 103, the tapped position and whether the row is full.
                        intent.putExtra("flag", 103);
                        intent.putExtra("currentPosition", position);//当前选中的position
                        intent.putExtra("isfull", adapter.isFull());//照片是否已满
                        BitmapList.bitmaps = list;
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Saves a captured photo for this row to the database and then inserts it into the row's
         * grid.
         */
        TakePhotoUtil.OnSelectCallback_onlyCamera cameraCallback = new TakePhotoUtil.OnSelectCallback_onlyCamera() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onTakePicture(final File file) {


                // Both the work order code and its next record key are required; without them the
                // photo is discarded.
                if (workOrderInfo == null ||
                        TextUtils.isEmpty(workOrderInfo.getWoCode()) ||
                        TextUtils.isEmpty(workOrderInfo.getNextOpRecordKey())) {
                    //获取工单信息失败
                    ToastUtils.showToast(getActivity(), "获取工单号失败");
                    return;
                }

                final ArrayList<TSRepairPhotosInfo> list = dataList.get(mIndex);
                ArrayList<TSRepairPhotosInfo> list_temp;
                // list_temp falls back to a new list when the row has none, so the insert below
                // always has a target.
                if (list == null) {
                    list_temp = new ArrayList<>();
                } else {
                    list_temp = list;
                }

                byte[] buffer = null;
                if (file == null) {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                    return;
                } else {
                    // The file is read into a buffer sized to its length. A missing file or any
                    // exception while reading drops the photo with a toast.
                    int fileLength = (int) file.length();
                    buffer = new byte[fileLength];
                    try {
                        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                        bis.read(buffer, 0, fileLength);
                        bis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                        return;
                    }
                }

                // isSubmit starts at "0". The record also carries the current fix, the row index
                // and the type code at that index of SocietyInstanceConsts.list, which needs an
                // entry for every row.
                TSRepairPhotosInfo photoInfo = new TSRepairPhotosInfo();
                photoInfo.setIsSubmit("0");
                photoInfo.setLatitude(stationLat);
                photoInfo.setLongitude(stationLon);
                photoInfo.setPhotoData(buffer);
                photoInfo.setPhotoLineIndex(mIndex);
                photoInfo.setPhotoTypeCode(SocietyInstanceConsts.list.get(mIndex));
                photoInfo.setServiceOrderID(serviceOrderID);
                LogUtils.log("xxxxxx", "save repairID : " + repairID);
                photoInfo.setRepairID(repairID);
                photoInfo.setRepairType("1");
                photoInfo.setTimestamp(System.currentTimeMillis());
                photoInfo.setReverseGeocodingTimes(0);

                // The grid changes only after the database save succeeds, so the grid and the
                // stored rows stay in step.
                boolean result = DB4Repair.getInstance().savePhotoAndBindId(photoInfo);
                LogUtils.log("DBTEST", "保存数据库");
                if (result) {
                    LogUtils.log("DBTEST", "保存数据库成功");
                    // The new photo goes in front of the add slot. Example: [p1, add] has size 2,
                    // so the photo is inserted at index 1, giving [p1, new, add].
                    int index = 0;
                    if (list_temp.size() == 0) {
                        index = 0;
                    } else {
                        index = list_temp.size() - 1;
                    }

                    list_temp.add(index, photoInfo);//插入到添加按钮之前
                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    // Size 9 means eight photos plus the add slot. The row is then marked full and
                    // the slot is removed, matching the eight-photo limit used in setData.
                    if (list_temp.size() == 9) {
                        //已经达到上限
                        adapter.setIsFull(true);
                        list_temp.remove(list_temp.size() - 1);//去掉添加按钮
                    }
                    adapter.update(list_temp);
                } else {

                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                }
            }
        };

    }

    /**
     * Shows a non-cancellable two-button message dialog. Type 1 passes true as the last setMessage
     * argument and any other type passes false; the listener is attached after show.
     */
    public void showDialog(String title, String content,int type,MyMessageDialog.CustomInterface listener) {
        MyMessageDialog dialog = new MyMessageDialog(getActivity(),
                R.style.myStyle);
        dialog.setCancelable(false);
        if(type==1){
            dialog.setMessage(title, content, "确定", "取消", true);
        }else{
            dialog.setMessage(title, content, "确定", "取消", false);
        }
        dialog.show();
        dialog.setListener(listener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBusManager.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // isReport is set once a submit has succeeded. Returning here keeps the draft that the
        // success path deleted from being written back.
        if (isReport) {
            return;
        }

        String describe = edittext.getText().toString();
        // An empty field or an empty repairID saves nothing, and an empty field does not clear an
        // older draft.
        if (!TextUtils.isEmpty(describe) && !TextUtils.isEmpty(repairID)) {
            // When no draft was loaded, a new record is inserted; otherwise the loaded record is
            // updated in place.
            if (baseinfo == null) {
                //数据库不存在
                baseinfo = new TSRepairBaseInfo();
                baseinfo.setRepairID(repairID);
                baseinfo.setRepairDescription(describe);
                baseinfo.setRepairType("1");
                baseinfo.setServiceOrderID(serviceOrderID);
                DB4RepairBase.getInstance().saveDescription(baseinfo);
            } else {
                baseinfo.setRepairDescription(describe);
                DB4RepairBase.getInstance().updateDescription(baseinfo);
            }
        }

        LogUtils.log("xxxxxx", "destory : " + describe);
    }

    /**
     * Set only in closeProgressDialog, after a successful submit.
     */
    private boolean isReport = false;
    /**
     * Runs on the main thread. It acts only while the spinner is showing, so an event that arrives
     * after the spinner has closed does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProgressDialog(CloseProgressDialogEvent event) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            isReport = true;
            showDialog("提示", "提交成功，请返回！", 2, successListener);
            return;
        }
    }

    /**
     * Confirm on the success dialog closes the host activity.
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
     * 获取经纬度
     */
    public void getLonAndLat(){
        // Each call creates a new ZhLocationUtils and starts it with 2000 as its second argument;
        // onStop stops the most recent one.
        zhLocationUtils=new ZhLocationUtils();
        zhLocationUtils.startLocation(getContext(), 2000, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean location) {
                // A fix overwrites both coordinates, and a null location counts as a failure, just
                // as onFailure does.
                if(location!=null){
                    stationLat=location.lat;
                    stationLon=location.lon;
                }
                else {
                    // Toasts are limited to the first five failures: errorCount 0 to 4 shows one,
                    // and from 5 onward failures are silent.
                    if(errorCount<5)
                        ToastUtils.showToast(getContext(),"获取经纬度失败");
                    errorCount++;
                }
            }

            @Override
            public void onFailure() {
                if(errorCount<5)
                    ToastUtils.showToast(getContext(),"获取经纬度失败");
                errorCount++;
            }

        });
    }

    @Override
    public void onStart() {
        super.onStart();
        //开启定位服务
        getLonAndLat();
    }

    /**
     * zhLocationUtils is created in onStart, which must have run before this stop.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Location updates stop whenever the fragment stops; onStart starts them.
        zhLocationUtils.stopLocation();
    }
}
