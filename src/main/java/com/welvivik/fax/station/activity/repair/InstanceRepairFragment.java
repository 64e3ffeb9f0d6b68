/*
 * Runs the instant-repair screen. The user fills twelve photo grids, writes a short description
 * and picks a three-level fault type, then submits the report and starts background photo upload.
 * Each photo is saved to the local repair database under repairID as soon as it is taken, and
 * setData rebuilds the grids from that store. As a result, dataList and adapterList, both keyed by
 * gvList position, mirror the stored photos plus a trailing add tile. Location tracking runs from
 * onStart to onStop, and no photo can be added until nonzero coordinates arrive. The unsent
 * description is saved as a draft in onDestroyView and put back into the text field on the first
 * onResume after each view creation.
 */
package com.welvivik.fax.station.activity.repair;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.event.FaultTypeMsgEvent;
import com.welvivik.fax.station.activity.event.RepairPriceMsgEvent;
import com.welvivik.fax.station.activity.repair.beans.CloseProgressDialogEvent;
import com.welvivik.fax.station.activity.repair.beans.FaultBean;
import com.welvivik.fax.station.activity.repair.beans.InstanceConsts;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
import com.welvivik.fax.station.activity.repair.beans.TSRepairBaseInfo;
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
import com.dralafen.DB4RepairBase;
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
 * 即时维修界面
 */
public class InstanceRepairFragment extends BaseRepairFragment {

    private static final String TAG = "InstanceRepairFragment";

    /**
     * One spinner dialog serves the whole submission: it is shown before reportRepair, shown again
     * while photos upload, and dismissed on response, on failure or in closeProgressDialog.
     */
    private ProgressDialog progressDialog;
    private EditText edittext;
    private Button button;
    private MyGridView gv1;
    private MyGridView gv2;
    private MyGridView gv3;
    private MyGridView gv4;
    private MyGridView gv5;
    private MyGridView gv6;
    private MyGridView gv7;
    private MyGridView gv8;
    private MyGridView gv9;

    private MyGridView gv10;
    private MyGridView gv11;
    private MyGridView gv12;

    /**
     * Holds the grids in submission order. A grid's position here is the photo line index stored
     * with its photos, the key into dataList and adapterList, and the index tested by the
     * required-photo checks in OnSubmitClick.
     */
    private ArrayList<MyGridView> gvList;
    private TSRepairBaseInfo baseinfo;
    /**
     * Set by onResume after it writes the draft once, and reset in onCreateView, so returning from
     * the camera or gallery does not overwrite text the user has typed since.
     */
    private boolean draftShown;

    /**
     * Each list holds a grid's saved photos followed by one placeholder entry for the add tile; a
     * full grid has no placeholder.
     */
    private HashMap<Integer, ArrayList<TSRepairPhotosInfo>> dataList;
    private HashMap<Integer, RepairPhotoGridViewAdapter2> adapterList;

    private ServiceRecordInfo serviceRecordInfo;
    private WorkOrderInfo workOrderInfo;
    private UserInfo mUserInfo;
    private View rootView;

    private ArrayList<Bitmap> listBase;
    private LinearLayout layout0;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;

    private AppBaseActivity mContext;
    /**
     * Latest location fix from getLonAndLat. Both stay 0 until the first fix, and the add tile
     * refuses to open while either is 0.
     */
    private double stationLat;
    private double stationLon;
    private ZhLocationUtils zhLocationUtils;
    /**
     * Replaced by a new TakePhotoUtil on every camera tap.
     */
    public TakePhotoUtil dialog;
    /**
     * Counts failed location fixes across the fragment's life; it is never reset, so only the
     * first five failures show a toast.
     */
    private int errorCount;

    /**
     * Taken from the work order code. While it is empty the gallery picker does not open, and the
     * upload service is started without an order number.
     */
    public String serviceOrderID = "";

    /**
     * Keys this repair's photos and draft description in the local databases; taken from the work
     * order's next operation record key.
     */
    public String repairID = "";

    public String vin = "";

