/*
 * Hosts the repair step of a work order: it reads the order from the launching intent, shows one
 * repair-mode fragment at a time in a shared container, and lets the user pick another mode from a
 * drop-down list. The first mode shown comes from the local repair cache (initState) and can then
 * be replaced by the mode of a submitted extra repair offer fetched from the server
 * (reqExtraRepairOffer, getRepairType, jumpRepairType, showFragment). Switching by hand goes
 * through onClick and tabClick, which block leaving a submitted offer's mode, warn before clearing
 * cached photos and descriptions, and ask the server before opening the preventive check. For
 * vehicle maintenance, two grids of selectable items are loaded, and onItemClick keeps the shared
 * selection in chexkList to one grid at a time; getCheckboxValue turns that selection into
 * comma-joined names and codes.
 */
package com.welvivik.fax.station.activity.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.WebViewActivity;
import com.welvivik.fax.station.activity.WorkOrderCloseActivity;
import com.welvivik.fax.station.activity.repair.adapter.MaintenAdapter;
import com.welvivik.fax.station.activity.repair.adapter.MaintenAdapter1;
import com.welvivik.fax.station.activity.repair.adapter.MaintenAdapter2;
import com.welvivik.fax.station.activity.repair.adapter.MaintenReq;
import com.welvivik.fax.station.activity.repair.beans.MaintenBean;
import com.welvivik.fax.station.activity.repair.beans.TSRepairBaseInfo;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.fragment.BaseFragment;
import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.welvivik.request.HttpCallback;
import com.dralafen.DB4Repair;
import com.dralafen.DB4RepairBase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.common.ui.CustomDialog;
import com.common.utils.BrandUtils;
import com.common.utils.StringUtilsPlus;
import com.sytevel.Configuration;
import com.sytevel.model.QueryPriceModel;
import com.sytevel.model.ServiceRecordInfo;
import com.sytevel.model.WorkOrder;
import com.sytevel.model.WorkOrderInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 工单维修,作为Fragment容器
 */
