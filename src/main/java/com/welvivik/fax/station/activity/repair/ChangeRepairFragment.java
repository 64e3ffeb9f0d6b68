/*
 * Drives a part-replacement repair form made of sixteen photo rows, a free-text description and a
 * three-level fault selection. Each row keeps a photo list and an adapter under its index, and
 * setData rebuilds both from the local repair database for the current repair key. Photos taken
 * with the camera are stamped with the latest location fix, written to that database, and then
 * shown in their row. Submitting checks the network, the required photos per row, the description
 * length and the fault choice before the report is sent. A 200 reply marks the photos submitted,
 * deletes the draft and starts the upload service, and ten seconds later an event closes the
 * progress dialog and offers to leave; until a report succeeds, the description is kept as a draft
 * when the view is destroyed.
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
import com.welvivik.fax.station.activity.event.RepairPriceMsgEvent;
import com.welvivik.fax.station.activity.repair.beans.ChangeConsts;
import com.welvivik.fax.station.activity.repair.beans.CloseProgressDialogEvent;
import com.welvivik.fax.station.activity.repair.beans.FaultBean;
import com.welvivik.fax.station.activity.repair.beans.ReportRepairBundle;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 换件维修
 */
public class ChangeRepairFragment extends BaseRepairFragment {

    /**
     * Minimum gap in milliseconds between two camera launches from any row; a tap within this gap
     * of the last accepted launch does nothing.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Work-order code taken from WorkOrderInfo in onCreate. It stays empty when no work order is
     * passed, and the upload service is then started without it.
     */
    public String serviceOrderID = "";
    /**
     * Key that ties photos and the draft description together in the local databases. It is read
     * from the work order's next operation record key.
     */
    public String repairID = "";
    private MyGridView gv15;
    /**
     * Photo list for each row, keyed by the row's position in gvList (0 to 15). Each list ends
     * with a trailing entry of photo index 2000 unless the row already holds eight photos.
     */
    private HashMap<Integer, ArrayList<TSRepairPhotosInfo>> dataList;
    /**
     * Adapter for each row, under the same keys as dataList. Both maps must be filled together
     * because the click handlers and the camera callback read them by the same index.
     */
    private HashMap<Integer, RepairPhotoGridViewAdapter2> adapterList;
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
    private MyGridView gv13;
    private MyGridView gv14;
    private MyGridView gv16;
    /**
     * Camera helper, created again on each tap of a row's last cell.
     */
    public TakePhotoUtil dialog;
    private Button button;
    /**
     * Rows in a fixed order: gv15 first, then gv1 to gv14, then gv16. This position is the photo
     * line index stored with each photo and the index the submit checks use.
     */
    private ArrayList<MyGridView> gvList;
    /**
     * Saved draft for repairID, or null when none exists yet. onDestroyView uses this null check
     * to choose between a save and an update.
     */
    private TSRepairBaseInfo baseinfo;
    private EditText edittext;
    private ServiceRecordInfo serviceRecordInfo;
    private WorkOrderInfo workOrderInfo;
    private View rootView;
    private LinearLayout layout0;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private AppBaseActivity mContext;
    private ZhLocationUtils zhLocationUtils;
    /**
     * Latest location fix. Both values stay 0 until the first successful fix, and a photo can only
     * be taken while neither is 0.
     */
    private double stationLat;
    private double stationLon;
    private RelativeLayout rl_fault_type;
    private TextView tv_fault_type;
    private ProgressDialog progressDialog;
    /**
     * Time of the last accepted camera launch, shared by all rows.
     */
    private long lastClickTime;
    /**
     * Lets onResume restore the draft only once per created view, so coming back from the camera
     * or the photo viewer does not overwrite typed text.
     */
    private boolean draftShown;