    private RelativeLayout rl_fault_type;
    private TextView tv_fault_type;
    /**
     * Filled by getFault; submission refuses to proceed unless all three are non-null.
     */
    private FaultBean faultOne;
    private FaultBean faultTwo;
    private FaultBean faultThree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must be an AppBaseActivity, or this cast throws ClassCastException.
        mContext = (AppBaseActivity) getActivity();
        // Registered for the fragment's whole life so that getFault and closeProgressDialog
        // receive events; unregistered in onDestroy.
        EventBusManager.register(this);
        // Arguments are required here, because a null getArguments() would throw. Without a
        // WorkOrderInfo, repairID, serviceOrderID and vin stay empty strings.
        serviceRecordInfo = (ServiceRecordInfo) getArguments().getSerializable("ServiceRecordInfo");
        workOrderInfo = (WorkOrderInfo) getArguments().getSerializable("WorkOrderInfo");
        if (workOrderInfo != null) {
            repairID = workOrderInfo.getNextOpRecordKey();
            serviceOrderID = workOrderInfo.getWoCode();
            LogUtils.log("xxxxxx", "oncreate repairId : " + repairID);
            vin = workOrderInfo.getVinCode();
        }

        mUserInfo = MyApplication.getMyApplication().getUserInfo();
        dataList = new HashMap<>();
        adapterList = new HashMap<>();
        // Built once per fragment instance and not cancellable, so the user cannot dismiss it
        // while a submission is in flight.
        progressDialog = new ProgressDialog(getActivity());
        // 设置进度条的形式为圆形转动的进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置在点击Dialog外是否取消Dialog进度条
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("信息提交中...");
        progressDialog.setIndeterminate(true);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.progress_rotate);
        progressDialog.setIndeterminateDrawable(drawable); // 设置ProgressDialog 的进度条图片
        progressDialog.setCancelable(false); // 设置ProgressDialog 是否可以按退回按键取消
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_instance_repair_layout, null);
        if (workOrderInfo != null) {
            // The base fragment's view setup runs only when a work order was passed in.
            initRepairViewId(rootView, workOrderInfo);
        }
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
        gv11 = (MyGridView) rootView.findViewById(R.id.gv11);
        gv12 = (MyGridView) rootView.findViewById(R.id.gv12);

        button = (Button) rootView.findViewById(R.id.button);
        edittext = (EditText) rootView.findViewById(R.id.eidttext1);

        button.setOnClickListener(OnSubmitClick);
        // gv11 is added first and gv12 last. Index 0 is gv11, indices 1 to 10 are gv1 to gv10, and
        // index 11 is gv12, so grid and index numbers differ by one for gv1 to gv10.
        gvList = new ArrayList<MyGridView>();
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
        gvList.add(gv12);

        layout0 = (LinearLayout) rootView.findViewById(R.id.layout0);
        layout1 = (LinearLayout) rootView.findViewById(R.id.layout1);
        layout2 = (LinearLayout) rootView.findViewById(R.id.layout2);
        layout3 = (LinearLayout) rootView.findViewById(R.id.layout3);
        rl_fault_type = (RelativeLayout) rootView.findViewById(R.id.rl_fault_type);
        tv_fault_type = (TextView) rootView.findViewById(R.id.tv_fault_type);

        // The draft description is read for this repairID. onResume writes it into the field once
        // for each new view.
        baseinfo = DB4RepairBase.getInstance().getDescription(repairID);
        // A fresh view needs the draft written into it again, so the one-shot flag is cleared
        // here.
        draftShown = false;
        LogUtils.log("xxxxxx", "instanceF oncreateview");
        // Must run after gvList is filled, because setData sizes everything by gvList.
        setData();
        //选择故障类型
        rl_fault_type.setOnClickListener(selectFault);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the base fragment's repair type to 1 on every start; photos and drafts from this
        // screen are also stored with repair type "1".
        mRepairType = 1;
        // Creates a new location tracker on each start, replacing the field that onStop uses to
        // stop it.
        getLonAndLat();
    }

    /**
     * Shows or hides the optional photo sections by work order type and whether this is the first
     * repair. For type "2", a first repair shows layout0 and any other repair hides all four
     * layouts. For type "1", layout0 is hidden, a first repair also hides layout2, and any other
     * repair hides layouts 1 to 3. Other types change nothing.
     */
    private void initLayout() {
        if (serviceRecordInfo != null) {
            LogUtils.log("xxxxxx", "FirstRepair : " + serviceRecordInfo.getIsFirstRepair());
            LogUtils.log("xxxxxx", "ShippingPart : " + serviceRecordInfo.getIsShippingPart());
            LogUtils.log("xxxxxx", "WoType : " + serviceRecordInfo.getWoType());
        }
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
            // A missing record or a missing work order type only shows a toast here; submission
            // later refuses with the same message.
            ToastUtils.showToast(getActivity(), "缺少必须参数");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume after a view is created loads the draft; later resumes keep
        // whatever the field holds.
        if (draftShown) {
            return;
        }
        draftShown = true;
        // With no saved draft the field is cleared and only the example hint is shown.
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
     * Builds an adapter for every grid from the photos stored under repairID. Each list ends with
     * a placeholder entry (photo index 2000, no photo data), which the click handler treats as the
     * add tile whenever it is the last item. For example, three stored photos with line index 4
     * give grid 4 a list of four entries, with the placeholder last.
     */
    private void setData() {
        if (serviceRecordInfo != null) {
            initLayout();
        }
        List<TSRepairPhotosInfo> list = DB4Repair.getInstance().getPhotosByRepairID(repairID);
        // No stored photos: every grid starts with only the placeholder.
        if (list == null || list.size() <= 0) {
            for (int i = 0; i < gvList.size(); i++) {
                ArrayList<TSRepairPhotosInfo> diList = new ArrayList<>();
                TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                info.setPhotoIndex(2000);
                diList.add(info);

                RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), diList);
                adapter.setRepair(true);
                // Grid 6 (gv6) gets adapter type 100; it is also the grid whose add tile opens the
                // gallery picker instead of the camera.
                if (i == 6) {
                    adapter.setType(100);
                }
                dataList.put(i, diList);
                adapterList.put(i, adapter);
                MyGridView gridView = gvList.get(i);
                gridView.setAdapter(adapter);
                new MyOnItemClick(i).onItemclick(gridView);
            }
        } else {
            // getCacheMap creates an empty list for every grid index, so each stored photo can be
            // appended without a null check.
            HashMap<Integer, ArrayList<TSRepairPhotosInfo>> map = getCacheMap();

            for (int i = 0; i < list.size(); i++) {
                TSRepairPhotosInfo photosInfo = list.get(i);
                int index = photosInfo.getPhotoLineIndex();
                // Photos whose stored line index falls outside 0 to 11 are dropped from the
                // display.
                if (index >= 0 && index < gvList.size()) {
                    ArrayList<TSRepairPhotosInfo> diList = map.get(index);
                    diList.add(photosInfo);
                }
            }
            for (int i = 0; i < gvList.size(); i++) {
                // getCacheMap put a key for every index, so each grid is built in this branch.
                if (map.containsKey(i)) {
                    ArrayList<TSRepairPhotosInfo> diList = map.get(i);
                    boolean isFull = false;
                    // Below eight photos the placeholder is appended. With eight photos the grid
                    // is marked full and gets no placeholder, so the last item is a real photo.
                    if (diList.size() < 8) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_add_image);
                        TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                        info.setPhotoIndex(2000);
                        diList.add(info);
                        LogUtils.log("xxxxxx", "onTakePicture photo id : " + info.getPhotoID());
                    } else {
                        isFull = true;
                    }
                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), diList);
                    adapter.setIsFull(isFull);
                    adapter.setRepair(true);
                    if (i == 6) {
                        adapter.setType(100);
                    }
                    dataList.put(i, diList);
                    adapterList.put(i, adapter);
                    MyGridView gridView = gvList.get(i);
                    gridView.setAdapter(adapter);
                    new MyOnItemClick(i).onItemclick(gridView);
                } else {
                    ArrayList<TSRepairPhotosInfo> diList = new ArrayList<>();
                    TSRepairPhotosInfo info = new TSRepairPhotosInfo();
                    info.setPhotoIndex(2000);
                    diList.add(info);
                    RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), diList);
                    adapter.setRepair(true);
                    if (i == 6) {
                        adapter.setType(100);
                    }
                    dataList.put(i, diList);
                    adapterList.put(i, adapter);
                    MyGridView gridView = gvList.get(i);
                    gridView.setAdapter(adapter);
                    new MyOnItemClick(i).onItemclick(gridView);
                }
            }
        }
    }

    /**
     * Validates the form and submits the report. The checks run in order: double-tap guard,
     * network, required parameters, price tip, required photo grids, description length, stored
     * photos and fault selection. The first check that fails shows its message and stops.
     */
    View.OnClickListener OnSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFastDoubleClick()) return;
            if (NetWorkUtils.checkNetwork(getActivity()) == -1) {
                ToastUtils.showToast(getActivity(), "请确认网络是否正常！");
            } else {
                String des = null;
                // 判断重要图片是否上传（该服务单为首次维修时需要上传）
                int[] imageNum = new int[gvList.size()];
                for (int i = 0; i < gvList.size(); i++) {
                    ArrayList<TSRepairPhotosInfo> diList = dataList.get(i);
                    imageNum[i] = diList.size();
                }
                // The index checks below read up to imageNum[11], so all twelve grids must exist.
                if (gvList.size() < 12) {
                    return;
                }

                if (serviceRecordInfo == null || serviceRecordInfo.getWoType() == null) {
                    ToastUtils.showToast(getActivity(), "缺少必须参数");
                    return;
                }

                // When the base fragment decides a price tip must be shown, submission stops here.
                if (isShowPriceTip(workOrderInfo)) {
                    return;
                }

                // Extra photos are required only on a first repair. Type "2" needs grids 0 to 3,
                // type "1" needs grids 1 and 3, and any other type needs none of them.
                if (serviceRecordInfo.getIsFirstRepair() != null && serviceRecordInfo.getIsFirstRepair().equals("1")) {
                    if (serviceRecordInfo.getWoType().equals("2")) {
                        // "< 2" is the same test as "<= 1" used for the other grids: no real photo
                        // yet.
                        if (imageNum[0] < 2) {
                            ToastUtils.showToast(getActivity(), "【外出救援工具包】照片为必需！");
                            return;
                        } else if (imageNum[1] <= 1) {
                            ToastUtils.showToast(getActivity(), "【里程表】照片为必需！");
                            return;
                        } else if (imageNum[2] <= 1) {
                            ToastUtils.showToast(getActivity(), "【救援车与故障车合影】照片为必需！");
                            return;
                        } else if (imageNum[3] <= 1) {
                            ToastUtils.showToast(getActivity(), "【故障车】照片为必需！");
                            return;
                        }
                    } else if (serviceRecordInfo.getWoType().equals("1")) {
                        if (imageNum[1] <= 1) {
                            ToastUtils.showToast(getActivity(), "【里程表】照片为必需！");
                            return;
                        } else if (imageNum[3] <= 1) {
                            ToastUtils.showToast(getActivity(), "【故障车】照片为必需！");
                            return;
                        }
                    }

                }
                // Grids 4, 5, 9, 10 and 11 are required on every submission; grids 6 to 8 are
                // never checked.
                if (imageNum[4] <= 1) {
                    ToastUtils.showToast(getActivity(), "【故障部位】照片为必需！");
                    return;
                } else if (imageNum[5] <= 1) {
                    ToastUtils.showToast(getActivity(), "【故障件标识照】照片为必需！");
                    return;
                } else if (imageNum[9] <= 1) {
                    ToastUtils.showToast(getActivity(), "【维修过程】照片为必需！");
                    return;
                } else if (imageNum[10] <= 1) {
                    ToastUtils.showToast(getActivity(), "【维修结果】照片为必需！");
                    return;
                } else if (imageNum[11] <= 1) {
                    ToastUtils.showToast(getActivity(), "【客户确认合影】照片为必需！");
                    return;
                } else {

                    des = edittext.getText().toString();
                    if (des == null) {
                        des = "";
                    }
                    // Length is counted in Java chars, so a 101-character description is refused.
                    if (des.length() > 100) {
                        ToastUtils.showToast(getActivity(), "描述最多可输入100字符");
                        return;
                    }
                    // Re-reads every stored photo for this repair; its size is sent as the photo
                    // count.
                    List<TSRepairPhotosInfo> pic=DB4Repair.getInstance().getPhotosByRepairID(repairID);
                    if(pic==null)
                        return;
                    // All three fault levels must have been chosen through the fault type screen.
                    if(null==faultOne||null==faultTwo||null==faultThree){
                        ToastUtils.showToast(getActivity(), "请选择主损件故障类别");
                        return;
                    }
                    if (null != progressDialog && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }

                    // Sends the report with repair type "1"; the result arrives in callback, which
                    // dismisses the dialog.
                    WorkReportLogic.reportRepair("", "1", des, serviceOrderID, "" + pic.size(), "", "", callback,
                            faultOne.getLevelNumber(),faultOne.getMainLossPartsName(),faultTwo.getLevelNumber(),faultTwo.getMainLossPartsName(),
                            faultThree.getMainLossPartsName(),faultThree.getLevelNumber(),getAdditional());


                }


            }
        }
    };

    //选择故障类型
    View.OnClickListener selectFault = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(),FaultTypeActivity.class);
            startActivityForResult(intent, 1001);
        }
    };

    /**
     * Handles the report result. A resultCode of 200 marks the stored photos as submitted, deletes
     * the draft and starts the photo upload; any other code shows the server's message.
     */
    Callback<ReportRepairBundle> callback = new Callback<ReportRepairBundle>() {

        @Override
        public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) {
            // The fragment may have been detached while the call was pending; in that case nothing
            // is shown.
            if (getActivity() == null) {
                return;
            }
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response != null) {
                ReportRepairBundle bundle = response.body();
                if (bundle != null) {
                    // After success the photos are marked submitted and the draft is deleted,
                    // before anything else happens.
                    if (bundle.resultCode == 200) {
                        //在DB中设置提交状态
                        boolean ret = DB4Repair.getInstance().updateSubmitStateByepairID(repairID);
                        DB4RepairBase.getInstance().deleteDescriptionByRepairID(repairID);

                        if (ret) {

                            // The dialog dismissed a few lines above is shown again to cover the
                            // upload wait.
                            if (null != progressDialog && !progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            // Passes the order number to the upload service only when one exists.
                            if (TextUtils.isEmpty(serviceOrderID)) {
                                UploadPhotoService.startActionUploadImage(getActivity(), 101);
                            } else {
                                UploadPhotoService.startActionUploadImage(getActivity(), 101, serviceOrderID);
                            }
                            // After 10000 ms this posts CloseProgressDialogEvent, so
                            // closeProgressDialog ends the wait and shows the success dialog even
                            // if nothing else posts the event first.
                            rootView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.log(TAG, "发送关闭dialog事件");
                                    EventBusManager.post(new CloseProgressDialogEvent());
                                }
                            }, 10000);
                            //修改故障维修的状态为完成，然后在提交状态设置完成之后执行
                            setRepairStatus(true, "");
                        } else {
                            // If the submit state could not be written, the retry dialog runs
                            // modifyDBFailListner on confirm.
                            showDialog("提示", "提交失败，请重试!", 2, modifyDBFailListner);
                        }
                    } else {
                        // Non-200 codes show the server's message and leave the photos and draft
                        // untouched.
                        ToastUtils.showToast(getActivity(), bundle.message);
                    }

                } else {
                    ToastUtils.showToast(getActivity(), "提交失败");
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
                    if (null != progressDialog && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    };

    /**
     * Shows a non-cancellable confirm dialog. When i is 1 the last setMessage flag is true,
     * otherwise false; the listener is attached after show().
     */
    public void showDialog(String title, String msg, int i, MyMessageDialog.CustomInterface myInterface) {
        MyMessageDialog myMessageDialog = new MyMessageDialog(getActivity(), R.style.myStyle);
        myMessageDialog.setCancelable(false);
        if (i == 1) {
            myMessageDialog.setMessage(title, msg, "确定", "取消", true);
        } else {
            myMessageDialog.setMessage(title, msg, "确定", "取消", false);
        }
        myMessageDialog.show();
        myMessageDialog.setListener(myInterface);
    }

    /**
     * Retries marking the photos as submitted. On success it starts the upload and the 10-second
     * close event, as the success path does, but it does not call setRepairStatus. On failure it
     * shows the same retry dialog again, which repeats until the write succeeds or the user
     * cancels.
     */
    MyMessageDialog.CustomInterface modifyDBFailListner = new MyMessageDialog.CustomInterface() {

        @Override
        public void confirmMethod() {

            boolean ret = DB4Repair.getInstance().updateSubmitStateByepairID(repairID);
            if (ret) {
                if (null != progressDialog && !progressDialog.isShowing()) {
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
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    /**
     * Set once the success dialog appears, so onDestroyView does not save a draft again after it
     * was deleted.
     */
    private boolean isReport = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isReport) return;
        //保存描述到数据库
        String description = edittext.getText().toString();
        if (!TextUtils.isEmpty(description) && !TextUtils.isEmpty(repairID)) {
            if (baseinfo == null) {
                baseinfo = new TSRepairBaseInfo();
                baseinfo.setRepairID(repairID);
                baseinfo.setRepairDescription(description);
                baseinfo.setRepairType("1");
                baseinfo.setServiceOrderID(serviceOrderID);
                DB4RepairBase.getInstance().saveDescription(baseinfo);
            } else {
                baseinfo.setRepairDescription(description);
                DB4RepairBase.getInstance().updateDescription(baseinfo);
            }
        }
        LogUtils.log("xxxxxx", "destory : " + description);
    }

    /**
     * Confirming the success dialog closes the hosting activity.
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
     * In milliseconds. lastClickTime is shared by all grids, so a tap on any grid within one
     * second of the last accepted tap on any grid is ignored.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    /**
     * Binds one grid's clicks to its index. The last item of a non-full grid opens the camera, or
     * the gallery picker for grid 6. Any other item opens the photo viewer.
     */
    class MyOnItemClick {
        private int mIndex;

        public MyOnItemClick(int index) {
            this.mIndex = index;
        }

        public void onItemclick(MyGridView gv) {
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                    // Posted on every tap, before the throttle check, so ignored double taps post
                    // it too.
                    EventBusManager.post(new RepairPriceMsgEvent(true));
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                        //表示点击不是图片,即点击的是拍照的图标
                        RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                        final ArrayList<TSRepairPhotosInfo> diList = dataList.get(mIndex);
                        // The add tile is the last position only while a placeholder exists; in a
                        // full grid every position is a photo.
                        if (!adapter.isFull() && position == diList.size() - 1) {
                            // Photos carry coordinates, so adding is refused until the first
                            // location fix arrives.
                            if (stationLat == 0 || stationLon == 0) {
                                ToastUtils.showToast(getContext(), "获取经纬度失败");
                                return;
                            }

                            if (mIndex != 6) {
                                dialog = new TakePhotoUtil(mContext, cameraCallback, true);
                                dialog.takePhoto();
                            } else {
                                if(!TextUtils.isEmpty(serviceOrderID)){
                                    // Multi-select gallery picker. The limit is 8 minus the
                                    // current photos: with 3 photos and the placeholder the
                                    // adapter count is 4, so up to 8 - 3 = 5 may be chosen. Result
                                    // code 1006 is used for the picker.
                                    ImageSelector
                                            .builder()
                                            //只选择图片
                                            .setSingle(false)  //多选
                                            .setMaxSelectCount(8 - (adapter.getCount() - 1)) // 图片的最大选择数量
                                            .canPreview(true) //点击放大，是否显示该功能
                                            .setIsCross(false)  //是否裁剪
                                            .setOrderNum(serviceOrderID)
                                            .setAppID(MyApplication.appId)
                                            .setVin(vin)
                                            .setTechID(mUserInfo == null ? "" : mUserInfo.getAccountId())
                                            .setImagesSelectResultListener(new ImagesSelectResultListener() {
                                                @Override
                                                public void imageSelect(List<String> paths) {
                                                    // Each chosen image is copied through
                                                    // TakePhotoUtil.saveFile and then stored in order;
                                                    // any path whose copy returns null shows a toast and
                                                    // is skipped.
                                                    if (paths.size() > 0) {
                                                        for (String s : paths) {
                                                            File file = TakePhotoUtil.saveFile(mContext, s);
                                                            savePhoto2DBAndRefreshList(file, mIndex);
                                                        }

                                                    }
                                                }
                                            })
                                            .start(InstanceRepairFragment.this, 1006);
                                }
                            }
                        } else {
                            //点击的是图片,进行放大处理
                            Intent intent = new Intent(getActivity(), PhotoDialogActivity.class);
                            intent.putExtra("flag", 103);
                            intent.putExtra("currentPosition", position);
                            intent.putExtra("isfull", adapter.isFull());
                            // The viewer receives the list through the static BitmapList.bitmaps
                            // field rather than the intent, so it sees the live list, placeholder
                            // included.
                            BitmapList.bitmaps = diList;
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        /**
         * Each MyOnItemClick keeps its own callback, so a camera result is stored in the grid that
         * was tapped.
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
     * Returns a map with an empty list for every grid index 0 to 11.
     */
    public HashMap<Integer, ArrayList<TSRepairPhotosInfo>> getCacheMap() {
        HashMap<Integer, ArrayList<TSRepairPhotosInfo>> data = new HashMap<>();
        for (int i = 0; i < gvList.size(); i++) {
            ArrayList<TSRepairPhotosInfo> list = new ArrayList<>();
            data.put(i, list);
        }
        return data;
    }

    /**
     * Reads the image file into memory, stores it with the current coordinates and the grid's
     * photo type code, then inserts it before the placeholder. When the list reaches nine entries
     * (eight photos plus the placeholder), the grid is marked full and the placeholder is removed.
     * Example: seven photos plus the placeholder make size 8. The new photo goes in at index 7,
     * size becomes 9, and the placeholder is dropped, leaving eight photos.
     */
    private void savePhoto2DBAndRefreshList(File file, int position) {
        // Photos cannot be stored without both the work order code and the record key that
        // repairID came from.
        if (workOrderInfo == null ||
                TextUtils.isEmpty(workOrderInfo.getWoCode()) ||
                TextUtils.isEmpty(workOrderInfo.getNextOpRecordKey())) {
            ToastUtils.showToast(getActivity(), "获取工单号失败");
            return;
        }
        ArrayList<TSRepairPhotosInfo> photosInfoList = dataList.get(position);
        if (photosInfoList == null) {
            photosInfoList = new ArrayList<>();
        }
        if (file == null) {
            ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
            return;
        }
        long size = file.length();
        // The whole file is read with a single read call into a buffer sized to its length.
        byte[] bytes = new byte[(int) size];
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            bufferedInputStream.read(bytes, 0, (int) size);
            bufferedInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
            return;
        }

        TSRepairPhotosInfo info = new TSRepairPhotosInfo();
        info.setIsSubmit("0");
        info.setLatitude(stationLat);
        info.setLongitude(stationLon);
        info.setPhotoData(bytes);
        info.setPhotoLineIndex(position);
        // InstanceConsts.list is indexed by grid position, so it must have an entry for each of
        // the twelve grids.
        info.setPhotoTypeCode(InstanceConsts.list.get(position));
        info.setServiceOrderID(serviceOrderID);
        LogUtils.log("xxxxxx", "save repairID : " + repairID);
        info.setRepairID(repairID);
        info.setRepairType("1");
        info.setTimestamp(System.currentTimeMillis());
        info.setReverseGeocodingTimes(0);
        // isSubmit "0" marks the photo as not yet submitted; a successful report later flips the
        // state for every photo under this repairID.
        boolean save = DB4Repair.getInstance().savePhotoAndBindId(info);
        LogUtils.log("DBTEST", "保存数据库");
        if (save) {
            LogUtils.log("DBTEST", "保存数据库成功");
            // Inserting at size - 1 keeps the placeholder last; an empty list takes the photo at
            // position 0.
            int addIndex = photosInfoList.size() == 0 ? 0 : photosInfoList.size() - 1;
            photosInfoList.add(addIndex, info);
            RepairPhotoGridViewAdapter2 adapter = adapterList.get(position);
            if (photosInfoList.size() == 9) {
                adapter.setIsFull(true);
                photosInfoList.remove(photosInfoList.size() - 1);
            }
            adapter.update(photosInfoList);
        } else {
            ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location updates begin in onStart through getLonAndLat and end here.
        zhLocationUtils.stopLocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProgressDialog(CloseProgressDialogEvent event) {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            isReport = true;
            showDialog("提示", "提交成功，请返回！", 2, successListener);
        }
    }

    /**
     * Starts a tracker that keeps stationLat and stationLon current, passing 2000 to
     * startLocation. A success with a null result counts as a failure, and only the first five
     * failures (errorCount 0 to 4) show a toast.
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFault(FaultTypeMsgEvent event){
        Log.d("jSmith：", "getFault(InstanceRepairFragment.java:753)-->>"+event.toString());
        faultOne = event.getFaultOneBean();
        faultTwo = event.getFaultTwoBean();
        faultThree = event.getFaultThreeBean();
        if(faultOne!=null&&faultTwo!=null&&faultThree!=null){
            tv_fault_type.setText(faultOne.getMainLossPartsName() + "-" + faultTwo.getMainLossPartsName() + "-" + faultThree.getMainLossPartsName());
        }
    }
}