public class WorkRepairActivity extends AppBaseActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * Header views, bound in onCreate; the back row and the two header labels get their click
     * handlers there too.
     */
    private LinearLayout llBack;
    private TextView tvRepairMode;
    private TextView tvRecord;
    private GridView maintenGridView;
    private GridView grid_fixedList;
    private LinearLayout ll_maintenance;

    /**
     * Four-column grid showing list1, the fixed-status items tagged with isFirst "1", through
     * maintenAdapter1.
     */
    private RecyclerView recycler_view;
    /**
     * Four-column grid showing list, the maintenance items tagged with isFirst "0", through
     * maintenAdapter2.
     */
    private RecyclerView recycler_view_mainten;
    private MaintenAdapter maintenAdapter;
    private MaintenAdapter1 maintenAdapter1;
    private MaintenAdapter2 maintenAdapter2;

    /**
     * Built again by initPop each time the mode label is tapped; onClick dismisses it once a mode
     * is picked.
     */
    private PopupWindow mPopWindow;
    /**
     * Read from the intent and passed on unchanged to WorkOrderCloseActivity when the user asks to
     * close the order after a 508002 answer.
     */
    private WorkOrder job;
    /**
     * Intent extra "type", forwarded to WorkOrderCloseActivity together with job.
     */
    private String type;
    /**
     * Intent extra "vinCode"; it is sent with the preventive-check request in
     * checkWoProtectMaintain.
     */
    private String vinCode;
    /**
     * Each mode fragment is created the first time its tab is shown and reused on later switches,
     * so its fields, such as dialog, stay with that instance.
     */
    private InstanceRepairFragment mInstanceRepairFragment;// 直接维修
    private ChangeRepairFragment mChangeRepairFragment;// 换件维修
    private SwitchRepairFragment mSwitchRepairFragment;// 调件维修
    private EmergentSwitchRepairFragment mEmergentSwitchRepairFragment;// 三包紧急调件
    private MaintenanceRepairFragment mMaintenanceRepairFragment;// 车辆保养
    private PdiRepairFragment pdiRepairFragment;// PDI 售前检查
    private PreventCheckFragment mPreventCheckFragment;// 预防维修检查
    /**
     * Both intent objects are placed into every fragment's arguments by getBundle and by onClick.
     */
    private ServiceRecordInfo serviceRecordInfo;
    private WorkOrderInfo workOrderInfo;

    /**
     * Tab constant of the mode fixed by a submitted extra repair offer, or 0 when there is none;
     * getRepairType sets it and onClick reads it to lock the mode.
     */
    private int mRepairType;

    /**
     * Work order code copied from WorkOrderInfo in onCreate, empty until then; it is sent as the
     * order id of the preventive-check request.
     */
    public String serviceOrderID = "";
    /**
     * Key of the next operation record; it keys the local photo and description cache in DB4Repair
     * and DB4RepairBase, both when restoring and when clearing.
     */
    public String repairID = "";

    /**
     * Set from reqExtraRepairOffer's answer: true as soon as the server returns at least one
     * offer, false for an empty or null list.
     */
    private boolean isSubmitPrice = false;// 是否提交过保外维修报价

    /**
     * Tab ids used by mCurrentTab and mRepairType; they differ from the string codes
     * jumpRepairType reads, for example code "5" opens tab 13 and code "8" opens tab 16.
     */
    private static final int STATE_INSTANCE = 10;// 直接维修
    private static final int STATE_CHANGE = 11;// 换件维修
    private static final int STATE_SWITCH = 12;// 调件维修
    private static final int STATE_MAINTANCE = 13;// 车辆保养
    private static final int STATE_EMERGENT = 14;// 三包紧急调件
    private static final int STATE_PDI = 15;// PDI 售前检查
    private static final int STATE_PREVENT = 16;//预防维修检查
    /**
     * -1 means no mode fragment has been shown yet; showFragment stores every tab it is given
     * here.
     */
    private int mCurrentTab = -1;

    /**
     * Maintenance items with ShowFlg 1 from queryMaintenList; initMaintenance refills it in place
     * and then notifies maintenAdapter2.
     */
    private ArrayList<MaintenBean> list = new ArrayList<>();

    /**
     * With no mode shown yet there is nothing to lose, so it finishes at once; otherwise a
     * cancelable confirm dialog hands confirmation to onBackSureClick.
     */
    View.OnClickListener onBackClick = new View.OnClickListener() {// 返回按钮

        @Override
        public void onClick(View v) {
            if (mCurrentTab == -1) {
                finish();
            } else {
                showDialog("提示", "信息尚未提交，返回后可能丢失信息，真的要返回吗？", onBackSureClick, true);
            }
        }
    };

    /**
     * Serves both header labels: the mode label opens the mode popup, and the record label opens a
     * web page of the vehicle's maintenance records, with the VIN and the login token passed as
     * query parameters, in WebViewActivity.
     */
    View.OnClickListener onShowTabClick = new View.OnClickListener() {// 点击显示tab

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_repair_mode) {
                initPop();
            } else if (v.getId() == R.id.tv_record) {
                Intent intent = new Intent(WorkRepairActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://maintenance.example/driver4/serve_maintenanceRecord/maintain_record.html?chassisNum=" + workOrderInfo.getVinCode() + "&token=" + userInfo.getToken());
                intent.putExtra("title", "维保记录");
                intent.putExtra("playAnimations", true);
                intent.putExtra("addToBack", true);
                startActivity(intent);
            }
        }
    };

    /**
     * Built lazily by showMissingPermissionDialog and kept for later calls.
     */
    private CustomDialog customDialog = null;

    /**
     * These three hooks stay empty; all setup of this screen happens in onCreate.
     */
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
     * Order of steps: read the intent, bind views and adapters, restore a cached mode, request the
     * camera permission, then fetch the extra repair offer, whose answer may switch the mode
     * again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workrepair_layout);

        // The location service is stopped and then started again each time this screen is created.
        new OutHelpPositionManagerImpl().stopLocationService(this);
        new OutHelpPositionManagerImpl().startLocationService(this);

        LogUtils.log("WorkRepairActivity", "WorkRepairActivity onCreate");
        type = getIntent().getStringExtra("type");
        vinCode = getIntent().getStringExtra("vinCode");
        job = (WorkOrder) getIntent().getSerializableExtra("job");
        serviceRecordInfo = (ServiceRecordInfo) getIntent().getSerializableExtra("ServiceRecordInfo");
        workOrderInfo = (WorkOrderInfo) getIntent().getSerializableExtra("WorkOrderInfo");

        if (serviceRecordInfo != null) {
            LogUtils.log("WorkRepairActivity", "FirstRepair : " + serviceRecordInfo.getIsFirstRepair());
            LogUtils.log("WorkRepairActivity", "ShippingPart : " + serviceRecordInfo.getIsShippingPart());
            LogUtils.log("WorkRepairActivity", "WoType : " + serviceRecordInfo.getWoType());
        }

        // Without WorkOrderInfo both ids stay empty strings, and tabClick then refuses every mode
        // switch with a toast.
        if (workOrderInfo != null) {
            repairID = workOrderInfo.getNextOpRecordKey();
            serviceOrderID = workOrderInfo.getWoCode();

            LogUtils.log("WorkRepairActivity", "repairId : " + workOrderInfo.getNextOpRecordKey());
            LogUtils.log("WorkRepairActivity", "FirstMaintain : " + workOrderInfo.getIsFirstMaintain());
        }
        llBack = findViewById(R.id.ll_back);
        tvRepairMode = findViewById(R.id.tv_repair_mode);
        tvRecord = findViewById(R.id.tv_record);
        ll_maintenance = findViewById(R.id.ll_maintenance);


        // Both grids use four columns; their visibility is driven by the ll_maintenance row, which
        // only the maintenance tab shows.
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view_mainten = findViewById(R.id.recycler_view_mainten);
        //实例化 布局管理者
        recycler_view.setLayoutManager(new GridLayoutManager(this, 4));
        recycler_view_mainten.setLayoutManager(new GridLayoutManager(this, 4));

        // The network callbacks later refill list1 and list in place and then call
        // notifyDataSetChanged on these adapters.
        maintenAdapter1 = new MaintenAdapter1(list1);
        maintenAdapter2 = new MaintenAdapter2(list);

        recycler_view.setAdapter(maintenAdapter1);
        recycler_view_mainten.setAdapter(maintenAdapter2);
        // Both adapters report taps to onItemClick, which tells them apart by comparing the
        // adapter reference.
        maintenAdapter1.setOnItemClickListener(this);
        maintenAdapter2.setOnItemClickListener(this);


        // Commodity cars (value "1") get no maintenance record button; any other value, including
        // null, shows it.
        if ("1".equals(StringUtilsPlus.getNotNullValue(workOrderInfo.getCommodityCar()))) {
            tvRecord.setVisibility(View.GONE);
        } else {
            tvRecord.setVisibility(View.VISIBLE);
        }

        llBack.setOnClickListener(onBackClick);
        tvRepairMode.setOnClickListener(onShowTabClick);
        tvRecord.setOnClickListener(onShowTabClick);

        /***
         * 初始化状态
         */
        initState();

        // Requests the camera permission; the result callback is empty, so the outcome does not
        // change what this screen does.
        PermissionActivity.startActivityForResult(this, isGranted -> {
        }, new String[]{"android.permission.CAMERA"});

        // Runs after initState, so an offer found on the server replaces the mode that was
        // restored from the cache.
        reqExtraRepairOffer();
    }

    /**
     * Shows a non-cancelable dialog whose negative button opens the app's permission settings
     * through BrandUtils, while the positive button does nothing. The dialog is built only once,
     * so tips is used only on the first call and later calls show the first text again.
     */
    private void showMissingPermissionDialog(String tips) {
        if (customDialog == null) {
            customDialog = new CustomDialog(this, "提示", tips, "", "设置");
        }
        customDialog.setCancelable(false);
        customDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {

            @Override
            public void dialogPositiveListener() {

            }

            @Override
            public void dialogNegativeListener() {
                BrandUtils.settingPermissionActivity(WorkRepairActivity.this);
            }
        });
        customDialog.showDialog();
    }

    /**
     * 初始化状态
     */
    private void initState() {

        // A mode is restored only when photos are cached for repairID, or when a description is
        // cached whose repair type is not "3"; a cached description of type "3" with no photos
        // restores nothing and leaves mCurrentTab at -1.
        Bundle arg = this.getBundle();

        boolean hasPhoto = DB4Repair.getInstance().hasCachePhoto(repairID);
        TSRepairBaseInfo listRepairBase = DB4RepairBase.getInstance().getDescription(repairID);

        if (hasPhoto || (listRepairBase != null && (!listRepairBase.getRepairType().equals("3")))) {

            // The cached tab code wins; the description's repair type is the fallback, and an
            // empty code makes jumpRepairType show nothing.
            String tab = DB4Repair.getInstance().getCacheTab(repairID);
            if (TextUtils.isEmpty(tab)) {
                if (listRepairBase != null) {
                    tab = listRepairBase.getRepairType();
                } else {
                    tab = "";
                }
            }

            jumpRepairType(tab, arg);

        }


    }


    /**
     * Fresh arguments for a mode fragment, holding the two intent objects under the same keys
     * onClick uses.
     */
    private Bundle getBundle() {
        Bundle arg = new Bundle();
        arg.putSerializable("ServiceRecordInfo", serviceRecordInfo);
        arg.putSerializable("WorkOrderInfo", workOrderInfo);
        return arg;
    }

    /**
     * Maps a string mode code to a tab: "1" to "3" keep their order, "5" to "8" open maintenance,
     * emergent switch, PDI and preventive check; "4" and any other code show nothing.
     */
    private void jumpRepairType(String type, Bundle arg) {
        if (type.equals("1")) {// 直接维修
            showFragment(STATE_INSTANCE, arg);
        } else if (type.equals("2")) {// 换件维修
            showFragment(STATE_CHANGE, arg);
        } else if (type.equals("3")) {// 调件维修
            showFragment(STATE_SWITCH, arg);
        } else if (type.equals("5")) {// 车辆保养
            showFragment(STATE_MAINTANCE, arg);
        } else if (type.equals("6")) {// 三包紧急调件
            showFragment(STATE_EMERGENT, arg);
        } else if (type.equals("7")) {// pdi
            showFragment(STATE_PDI, arg);
        } else if (type.equals("8")) {//预防维修检查
            showFragment(STATE_PREVENT, arg);
        }
    }

    /**
     * A new popup is inflated on each open, so the highlight always matches the current tab; every
     * label routes its tap to onClick.
     */
    private void initPop() {// 初始化tab切换
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_work_repair_layout, null);
        mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        TextView tvInstance = popView.findViewById(R.id.tv_instance);
        TextView tvChange = popView.findViewById(R.id.tv_change);
        TextView tvSwitch = popView.findViewById(R.id.tv_switch);
        TextView tvMaintance = popView.findViewById(R.id.tv_maintance);
        TextView tvPdi = popView.findViewById(R.id.tv_pdi);
        TextView tvPreventCheck = popView.findViewById(R.id.tv_prevent_check);

        LinearLayout llMaintance = popView.findViewById(R.id.ll_maintance);
        LinearLayout llPdi = popView.findViewById(R.id.ll_pdi);
        LinearLayout llPreventCheck = popView.findViewById(R.id.ll_prevent_check);


        TextView tvEmergent = popView.findViewById(R.id.tv_emergent);
        // Only the label of the current tab is tinted; with mCurrentTab at -1 no label is
        // highlighted.
        if (mCurrentTab == STATE_INSTANCE) {
            tvInstance.setTextColor(0xff32bfac);
        } else if (mCurrentTab == STATE_CHANGE) {
            tvChange.setTextColor(0xff32bfac);
        } else if (mCurrentTab == STATE_SWITCH) {
            tvSwitch.setTextColor(0xff32bfac);
        } else if (mCurrentTab == STATE_MAINTANCE) {
            tvMaintance.setTextColor(0xff32bfac);
        } else if (mCurrentTab == STATE_EMERGENT) {
            tvEmergent.setTextColor(0xff32bfac);
        } else if (mCurrentTab == STATE_PDI) {
            tvPdi.setTextColor(0xff32bfac);
        } else if (mCurrentTab == STATE_PREVENT) {
            tvPreventCheck.setTextColor(0xff32bfac);
        }

        tvInstance.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        tvMaintance.setOnClickListener(this);
        tvPdi.setOnClickListener(this);
        tvEmergent.setOnClickListener(this);
        tvPreventCheck.setOnClickListener(this);

        // For declaration type "01" the maintenance, PDI and preventive-check rows are hidden; for
        // any other value only the maintenance row is forced visible, and the PDI and preventive
        // rows keep their layout default.
        String declarationType = workOrderInfo == null ? "" : workOrderInfo.getDeclarationType();

        if (!TextUtils.isEmpty(declarationType) && (declarationType.equals("01"))) {
            llMaintance.setVisibility(View.GONE);
            llPdi.setVisibility(View.GONE);
            llPreventCheck.setVisibility(View.GONE);
        } else {
            llMaintance.setVisibility(View.VISIBLE);
        }

        // The popup opens directly below the mode label that was tapped.
        mPopWindow.showAsDropDown(tvRepairMode);
    }

    /**
     * Does no checks of its own; onClick, tabClick and alertDialog decide whether a switch is
     * allowed before calling it. It hides the maintenance grids, records the tab, sets the header
     * label and replaces the container's fragment; an unknown tab still hides the grids and
     * updates mCurrentTab but leaves the fragment unchanged.
     */
    public void showFragment(int tab, Bundle arg) {
        BaseFragment fragment = null;

        // Hidden first so that only the maintenance branch below can show the grids again.
        ll_maintenance.setVisibility(View.GONE);

        mCurrentTab = tab;
        if (mCurrentTab == STATE_INSTANCE) {
            LogUtils.log("WorkRepairActivity", "mInstanceRepairFragment");
            if (mInstanceRepairFragment == null) {
                mInstanceRepairFragment = new InstanceRepairFragment();
            }
            tvRepairMode.setText("直接维修");
            fragment = mInstanceRepairFragment;
        } else if (mCurrentTab == STATE_CHANGE) {
            LogUtils.log("WorkRepairActivity", "mChangeRepairFragment");
            if (mChangeRepairFragment == null) {
                mChangeRepairFragment = new ChangeRepairFragment();
            }
            tvRepairMode.setText("换件维修");
            fragment = mChangeRepairFragment;
        } else if (mCurrentTab == STATE_SWITCH) {
            LogUtils.log("WorkRepairActivity", "mSwitchRepairFragment");
            if (mSwitchRepairFragment == null) {
                mSwitchRepairFragment = new SwitchRepairFragment();
            }
            tvRepairMode.setText("调件维修");
            fragment = mSwitchRepairFragment;
        } else if (mCurrentTab == STATE_MAINTANCE) {
            if (mMaintenanceRepairFragment == null) {
                mMaintenanceRepairFragment = new MaintenanceRepairFragment();
            }
            tvRepairMode.setText("车辆保养");
            fragment = mMaintenanceRepairFragment;

            // The grids appear only for non-commodity cars (value "0"), and both lists are fetched
            // again each time this tab is shown; for "1" or any other value the row stays hidden
            // from the step above.
            if (workOrderInfo != null && "0".equals(workOrderInfo.getCommodityCar())) {
                ll_maintenance.setVisibility(View.VISIBLE);
                initMaintenance();
                initFixed();
            } else if (workOrderInfo != null && "1".equals(workOrderInfo.getCommodityCar())) {
                ll_maintenance.setVisibility(View.GONE);
            }

        } else if (mCurrentTab == STATE_EMERGENT) {
            if (mEmergentSwitchRepairFragment == null) {
                mEmergentSwitchRepairFragment = new EmergentSwitchRepairFragment();
            }
            tvRepairMode.setText("三包紧急调件");
            fragment = mEmergentSwitchRepairFragment;
        } else if (mCurrentTab == STATE_PDI) {
            if (pdiRepairFragment == null) {
                pdiRepairFragment = new PdiRepairFragment();
            }
            tvRepairMode.setText("PDI售前检查");
            fragment = pdiRepairFragment;
        } else if (mCurrentTab == STATE_PREVENT) {
            if (mPreventCheckFragment == null) {
                mPreventCheckFragment = PreventCheckFragment.newInstance();
            }
            tvRepairMode.setText("预防维修检查");
            fragment = mPreventCheckFragment;
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A null arg keeps whatever arguments the reused fragment already holds.
            if (arg != null) {
                fragment.setArguments(arg);
            }
            // The fragment is tagged with its class's simple name, so each mode has a distinct tag
            // in the container.
            transaction.replace(R.id.linearlayout, fragment, fragment.getClass().getSimpleName());
            // commitAllowingStateLoss lets the switch go through even from a network callback
            // after the activity state was saved, at the cost of the transaction being lost if
            // that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Handles taps on the popup's mode labels; tab stays -2 when the view is none of them.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int tab = -2;
        Bundle arg = new Bundle();
        arg.putSerializable("ServiceRecordInfo", serviceRecordInfo);
        arg.putSerializable("WorkOrderInfo", workOrderInfo);
        if (id == R.id.tv_instance) {
            tab = STATE_INSTANCE;
        } else if (id == R.id.tv_change) {
            tab = STATE_CHANGE;
        } else if (id == R.id.tv_switch) {
            tab = STATE_SWITCH;
        } else if (id == R.id.tv_maintance) {
            tab = STATE_MAINTANCE;
        } else if (id == R.id.tv_emergent) {
            tab = STATE_EMERGENT;
        } else if (id == R.id.tv_pdi) {
            tab = STATE_PDI;
        } else if (id == R.id.tv_prevent_check) {
            tab = STATE_PREVENT;
        }
        // The popup is closed before any check, so a blocked switch still dismisses it.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        // Once an offer gave a repair type, a truck of type "2" with a submitted offer may only
        // pick that offer's tab; for example, mRepairType 11 blocks a tap on the direct-repair
        // label (tab 10) with a toast and leaves the current mode.
        if (mRepairType != 0) {
            if (!TextUtils.isEmpty(workOrderInfo.getTruckType()) && workOrderInfo.getTruckType().equals("2")) {
                if (isSubmitPrice()) {
                    if (tab != mRepairType) {
                        ToastUtils.showToast(getApplicationContext(), "您已提交保外维修报价，不能切换处理方式！");
                        return;
                    }
                }
            }
        }
        // Tapping the mode that is already shown does nothing.
        if (mCurrentTab != -2) {
            if (mCurrentTab != tab) {
                tabClick(tab, arg);
            }
        }
    }

    /**
     * Both the work order code and the record key are required, since the local cache and the
     * server check are keyed by them.
     */
    private void tabClick(final int tab, final Bundle arg) {
        if (workOrderInfo == null || TextUtils.isEmpty(workOrderInfo.getWoCode()) || TextUtils.isEmpty(workOrderInfo.getNextOpRecordKey())) {
            ToastUtils.showToast(this, "获取工单号失败");
            return;
        }
        // Checked before every manual switch, because a switch discards the photos and
        // descriptions of the current mode.
        boolean hasPhoto = DB4Repair.getInstance().hasCachePhoto(repairID);
        TSRepairBaseInfo listRepairBase = DB4RepairBase.getInstance().getDescription(repairID);

        if (hasPhoto || listRepairBase != null) {// 本地有缓存信息提示用户
            alertDialog(tab, arg);
        } else {
            // Without a cache: the emergent switch asks for confirmation first, the preventive
            // check waits for the server, and every other mode switches at once.
            if (mCurrentTab == -1 || mCurrentTab != tab) {
                if (tab == STATE_EMERGENT) {
                    // The int form of showDialog and setListener are inherited from the base
                    // activity; the switch only happens when customMethod is called back.
                    showDialog("提示", "从厂家紧急调件？", 1);
                    setListener(new CustomInterface() {

                        @Override
                        public void customMethod() {
                            mCurrentTab = tab;
                            showFragment(tab, arg);
                        }
                    });
                }
                else if (tab == STATE_PREVENT) {
                    // The server decides: 200 opens the preventive check, 508001 shows its message
                    // with no follow-up action, and 508002 offers to open WorkOrderCloseActivity
                    // with status 1. A null body or any other code leaves the current mode in
                    // place.
                    checkWoProtectMaintain(new retrofit2.Callback<MessageStatus>() {
                        @Override
                        public void onResponse(Call<MessageStatus> call, Response<MessageStatus> response) {
                            MessageStatus messageStatus = response.body();
                            if (messageStatus != null) {
                                switch (messageStatus.getResultCode()) {
                                    case 200:
                                        mCurrentTab = tab;
                                        showFragment(tab, arg);
                                        break;
                                    case 508001:
                                        showDialog("提示", messageStatus.getMessage(), new MyMessageDialog.CustomInterface() {

                                            @Override
                                            public void confirmMethod() {

                                            }

                                            @Override
                                            public void cancelMethod() {
                                                ToastUtils.showToast(WorkRepairActivity.this, "cancelMethod");
                                            }
                                        }, false);
                                        break;
                                    case 508002:
                                        final MyMessageDialog dialog = new MyMessageDialog(WorkRepairActivity.this, R.style.myStyle);
                                        dialog.setCancelable(false);
                                        dialog.setMessage("提示", messageStatus.getMessage(), "申请关闭工单", "取消", true);
                                        dialog.show();
                                        dialog.setListener(new MyMessageDialog.CustomInterface() {

                                            @Override
                                            public void confirmMethod() {
                                                Intent intent = new Intent(getApplicationContext(), WorkOrderCloseActivity.class);
                                                intent.putExtra("job", job);
                                                intent.putExtra("type", type);
                                                intent.putExtra("status", 1);
                                                startActivity(intent);

                                            }

                                            @Override
                                            public void cancelMethod() {
                                            }
                                        });
                                        break;
                                }


                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // A network failure keeps the current mode and only shows a toast.
                            Log.e("Ivan", String.valueOf(t.getMessage()), t);
                            ToastUtils.showToast(WorkRepairActivity.this, "网络请求失败");
                        }
                    });

                } else {
                    mCurrentTab = tab;
                    showFragment(tab, arg);
                }
            }
        }
    }

    /**
     * Results are delivered to the activity, so they are handed to the dialog field of the
     * fragment for the current tab only; nothing is forwarded when that fragment or its dialog is
     * null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("WorkRepairActivity", "onActivityResult");
        if (mCurrentTab == STATE_INSTANCE) {
            if (mInstanceRepairFragment != null) {
                if (mInstanceRepairFragment.dialog != null) {
                    mInstanceRepairFragment.dialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (mCurrentTab == STATE_CHANGE) {
            if (mChangeRepairFragment != null) {
                if (mChangeRepairFragment.dialog != null) {
                    mChangeRepairFragment.dialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (mCurrentTab == STATE_SWITCH) {
            if (mSwitchRepairFragment != null) {
                if (mSwitchRepairFragment.dialog != null) {
                    mSwitchRepairFragment.dialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (mCurrentTab == STATE_MAINTANCE) {
            if (mMaintenanceRepairFragment != null) {
                if (mMaintenanceRepairFragment.dialog != null) {
                    mMaintenanceRepairFragment.dialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (mCurrentTab == STATE_EMERGENT) {
            if (mEmergentSwitchRepairFragment != null) {
                if (mEmergentSwitchRepairFragment.dialog != null) {
                    mEmergentSwitchRepairFragment.dialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (mCurrentTab == STATE_PDI) {
            if (pdiRepairFragment != null) {
                if (pdiRepairFragment.dialog != null) {
                    pdiRepairFragment.dialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (mCurrentTab == STATE_PREVENT) {
            if (mPreventCheckFragment != null) {
                if (mPreventCheckFragment.dialog != null) {
                    mPreventCheckFragment.dialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Warns that switching clears the current photos and information. On confirm the cache for
     * repairID is deleted before the new fragment is shown; for the preventive check it is deleted
     * only after the server answers 200, so a refused check keeps the cache.
     */
    private void alertDialog(final int tab, final Bundle arg) {
        // 已经是当前的，直接返回
        if (mCurrentTab == -1 || mCurrentTab != tab) {
            // A new dialog is built for each switch request; it is not stored in a field.
            CustomDialog dialog = new CustomDialog(this, "变更后当前页面图片和信息会清除", "确认切换", "取消");
            dialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {

                @Override
                public void dialogPositiveListener() {

                    if (tab == STATE_PREVENT) {
                        checkWoProtectMaintain(new retrofit2.Callback<MessageStatus>() {
                            @Override
                            public void onResponse(Call<MessageStatus> call, Response<MessageStatus> response) {
                                MessageStatus messageStatus = response.body();
                                if (messageStatus != null) {
                                    switch (messageStatus.getResultCode()) {
                                        case 200:
                                            DB4Repair.getInstance().deletePhotoByRepairID(repairID);
                                            DB4RepairBase.getInstance().deleteDescriptionByRepairID(repairID);
                                            showFragment(tab, arg);
                                            break;
                                        case 508001:
                                            showDialog("提示", messageStatus.getMessage(), new MyMessageDialog.CustomInterface() {

                                                @Override
                                                public void confirmMethod() {

                                                }

                                                @Override
                                                public void cancelMethod() {
                                                    ToastUtils.showToast(WorkRepairActivity.this, "cancelMethod");
                                                }
                                            }, false);
                                            break;
                                        case 508002:
                                            final MyMessageDialog dialog1 = new MyMessageDialog(WorkRepairActivity.this, R.style.myStyle);
                                            dialog1.setCancelable(false);
                                            dialog1.setMessage("提示", messageStatus.getMessage(), "申请关闭工单", "取消", true);
                                            dialog1.show();
                                            dialog1.setListener(new MyMessageDialog.CustomInterface() {

                                                @Override
                                                public void confirmMethod() {
                                                    Intent intent = new Intent(getApplicationContext(), WorkOrderCloseActivity.class);
                                                    intent.putExtra("job", job);
                                                    intent.putExtra("type", type);
                                                    intent.putExtra("status", 1);
                                                    startActivity(intent);

                                                }

                                                @Override
                                                public void cancelMethod() {
                                                }
                                            });
                                            break;
                                    }


                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                Log.e("Ivan", String.valueOf(t.getMessage()), t);
                                ToastUtils.showToast(WorkRepairActivity.this, "网络请求失败");
                            }
                        });

                    } else {
                        // The cache is cleared before showFragment, so the new mode starts without
                        // the old photos and description.
                        DB4Repair.getInstance().deletePhotoByRepairID(repairID);
                        DB4RepairBase.getInstance().deleteDescriptionByRepairID(repairID);
                        showFragment(tab, arg);
                    }

                }

                // Cancel keeps both the current mode and the cached data.
                @Override
                public void dialogNegativeListener() {
                }
            });
            dialog.showDialog();
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; the listener is attached after
     * show and receives the confirm and cancel callbacks.
     */
    public void showDialog(String title, String content, MyMessageDialog.CustomInterface listener, boolean isCancel) {
        final MyMessageDialog dialog = new MyMessageDialog(this, R.style.myStyle);
        dialog.setCancelable(false);
        dialog.setMessage(title, content, "确定", "取消", isCancel);
        dialog.show();
        dialog.setListener(listener);
    }

    /**
     * Confirming the leave dialog finishes the activity; cancel keeps the user on this screen.
     */
    MyMessageDialog.CustomInterface onBackSureClick = new MyMessageDialog.CustomInterface() {

        @Override
        public void confirmMethod() {
            finish();
        }

        @Override
        public void cancelMethod() {
        }
    };
    /**
     * Fixed-status items with ShowFlg 1 from queryCarMaintainFixStatus; initFixed refills it in
     * place and then notifies maintenAdapter1.
     */
    private List<MaintenBean> list1 = new ArrayList<MaintenBean>();
    /**
     * False by default, so the first loads start with no carried-over check marks.
     */
    private boolean isRepairOfferRefresh = false;
    /**
     * Current selection across both grids; onItemClick keeps it to entries from one grid only, and
     * getCheckboxValue reads it.
     */
    List<MaintenBean> chexkList = new ArrayList<MaintenBean>();

    /**
     * Loads the maintenance items for the work order's car into list; it is called each time the
     * maintenance tab is shown for a non-commodity car.
     */
    private void initMaintenance() {


        // Without a logged-in user only a toast is shown and the grid keeps its items.
        if (MyApplication.getMyApplication().getUserInfo() == null) {
            com.common.utils.ToastUtils.showShort("登录失效，请重新登录!");
            return;
        }

        // Snapshot taken before the request so check marks can be carried over by code when the
        // answer arrives.
        List<MaintenBean> tempList = new ArrayList<MaintenBean>();
        tempList.addAll(list);

        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        MaintenReq.queryMaintenList(this, new HttpCallback<MaintenBean>() {
            @Override
            public void onSuccess(Call call, MaintenBean maintenBean) {

                // An empty answer only shows a toast; list is not cleared, so the previous items
                // stay on screen.
                if (maintenBean == null || maintenBean.data == null || maintenBean.data.size() == 0) {
                    com.common.utils.ToastUtils.showShort("车辆保养项目为空");
                    return;
                }
                list.clear();
                List<MaintenBean> data = maintenBean.data;
                if (data != null && data.size() > 0) {
                    // Example with refresh on: the snapshot holds code 7 checked; the new code 7
                    // item comes back checked, and items with codes not in the snapshot come back
                    // unchecked.
                    if (isRepairOfferRefresh) {

                        // The restore path copies check state by code from the snapshot taken
                        // before the request. Only items with ShowFlg 1 are kept.
                        if (tempList.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getShowFlg() == 1) {
                                    data.get(i).setIsFirst("0");
                                    data.get(i).setCheck(wasChecked(data.get(i), tempList));
                                    list.add(data.get(i));
                                }
                            }
                        } else {
                            // With an empty snapshot there is nothing to carry over, so items are
                            // added as in a first load.
                            for (MaintenBean bean : data) {
                                bean.setIsFirst("0");
                                if (bean.getShowFlg() == 1) list.add(bean);
                            }
                        }

                    } else {
                        for (MaintenBean bean : data) {
                            bean.setIsFirst("0");
                            if (bean.getShowFlg() == 1) list.add(bean);
                        }

                    }
                    tempList.clear();
                    maintenAdapter2.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                // A failed request hides the whole maintenance section, including the fixed grid.
                ll_maintenance.setVisibility(View.GONE);
            }
        }, token, workOrderInfo.getCarId());
    }

    /**
     * Same flow as initMaintenance for the car's fixed-status items, fetched with RequestBuilder
     * and tagged isFirst "1" so onItemClick can tell them from maintenance items.
     */
    private void initFixed() {


        if (MyApplication.getMyApplication().getUserInfo() == null) {
            com.common.utils.ToastUtils.showShort("登录失效，请重新登录!");
            return;
        }
        // Snapshot of list1 before the request, used for the code-based restore when
        // isRepairOfferRefresh is set.
        List<MaintenBean> tempList = new ArrayList<MaintenBean>();
        tempList.addAll(list1);
        TypeToken<List<MaintenBean>> type = new TypeToken<List<MaintenBean>>() {
        };
        RequestBuilder.with(this).URL(Configuration.queryCarMaintainFixStatus)
                .para("carId",workOrderInfo.getCarId())
                .para("token", userInfo.getToken())
                .onSuccess(new CommonCallback<List<MaintenBean>>(type) {

                    @Override
                    public void onSuccess(List<MaintenBean> maintenBeans, CommonMessage responseMessage, String responseData) {

                        // An empty answer only shows a toast and leaves list1 as it was.
                        if (maintenBeans == null || maintenBeans.size() == 0) {
                            com.common.utils.ToastUtils.showShort("车辆保养项目为空");
                            return;
                        }
                        list1.clear();
                        if (maintenBeans != null && maintenBeans.size() > 0) {
                            if (isRepairOfferRefresh) {
                                // Same code-based restore as in initMaintenance.
                                if (tempList.size() > 0) {
                                    for (int i = 0; i < maintenBeans.size(); i++) {
                                        if (maintenBeans.get(i).getShowFlg() == 1) {
                                            maintenBeans.get(i).setIsFirst("1");
                                            maintenBeans.get(i).setCheck(wasChecked(maintenBeans.get(i), tempList));
                                            list1.add(maintenBeans.get(i));
                                        }
                                    }
                                } else {
                                    for (MaintenBean bean : maintenBeans) {
                                        bean.setIsFirst("1");
                                        if (bean.getShowFlg() == 1) list1.add(bean);
                                    }
                                }

                            } else {

                                for (MaintenBean bean : maintenBeans) {
                                    bean.setIsFirst("1");
                                    if (bean.getShowFlg() == 1) list1.add(bean);
                                }
                            }
                            tempList.clear();
                            maintenAdapter1.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public boolean onFailure(int ret, Exception e, CommonMessage responseMessage, String responseData) {
                        // A failure shows the server's message only when one is given; the grid
                        // keeps its items.
                        if (responseMessage != null)
                            com.common.utils.ToastUtils.showToastSafe(responseMessage.message);
                        return true;
                    }
                })
                .excute();

    }


    /**
     * Looks up bean's code in the snapshot and returns that item's check mark; codes are compared
     * as text, so two null codes match each other, a code missing from the snapshot gives false,
     * and for duplicate codes the first match wins.
     */
    private boolean wasChecked(MaintenBean bean, List<MaintenBean> snapshot) {
        for (MaintenBean old : snapshot) {
            if (String.valueOf(old.getCode()).equals(String.valueOf(bean.getCode()))) {
                return old.isCheck();
            }
        }
        return false;
    }

    /**
     * Joins the names and codes of chexkList, each followed by a comma: items A (code 10) and B
     * (code 20) give name "A,B," and code "10,20,". isFirst is read from the first item, which
     * stands for all of them since the selection comes from one grid; an empty selection gives an
     * empty map.
     */
    public Map<String, String> getCheckboxValue() {
        Map<String, String> map = new HashMap<String, String>();
        StringBuilder mName = new StringBuilder();
        StringBuilder mCode = new StringBuilder();
        if (chexkList != null && chexkList.size() > 0) {
            for (MaintenBean bean : chexkList) {
                mName.append(bean.getMaintainName() + ",");
                mCode.append(bean.getCode() + ",");
            }
            map.put("name", mName.toString());
            map.put("code", mCode.toString());
            map.put("isFirst", chexkList.get(0).getIsFirst());
        }
        return map;
    }

    /**
     * Collects the names and codes of maintenAdapter items whose status is 1, then appends the
     * strings held in tmpCheckMap. The result is empty when maintenAdapter is null.
     */
    public Map<String, String> getAllCheckedValue(Map<String, String> tmpCheckMap) {
        Map<String, String> resultMap = new HashMap<String, String>();
        StringBuilder mName = new StringBuilder();
        StringBuilder mCode = new StringBuilder();

        if (maintenAdapter != null) {

            List<MaintenBean> data = maintenAdapter.getData();
            if (data != null && data.size() > 0) {
                for (MaintenBean bean : data) {
                    if (bean.getStatus() == 1) {
                        mName.append(bean.getMaintainName() + ",");
                        mCode.append(bean.getCode() + ",");
                    }
                }
            }

            // Values are stored only when tmpCheckMap has a name key; for example, status-1 item X
            // (code 3) with tmp name "Y," and code "4," gives name "X,Y," and code "3,4,". Without
            // that key the map stays empty even when items matched.
            if (tmpCheckMap != null && tmpCheckMap.containsKey("name")) {
                StringBuilder stringBuilder = mName.append(tmpCheckMap.get("name"));
                StringBuilder stringBuilder1 = mCode.append(tmpCheckMap.get("code"));
                resultMap.put("name", stringBuilder.toString());
                resultMap.put("code", stringBuilder1.toString());
            }
        }

        return resultMap;
    }

    /**
     * 防护维保申请检查
     *
     * @param callback
     */
    private void checkWoProtectMaintain(Callback callback) {
        // With no logged-in user it returns without calling the callback, so the pending switch
        // neither happens nor reports an error.
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        if (userInfo == null) {
            return;
        }
        // The login token is passed in the user code slot, alongside the service id, the intent's
        // VIN and the work order code.
        String userCode = userInfo.getToken();
        String serviceID = userInfo.getServiceId();
        WorkReportLogic.checkWoProtectMaintain(userCode, serviceID, vinCode, serviceOrderID, callback);

    }

    /**
     * Toggles the tapped item and keeps chexkList to one grid: a tap in the fixed grid drops
     * maintenance entries (isFirst "0") and unchecks every maintenance item, and a tap in the
     * maintenance grid does the reverse. For example, with maintenance item X checked, tapping
     * fixed item Y leaves chexkList as [Y] and shows X unchecked.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MaintenBean bean = (MaintenBean) adapter.getItem(position);


        List<MaintenBean> tempList = new ArrayList<MaintenBean>();

        // The adapter is matched by reference; any adapter other than maintenAdapter1 is treated
        // as the maintenance grid.
        if (adapter == maintenAdapter1) {
            for (int i = 0; i < chexkList.size(); i++) {
                MaintenBean bean1 = chexkList.get(i);
                if (TextUtils.equals("0", bean1.getIsFirst())) {
                    tempList.add(bean1);
                }
            }
            chexkList.removeAll(tempList);

            // 切换选中状态
            if (bean != null) {
                // Several items of the same grid can stay checked together; only the other grid is
                // cleared.
                if (bean.isCheck()) {
                    bean.setCheck(false);
                    chexkList.remove(bean);
                } else {
                    bean.setCheck(true);
                    chexkList.add(bean);
                }
            }

            // Items dropped from chexkList above still carry their check flag, so the flag is
            // cleared on the whole other list as well.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }

        } else {
            for (int i = 0; i < chexkList.size(); i++) {
                MaintenBean bean1 = chexkList.get(i);
                if (TextUtils.equals("1", bean1.getIsFirst())) {
                    tempList.add(bean1);
                }
            }
            chexkList.removeAll(tempList);

            // 切换选中状态
            if (bean != null) {
                if (bean.isCheck()) {
                    bean.setCheck(false);
                    chexkList.remove(bean);
                } else {
                    bean.setCheck(true);
                    chexkList.add(bean);
                }
            }


            for (int i = 0; i < list1.size(); i++) {
                list1.get(i).setCheck(false);
            }
        }

        // Both grids are redrawn, since one tap can change check marks in either.
        maintenAdapter1.notifyDataSetChanged();
        maintenAdapter2.notifyDataSetChanged();


    }

    /**
     * True once reqExtraRepairOffer has seen a submitted offer; onClick uses it with mRepairType
     * to lock the mode.
     */
    public boolean isSubmitPrice() {
        return isSubmitPrice;
    }

    /**
     * Only reqExtraRepairOffer sets this flag here, from the size of the offer list.
     */
    public void setSubmitPrice(boolean isSubmitPrice) {
        this.isSubmitPrice = isSubmitPrice;
    }

    /**
     * Posts the work order code and the login token as a JSON body. A non-empty answer marks the
     * offer as submitted and moves to the first offer's repair type through getRepairType; an
     * empty or null answer clears the flag and keeps the current mode.
     */
    protected void reqExtraRepairOffer() {
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        TypeToken<List<QueryPriceModel>> type = new TypeToken<List<QueryPriceModel>>() {
        };
        final Gson gson = new Gson();
        Map<String, String> params = new HashMap<String, String>();
        params.put("woCode", workOrderInfo.getWoCode());
        params.put("token", token);
        RequestBuilder.with(this).URL(Configuration.queryRepairAddOffer)
                .body(gson.toJson(params))
                .onSuccess(new CommonCallback<List<QueryPriceModel>>(type) {

                    @Override
                    public void onSuccess(List<QueryPriceModel> queryPriceModels, CommonMessage responseMessage, String responseData) {

                        // Only the first offer's repair type is used, however many offers are
                        // returned.
                        if (queryPriceModels != null && queryPriceModels.size() > 0) {

                            setSubmitPrice(true);

                            QueryPriceModel model = queryPriceModels.get(0);
                            String type = model.getRepaireType();
                            getRepairType(type);

                        } else {
                            setSubmitPrice(false);
                        }
                    }

                    @Override
                    public boolean onFailure(int ret, final Exception e, final CommonMessage responseMessage, String responseData) {
                        // The toast is posted to the UI thread, and only when the server returned
                        // a message.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (responseMessage != null)
                                    ToastUtils.showToast(getApplicationContext(), responseMessage.message);
                            }
                        });
                        return true;
                    }
                })
                .excute();

    }


    /**
     * Offer codes "1" to "6" map to tab constants for the lock in onClick; any other code sets 0,
     * which turns the lock off, yet that code still reaches jumpRepairType, so "7" still opens
     * PDI. An empty or null type changes nothing.
     */
    protected void getRepairType(String type) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "1":
                    mRepairType = STATE_INSTANCE;
                    break;
                case "2":
                    mRepairType = STATE_CHANGE;
                    break;
                case "3":
                    mRepairType = STATE_SWITCH;
                    break;
                case "4":
                    mRepairType = STATE_MAINTANCE;
                    break;
                case "5":
                    mRepairType = STATE_EMERGENT;
                    break;
                case "6":
                    mRepairType = STATE_PDI;
                    break;
                default:
                    mRepairType = 0;
                    break;
            }
            // The offer code is then passed to jumpRepairType as a tab code, except "4" to "6",
            // which are shown as the next code up ("4" is 车辆保养). Jumping here replaces any tab
            // restored from the cache in initState.
            if (type.equals("4") || type.equals("5") || type.equals("6")) {
                jumpRepairType(String.valueOf(Integer.parseInt(type) + 1), getBundle());
            } else {
                jumpRepairType(type, getBundle());
            }
        }
    }


    /**
     * When set, the next maintenance and fixed loads carry over the previous check marks by
     * code.
     */
    public boolean isRepairOfferRefresh() {
        return isRepairOfferRefresh;
    }

    /**
     * Takes effect on the next initMaintenance and initFixed calls, whose callbacks read the flag
     * when their answers arrive.
     */
    public void setRepairOfferRefresh(boolean repairOfferRefresh) {
        isRepairOfferRefresh = repairOfferRefresh;
    }


}