    /**
     * Reads the record and work-order arguments and registers for event bus messages, which are
     * unregistered in onDestroy. It also builds a progress dialog that cannot be closed by touch
     * or back. getArguments must not be null, but either argument may be absent.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = (AppBaseActivity) getActivity();
        EventBusManager.register(this);
        this.serviceRecordInfo = (ServiceRecordInfo) this.getArguments().getSerializable("ServiceRecordInfo");
        this.workOrderInfo = (WorkOrderInfo) this.getArguments().getSerializable("WorkOrderInfo");
        if (this.workOrderInfo != null) {
            LogUtils.log("xxxxxx", "oncreate repairId : " + this.repairID);
            // Both keys are set only when a work order was passed. Without one they stay empty,
            // and the camera callback refuses to save photos.
            this.repairID = this.workOrderInfo.getNextOpRecordKey();
            this.serviceOrderID = this.workOrderInfo.getWoCode();
        }

        // Filled by setData, which runs from onCreateView after these maps exist.
        this.dataList = new HashMap<>();
        this.adapterList = new HashMap<>();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("信息提交中...");
        progressDialog.setIndeterminate(true);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.progress_rotate);
        progressDialog.setIndeterminateDrawable(drawable);
        // The dialog is shown during the report request and the upload wait, and only code can
        // close it.
        this.progressDialog.setCancelable(false);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent.
        rootView = inflater.inflate(R.layout.fragment_change_repair_layout, null);
        if (workOrderInfo != null) {
            initRepairViewId(rootView, workOrderInfo);
        }
        gv15 = rootView.findViewById(R.id.gv15);
        gv1 = rootView.findViewById(R.id.gv1);
        gv2 = rootView.findViewById(R.id.gv2);
        gv3 = rootView.findViewById(R.id.gv3);
        gv4 = rootView.findViewById(R.id.gv4);
        gv5 = rootView.findViewById(R.id.gv5);
        gv6 = rootView.findViewById(R.id.gv6);
        gv7 = rootView.findViewById(R.id.gv7);
        gv8 = rootView.findViewById(R.id.gv8);
        gv9 = rootView.findViewById(R.id.gv9);
        gv10 = rootView.findViewById(R.id.gv10);
        gv11 = rootView.findViewById(R.id.gv11);
        gv12 = rootView.findViewById(R.id.gv12);
        gv13 = rootView.findViewById(R.id.gv13);
        gv14 = rootView.findViewById(R.id.gv14);
        gv16 = rootView.findViewById(R.id.gv16);

        button = rootView.findViewById(R.id.button);
        button.setOnClickListener(OnSubmitClick);
        edittext = rootView.findViewById(R.id.eidttext);
        gvList = new ArrayList<MyGridView>();
        gvList.add(gv15);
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
        gvList.add(gv11);
        gvList.add(gv12);
        gvList.add(gv13);
        gvList.add(gv14);
        gvList.add(gv16);


        layout0 = (LinearLayout) rootView.findViewById(R.id.layout0);
        layout1 = (LinearLayout) rootView.findViewById(R.id.layout1);
        layout2 = (LinearLayout) rootView.findViewById(R.id.layout2);
        layout3 = (LinearLayout) rootView.findViewById(R.id.layout3);
        rl_fault_type = rootView.findViewById(R.id.rl_fault_type);
        tv_fault_type = rootView.findViewById(R.id.tv_fault_type);

        // The draft is read before setData so that onResume can restore the text, once for each
        // new view.
        baseinfo = DB4RepairBase.getInstance().getDescription(repairID);
        draftShown = false;
        // setData needs gvList and the layout fields to be assigned first.
        setData();

        rl_fault_type.setOnClickListener(selectFault);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The inherited repair type is set to 2 on every start. This matches the repair type "2"
        // stored with photos and drafts.
        mRepairType = 2;
        // Location starts here; it runs with 2000 as its interval argument and is stopped in
        // onStop.
        getLonAndLat();
    }

    /**
     * Pairs with the register call in onCreate, so getFault and closeProgressDialog stop receiving
     * events.
     */
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    /**
     * Shows or hides sections by work-order type and first-repair flag. Type "2" on a first repair
     * shows layout0; type "2" otherwise hides all four. Type "1" hides layout0 and also hides
     * layout2 on a first repair, or layout1 to layout3 otherwise. Any other type leaves the
     * inflated layout unchanged. A missing record or type only shows a toast.
     */
    private void initLayout() {

        if (this.serviceRecordInfo == null || this.serviceRecordInfo.getWoType() == null) {
            ToastUtils.showToast(getActivity(), "缺少必须参数");
            return;
        }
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
    }

    /**
     * Builds one list and adapter per row. With no cached photos for repairID, every row gets only
     * the trailing entry. Otherwise cached photos are grouped by line index; rows under eight get
     * the trailing entry and rows with eight or more are marked full. Example: three cached photos
     * give a list of four, whose last position opens the camera.
     */
    private void setData() {
        initLayout();
        List<TSRepairPhotosInfo> infoList = DB4Repair.getInstance().getPhotosByRepairID(repairID);
        if (infoList == null || infoList.size() <= 0) {
            LogUtils.log("xxxxxx", "无缓存");
            for (int i = 0; i < gvList.size(); i++) {
                ArrayList<TSRepairPhotosInfo> arrayList = new ArrayList<>();
                TSRepairPhotosInfo bean = new TSRepairPhotosInfo();
                bean.setPhotoIndex(2000);
                arrayList.add(bean);
                RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), arrayList);
                adapter.setRepair(true);
                dataList.put(i, arrayList);
                adapterList.put(i, adapter);
                MyGridView gridView = gvList.get(i);
                gridView.setAdapter(adapter);
                // MyOnItemClick binds the row index so the listener reads this row's list and
                // adapter.
                new MyOnItemClick(i).onItemclick(gridView);
            }
            return;
        }
        HashMap<Integer, ArrayList<TSRepairPhotosInfo>> connList = getCacheMap();
        for (int i = 0; i < infoList.size(); i++) {
            TSRepairPhotosInfo info = infoList.get(i);
            int location = info.getPhotoLineIndex();
            // A photo whose line index is outside 0 to 15 is left out of every row but stays in
            // the database.
            if (location >= 0 && location < gvList.size()) {
                connList.get(location).add(info);
            }
        }
        for (int i = 0; i < gvList.size(); i++) {
            if (connList.containsKey(i)) {
                ArrayList<TSRepairPhotosInfo> arrayList = connList.get(i);
                boolean flag = false;
                // Eight matches the limit kept after a capture, where a list that reaches nine
                // drops its trailing entry.
                if (arrayList.size() < 8) {
                    TSRepairPhotosInfo bean = new TSRepairPhotosInfo();
                    bean.setPhotoIndex(2000);
                    arrayList.add(bean);
                } else {
                    flag = true;
                }
                RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), arrayList);
                adapter.setIsFull(flag);
                adapter.setRepair(true);
                dataList.put(i, arrayList);
                adapterList.put(i, adapter);
                MyGridView gridView = gvList.get(i);
                gridView.setAdapter(adapter);
                new MyOnItemClick(i).onItemclick(gridView);
            } else {
                ArrayList<TSRepairPhotosInfo> arrayList = new ArrayList<>();
                TSRepairPhotosInfo bean = new TSRepairPhotosInfo();
                bean.setPhotoIndex(2000);
                arrayList.add(bean);
                RepairPhotoGridViewAdapter2 adapter = new RepairPhotoGridViewAdapter2(getActivity(), arrayList);
                adapter.setRepair(true);
                dataList.put(i, arrayList);
                adapterList.put(i, adapter);
                MyGridView gridView = gvList.get(i);
                gridView.setAdapter(adapter);
                new MyOnItemClick(i).onItemclick(gridView);
            }
        }
    }

    /**
     * Returns a map with an empty list for every index from 0 to gvList.size() - 1. This lets the
     * grouping loop in setData add to any in-range index without a null check.
     */
    public HashMap<Integer, ArrayList<TSRepairPhotosInfo>> getCacheMap() {
        HashMap<Integer, ArrayList<TSRepairPhotosInfo>> connList = new HashMap<>();
        for (int i = 0; i < gvList.size(); i++) {
            connList.put(i, new ArrayList<TSRepairPhotosInfo>());
        }
        return connList;
    }

    public void onResume() {
        super.onResume();
        if (draftShown) {
            return;
        }
        draftShown = true;
        // The saved draft read in onCreateView is put back when the view is new; with no draft the
        // field is cleared and the hint shown.
        if (baseinfo != null && baseinfo.getRepairDescription() != null) {
            edittext.setText(baseinfo.getRepairDescription());
        } else {
            edittext.setText("");
            edittext.setHint("例：后桥、发动机...");
        }
    }

    /**
     * Saves the description as a draft unless a report succeeded. Both the text and repairID must
     * be non-empty. A first save inserts a record with repair type "2" and the work-order code,
     * and later saves update it. Clearing the field leaves an older draft in place, because empty
     * text skips saving.
     */
    public void onDestroyView() {
        super.onDestroyView();
        // isReport is set after a 200 reply, which also deletes the draft, and when the success
        // dialog opens, so submitted text is not saved again.
        if (isReport) return;
        String value = edittext.getText().toString();
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(repairID)) {
            if (baseinfo == null) {
                baseinfo = new TSRepairBaseInfo();
                baseinfo.setRepairID(repairID);
                baseinfo.setRepairDescription(value);
                baseinfo.setRepairType("2");
                baseinfo.setServiceOrderID(serviceOrderID);
                DB4RepairBase.getInstance().saveDescription(baseinfo);
            } else {
                baseinfo.setRepairDescription(value);
                DB4RepairBase.getInstance().updateDescription(baseinfo);
            }
        }
        LogUtils.log("xxxxxx", "destory : " + value);
    }

    /**
     * Posted ten seconds after the upload service is started. It acts only while the progress
     * dialog is showing, so a repeated event does nothing. It marks the report as done and opens
     * the dialog whose confirm closes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeProgressDialog(CloseProgressDialogEvent event) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            isReport = true;
            showDialog("提示", "提交成功，请返回！", 2, successListener);
        }
    }

    /**
     * Opens the fault type screen with request code 1001. This class receives the selection as a
     * FaultTypeMsgEvent in getFault.
     */
    View.OnClickListener selectFault = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivityForResult(new Intent(getActivity(), FaultTypeActivity.class), 1001);
        }
    };
    /**
     * The three fault levels picked on the fault type screen. All three must be set before a
     * report is sent.
     */
    private FaultBean faultOne;
    private FaultBean faultTwo;
    private FaultBean faultThree;
    /**
     * Counts location failures, both null fixes and failure callbacks. Toasts appear only while it
     * is below 5, and it is never reset, so at most five failure toasts appear per fragment
     * instance.
     */
    private int errorCount;
    /**
     * Runs the checks in this order and stops at the first that fails: double-click guard,
     * network, required parameters, price tip, photo counts, description length, cached photos and
     * fault choice. Only when all pass is the progress dialog shown and the report sent; callback
     * handles the reply.
     */
    View.OnClickListener OnSubmitClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //防止多次点击进行重新启动
            if (isFastDoubleClick()) {
                return;
            }
            if (NetWorkUtils.checkNetwork(getActivity()) == -1) {
                ToastUtils.showToast(getActivity(), "请确认网络是否正常！");
                return;
            }
            // Each count includes the trailing entry, so a count below 2 means a row has no photo.
            // A full row has no trailing entry and counts 8.
            int[] photoSum = new int[gvList.size()];
            for (int i = 0; i < gvList.size(); i++) {
                photoSum[i] = dataList.get(i).size();
            }
            // The checks below read indexes up to 15, so fewer than sixteen rows ends the click.
            if (gvList.size() < 16)
                return;
            if (serviceRecordInfo == null || serviceRecordInfo.getWoType() == null) {
                ToastUtils.showToast(getActivity(), "缺少必须参数");
                return;
            } else if (isShowPriceTip(workOrderInfo)) {
                return;
            } else if ((serviceRecordInfo.getIsFirstRepair() != null && serviceRecordInfo.getIsFirstRepair().equals("1"))) {
                if (serviceRecordInfo.getWoType().equals("2")) {
                    if (photoSum[0] < 2) {
                        ToastUtils.showToast(getActivity(), "【外出救援工具包】照片为必需！");
                        return;
                    } else if (photoSum[1] < 2) {
                        ToastUtils.showToast(getActivity(), "【里程表】照片为必需！");
                        return;
                    } else if (photoSum[2] < 2) {
                        ToastUtils.showToast(getActivity(), "【救援车与故障车合影】照片为必需！");
                        return;
                    } else if (photoSum[3] < 2) {
                        ToastUtils.showToast(getActivity(), "【故障车】照片为必需！");
                        return;
                    }
                } else if (serviceRecordInfo.getWoType().equals("1")) {
                    if (photoSum[1] < 2) {
                        ToastUtils.showToast(getActivity(), "【里程表】照片为必需！");
                        return;
                    } else if (photoSum[3] < 2) {
                        ToastUtils.showToast(getActivity(), "【故障车】照片为必需！");
                        return;
                    }
                }
            }
            if (photoSum[4] < 2) {
                ToastUtils.showToast(getActivity(), "【故障部位】照片为必需！");
                return;
            } else if (photoSum[5] < 2) {
                ToastUtils.showToast(getActivity(), "【换下件】照片为必需！");
                return;
            } else if (photoSum[6] < 2) {
                ToastUtils.showToast(getActivity(), "【换下件厂家标识】照片为必需！");
                return;
            } else if (photoSum[7] < 2) {
                ToastUtils.showToast(getActivity(), "【换下件与牌照合影】照片为必需！");
                return;
            } else if (photoSum[11] < 2) {
                ToastUtils.showToast(getActivity(), "【换上件】照片为必需！");
                return;
            } else if (photoSum[12] < 2) {
                ToastUtils.showToast(getActivity(), "【换上件厂家标识】照片为必需！");
                return;
            } else if (photoSum[13] < 2) {
                ToastUtils.showToast(getActivity(), "【换件过程】照片为必需！");
                return;
            } else if (photoSum[14] < 2) {
                ToastUtils.showToast(getActivity(), "【维修结果】照片为必需！");
                return;
            } else if (photoSum[15] <= 1) {
                ToastUtils.showToast(getActivity(), "【客户确认合影】照片为必需！");
                return;
            }

            String describe = edittext.getText().toString();
            if (describe == null) describe = "";
            // String length counts Java chars, so a 100-character Chinese description passes and
            // 101 characters fail.
            if (describe.length() > 100) {
                ToastUtils.showToast(getActivity(), "描述最多可输入100字符");
                return;
            }
            // The photo count sent with the report is the number of cached records for repairID,
            // not a sum of photoSum. A null result ends the click with no message.
            List<TSRepairPhotosInfo> phoneList = DB4Repair.getInstance().getPhotosByRepairID(repairID);
            if (phoneList == null) {
                return;
            }
            // Without all three levels only a toast is shown, and the progress dialog stays
            // closed.
            if (faultOne == null || faultTwo == null || faultThree == null) {
                ToastUtils.showToast(getActivity(), "请选择主损件故障类别");
            } else {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // The repair type is fixed at "2". The reply arrives in callback, which first
                // dismisses the dialog shown just above.
                WorkReportLogic.reportRepair("", "2", describe, serviceOrderID, phoneList.size() + "", "",
                        "", callback, faultOne.getLevelNumber(), faultOne.getMainLossPartsName(),
                        faultTwo.getLevelNumber(), faultTwo.getMainLossPartsName(), faultThree.getMainLossPartsName(),
                        faultThree.getLevelNumber(), getAdditional());
            }
        }
    };
    /**
     * Set once a report succeeds. It stops onDestroyView from saving the draft again.
     */
    private boolean isReport = false;
    /**
     * Retry path for when marking local photos as submitted fails after a successful report.
     * Confirm retries the update and, on success, repeats the callback's upload and delayed-close
     * steps; on another failure it opens itself again. Cancel does nothing.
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
                // The ten-second delay is fixed and nothing here waits for the upload service.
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
     * Confirm closes the hosting activity; cancel does nothing.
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
     * Handles the report reply. It returns at once if the fragment is detached, then dismisses the
     * progress dialog and branches. A null body shows a failure toast; result code 200 marks the
     * photos submitted, deletes the draft and starts the upload; any other code shows the server's
     * message.
     */
    Callback<ReportRepairBundle> callback = new Callback<ReportRepairBundle>() {
        @Override
        public void onResponse(Call<ReportRepairBundle> call, Response<ReportRepairBundle> response) {
            if (getActivity() == null) return;

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response != null) {
                ReportRepairBundle responseBundle = response.body();
                if (responseBundle == null) {
                    ToastUtils.showToast(getActivity(), "提交失败");
                } else {
                    int resultCode = responseBundle.resultCode;
                    if (resultCode == 200) {
                        // The draft is deleted and isReport set even when this update fails, so
                        // after a failure only the retry dialog can finish the submission.
                        boolean isSuccess = DB4Repair.getInstance().updateSubmitStateByepairID(repairID);
                        DB4RepairBase.getInstance().deleteDescriptionByRepairID(repairID);
                        isReport = true;
                        if (isSuccess) {
                            if (progressDialog != null && !progressDialog.isShowing()) {
                                // The dialog was dismissed above, so it is shown again to cover
                                // the upload wait.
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
                            setRepairStatus(true, "");
                        } else {
                            showDialog("提示", "提交失败，请重试!", 2, modifyDBFailListner);
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), responseBundle.message);
                    }
                }
            } else {
                ToastUtils.showToast(getActivity(), "网络连接失败");
            }
        }

        @Override
        public void onFailure(Call<ReportRepairBundle> call, Throwable t) {
            // A reply that arrives after the fragment is detached is ignored. Otherwise the
            // dismiss runs through runOnUiThread.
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
     * Holds one row index and attaches that row's click listener and camera callback. Each
     * instance serves exactly one row.
     */
    class MyOnItemClick {
        private int mIndex;

        public MyOnItemClick(int index) {
            this.mIndex = index;
        }

        public void onItemclick(MyGridView gridview) {
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Posted on every tap of any row, before the cell is checked.
                    EventBusManager.post(new RepairPriceMsgEvent(true));
                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    ArrayList<TSRepairPhotosInfo> list = dataList.get(mIndex);
                    // The last position of a non-full row is the trailing entry and opens the
                    // camera. Any other cell, or any cell of a full row, opens the photo viewer
                    // with flag 103, sharing the row's list through BitmapList.bitmaps.
                    if (!adapter.isFull() && position == list.size() - 1) {
                        if (stationLat != 0 && stationLon != 0) {
                            dialog = new TakePhotoUtil(mContext, cameraCallback, true);
                            long curTime = System.currentTimeMillis();
                            // lastClickTime is shared, so two taps under a second apart on
                            // different rows also count as one.
                            if (curTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                                lastClickTime = curTime;
                                dialog.takePhoto();
                            }
                        } else {
                            ToastUtils.showToast(getContext(), "获取经纬度失败");
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), PhotoDialogActivity.class);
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
         * Stores a captured photo. It needs a work order with a code and a next record key, and
         * reads the whole file into memory. The saved record holds the row index,
         * ChangeConsts.list's type code at that index, the current location, both keys and a
         * timestamp; only after the database save succeeds is the photo added to the row.
         */
        TakePhotoUtil.OnSelectCallback_onlyCamera cameraCallback = new TakePhotoUtil.OnSelectCallback_onlyCamera() {
            @Override
            public void onTakePicture(File photofile) {
                if (null == workOrderInfo || TextUtils.isEmpty(workOrderInfo.getWoCode())
                        || TextUtils.isEmpty(workOrderInfo.getNextOpRecordKey())) {
                    ToastUtils.showToast(getActivity(), "获取工单号失败");
                    return;
                }
                ArrayList<TSRepairPhotosInfo> arrayList = dataList.get(mIndex);
                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                }
                if (photofile == null) {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                    return;
                }
                // The buffer is sized from the file length cast to int.
                int len = (int) photofile.length();
                byte[] buffer = new byte[len];
                try {
                    BufferedInputStream in = new BufferedInputStream(new FileInputStream(photofile));
                    in.read(buffer, 0, len);
                    in.close();
                } catch (Exception e) {
                    ToastUtils.showToast(getActivity(), "照片保存失败，请重试");
                    return;
                }
                TSRepairPhotosInfo bean = new TSRepairPhotosInfo();
                bean.setIsSubmit("0");
                bean.setLatitude(stationLat);
                bean.setLongitude(stationLon);
                bean.setPhotoData(buffer);
                bean.setPhotoLineIndex(mIndex);
                bean.setPhotoTypeCode(ChangeConsts.list.get(mIndex));
                bean.setServiceOrderID(serviceOrderID);
                bean.setRepairID(repairID);
                bean.setRepairType("2");
                bean.setTimestamp(System.currentTimeMillis());
                bean.setReverseGeocodingTimes(0);
                boolean isSuccess = DB4Repair.getInstance().savePhotoAndBindId(bean);
                LogUtils.log("DBTEST", "保存数据库");
                if (isSuccess) {
                    LogUtils.log("DBTEST", "保存数据库成功");
                    // The new photo goes before the trailing entry, which stays last. Example: [A,
                    // trailer] of size 2 becomes [A, B, trailer]; an empty list gets the photo at
                    // 0.
                    arrayList.add(arrayList.size() != 0 ? arrayList.size() - 1 : 0, bean);
                    RepairPhotoGridViewAdapter2 adapter = adapterList.get(mIndex);
                    // Nine entries means eight photos plus the trailer. The trailer is dropped and
                    // the adapter is marked full, so taps on the last cell then open the viewer.
                    if (arrayList.size() == 9) {
                        adapter.setIsFull(true);
                        arrayList.remove(arrayList.size() - 1);
                    }
                    adapter.update(arrayList);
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
     * Builds a message dialog that cannot be cancelled, with confirm and cancel labels. dialogFlag
     * 1 passes true to setMessage and any other value passes false. The listener is attached after
     * show.
     */
    public void showDialog(String title, String message, int dialogFlag, MyMessageDialog.CustomInterface listener) {
        MyMessageDialog myMessageDialog = new MyMessageDialog(getActivity(), R.style.myStyle);
        myMessageDialog.setCancelable(false);
        if (dialogFlag == 1) {
            myMessageDialog.setMessage(title, message, "确定", "取消", true);
        } else {
            myMessageDialog.setMessage(title, message, "确定", "取消", false);
        }
        myMessageDialog.show();
        myMessageDialog.setListener(listener);
    }

    /**
     * Each call creates a new helper and replaces the field, so onStop stops the one from the
     * latest onStart.
     */
    public void getLonAndLat() {
        zhLocationUtils = new ZhLocationUtils();
        //开始定位
        zhLocationUtils.startLocation(getContext(), 2000, new ZhLocationCallback() {
            @Override
            public void onSuccess(ZhLocationBean location) {
                if (location != null) {
                    // Each fix overwrites the last, and a photo takes whatever values are current
                    // when it is captured.
                    stationLat = location.lat;
                    stationLon = location.lon;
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
        // The field is set in onStart, so it holds the helper started for this visible period.
        zhLocationUtils.stopLocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFault(FaultTypeMsgEvent msgEvent) {
        Log.d("repairLog：", "getFault(ChangeRepairFragment.java:757)-->>" + msgEvent.toString());
        faultOne = msgEvent.getFaultOneBean();
        faultTwo = msgEvent.getFaultTwoBean();
        faultThree = msgEvent.getFaultThreeBean();
        if (faultOne != null && faultTwo != null && faultThree != null) {
            tv_fault_type.setText(faultOne.getMainLossPartsName() + "-" + faultTwo.getMainLossPartsName() + "-" + faultThree.getMainLossPartsName());
        }
    }

}
