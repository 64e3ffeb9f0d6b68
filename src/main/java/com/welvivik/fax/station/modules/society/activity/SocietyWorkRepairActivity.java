/*
 * Hosts the direct-repair screen for one work order, taking the order and service record from the
 * launching intent. The repair key and order code come from the WorkOrderInfo extra, and the key
 * is used to look up cached photos and descriptions in DB4Repair and DB4RepairBase. onCreate may
 * restore the cached tab after a camera permission check, and each onResume requests the
 * direct-repair tab through tabClick. tabClick asks the user to confirm, and then wipes the cache,
 * before showFragment swaps in the fragment. mCurrentTab records which tab is showing, and the
 * back button, popup and result forwarding all read it.
 */
package com.welvivik.fax.station.modules.society.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.WebViewActivity;
import com.welvivik.fax.station.activity.repair.beans.TSRepairBaseInfo;
import com.welvivik.fax.station.fragment.BaseFragment;
import com.welvivik.fax.station.modules.society.fragment.SocietyInstanceRepairFragment;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.dralafen.DB4Repair;
import com.dralafen.DB4RepairBase;
import com.common.ui.CustomDialog;
import com.sytevel.model.ServiceRecordInfo;
import com.sytevel.model.WorkOrder;
import com.sytevel.model.WorkOrderInfo;

public class SocietyWorkRepairActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String TAG = "SocietyWorkRepairActivity";
    /**
     * Tab index passed through tabClick, showFragment and onClick; mCurrentTab holds it once that
     * fragment is shown.
     */
    private static final int STATE_INSTANCE = 10;//直接维修
    public String serviceOrderID = "";
    /**
     * Key for the cached photos and description, taken from the work order's next op record key in
     * onCreate; it stays empty when no WorkOrderInfo extra was passed.
     */
    public String repairID = "";
    private TextView tvRepairMode;
    private TextView tvRecord;
    private SocietyInstanceRepairFragment mInstanceRepairFragment;
    private LinearLayout llBack;
    private PopupWindow mPopWindow;
    private String type;
    private String vinCode;
    private WorkOrder job;
    private ServiceRecordInfo serviceRecordInfo;
    private WorkOrderInfo workOrderInfo;
    /**
     * -1 means no fragment has been shown yet, which lets back finish without asking and lets
     * tabClick and alertDialog treat any index as a change.
     */
    private int mCurrentTab = -1;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workrepair_layout_society);

        // restart the location service
        new OutHelpPositionManagerImpl().stopLocationService(this);
        new OutHelpPositionManagerImpl().startLocationService(this);
        LogUtils.log("WorkRepairActivity", "WorkRepairActivity onCreate");

        // All extras may be absent; later code checks workOrderInfo for null before using it, and
        // the logging below runs only for objects that were actually passed.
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

        if (workOrderInfo != null) {
            repairID = workOrderInfo.getNextOpRecordKey();
            serviceOrderID = workOrderInfo.getWoCode();
            LogUtils.log("WorkRepairActivity", "repairId : " + workOrderInfo.getNextOpRecordKey());
            LogUtils.log("WorkRepairActivity", "FirstMaintain : " + workOrderInfo.getIsFirstMaintain());
        }

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvRepairMode = (TextView) findViewById(R.id.tv_repair_mode);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvRecord.setVisibility(View.GONE);

        llBack.setOnClickListener(onBackClick);
        // Runs before onResume, so a cached tab may be restored here while onResume's showInstance
        // also asks for the direct-repair tab.
        initState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the direct-repair tab on every resume; tabClick ignores it when that tab is
        // already current and no cache exists.
        showInstance();
    }

    /**
     * Restores a repair left in progress, but only when photos are cached or a description exists
     * whose repair type is not "3". The && binds tighter than ||, so cached photos alone are
     * enough even without a description.
     */
    private void initState() {

        if (workOrderInfo == null) {
            return;
        }
        workOrderInfo.getDeclarationType();
        boolean hasPhoto = DB4Repair.getInstance().hasCachePhoto(repairID);
        TSRepairBaseInfo tsRepairBaseInfo = DB4RepairBase.getInstance().getDescription(repairID);
        if (hasPhoto || tsRepairBaseInfo != null && !tsRepairBaseInfo.getRepairType().equals("3")) {
            // The cached tab takes priority over the description's repair type. For example, if no
            // tab is cached and the description type is "1", currentTab becomes "1" and the
            // permission flow runs; with photos but no description it becomes "" and nothing is
            // restored.
            String currentTab = DB4Repair.getInstance().getCacheTab(repairID);
            if (TextUtils.isEmpty(currentTab)) {
                if (tsRepairBaseInfo != null) {
                    currentTab = tsRepairBaseInfo.getRepairType();
                } else {
                    currentTab = "";
                }
            }

            // restore the cached direct-repair tab once the camera permission is granted
            if (currentTab.equals("1")) {
                String[] params = new String[1];
                params[0] = "android.permission.CAMERA";

                // The fragment is shown only inside the permission callback; on denial a toast is
                // shown and no tab is restored.
                PermissionActivity.startActivityForResult(this, granted -> {
                    if (granted) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ServiceRecordInfo", serviceRecordInfo);
                        bundle.putSerializable("WorkOrderInfo", workOrderInfo);
                        showFragment(STATE_INSTANCE, bundle);
                    } else {
                        ToastUtils.showToast(SocietyWorkRepairActivity.this, "缺少权限");
                    }
                }, params);
            }
        }
    }

    /**
     * A new popup is inflated on every call and anchored below the mode label. Every item routes
     * to onClick, and the current tab's item is highlighted.
     */
    private void initPop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_work_repair_layout, null);
        // Focusable so the popup takes input while open.
        mPopWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvInstance = (TextView) popView.findViewById(R.id.tv_instance);
        TextView tvChange = (TextView) popView.findViewById(R.id.tv_change);
        TextView tvSwitch = (TextView) popView.findViewById(R.id.tv_switch);
        TextView tvMaintance = (TextView) popView.findViewById(R.id.tv_maintance);
        TextView tvPdi = (TextView) popView.findViewById(R.id.tv_pdi);
        LinearLayout llMaintance = (LinearLayout) popView.findViewById(R.id.ll_maintance);
        LinearLayout llPdi = (LinearLayout) popView.findViewById(R.id.ll_pdi);

        TextView tvEmergent = (TextView) popView.findViewById(R.id.tv_emergent);

        if (mCurrentTab == STATE_INSTANCE) {
            tvInstance.setTextColor(0xff32BFAC);
        }

        tvInstance.setOnClickListener(this);//直接维修
        tvChange.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        tvMaintance.setOnClickListener(this);
        tvPdi.setOnClickListener(this);
        tvEmergent.setOnClickListener(this);

        mPopWindow.showAsDropDown(tvRepairMode);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ServiceRecordInfo", serviceRecordInfo);
        bundle.putSerializable("WorkOrderInfo", workOrderInfo);
        // Only the direct-repair item maps to a tab; every other item gets -2, which just closes
        // the popup.
        int type = id == R.id.tv_instance ? STATE_INSTANCE :
                         -2;

        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }

        // Reselecting the tab that is already showing does nothing, so cached data is not offered
        // for deletion without reason.
        if (type != -2 && mCurrentTab != type) {
            tabClick(type, bundle);
        }
    }

    /**
     * Sets mCurrentTab before the transaction, so callers such as alertDialog's confirm path need
     * not set it themselves. A repeated call reuses the same fragment instance and replaces it
     * again.
     */
    public void showFragment(int index, Bundle bundle) {
        mCurrentTab = index;
        BaseFragment fragment = null;

        if (index == STATE_INSTANCE) {
            LogUtils.log("WorkRepairActivity", "mInstanceRepairFragment");
            if (mInstanceRepairFragment == null)
                mInstanceRepairFragment = new SocietyInstanceRepairFragment();
            tvRepairMode.setText("直接维修");
            fragment = mInstanceRepairFragment;
        }


        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                                                      .beginTransaction();

            if (bundle != null) {
                fragment.setArguments(bundle);
            }

            // Tagged with the fragment's simple class name, so one tag identifies the instance
            // fragment in the container.
            transaction.replace(R.id.linearlayout, fragment,
                    fragment.getClass().getSimpleName());
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws after
            // onSaveInstanceState, for example when the permission callback arrives late, at the
            // cost of possibly losing this transaction on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    View.OnClickListener onBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Once any tab has been shown, leaving could drop unsaved input, so the user must
            // confirm through showDialog first.
            if (mCurrentTab != -1) {
                showDialog("提示", "信息尚未提交，返回后可能丢失信息，真的要返回吗？", onBackSureClick);
            } else {
                SocietyWorkRepairActivity.this.finish();
            }
        }
    };

    /**
     * Passes the same two objects as onClick, so the fragment always receives both keys even when
     * a value is null.
     */
    public void showInstance() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ServiceRecordInfo", serviceRecordInfo);
        bundle.putSerializable("WorkOrderInfo", workOrderInfo);
        tabClick(STATE_INSTANCE, bundle);
    }

    View.OnClickListener onShowTabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_repair_mode) {
                initPop();
            } else if (v.getId() == R.id.tv_record) {
                Intent intent = new Intent(SocietyWorkRepairActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://service.example/driver4/serve_maintenanceRecord/" +
                                               "maintain_record.html?chassisNum=" + workOrderInfo.getVinCode() + "&token=" + userInfo.getToken());
                intent.putExtra("title", "维保记录");
                intent.putExtra("playAnimations", true);
                intent.putExtra("addToBack", true);
                startActivity(intent);
            }
        }
    };

    private void tabClick(int index, Bundle bundle) {
        // Without an order code and a next op record key nothing can be shown, because the repair
        // key and order number come from these.
        if (workOrderInfo == null || TextUtils.isEmpty(workOrderInfo.getWoCode()) || TextUtils.isEmpty(workOrderInfo.getNextOpRecordKey())) {
            ToastUtils.showToast(SocietyWorkRepairActivity.this, "获取工单号失败");
            return;
        }

        boolean hasPhoto = DB4Repair.getInstance().hasCachePhoto(repairID);
        TSRepairBaseInfo tsRepairBaseInfo = DB4RepairBase.getInstance().getDescription(repairID);
        // Any cached photo or description sends the switch through a confirmation that deletes the
        // cache; otherwise the fragment is shown directly if the tab differs.
        if (hasPhoto || tsRepairBaseInfo != null) {
            alertDialog(index, bundle);
        } else if (mCurrentTab == -1 || mCurrentTab != index) {
            mCurrentTab = index;
            showFragment(index, bundle);
        }
    }

    MyMessageDialog.CustomInterface onBackSureClick = new MyMessageDialog.CustomInterface() {

        @Override
        public void confirmMethod() {
            SocietyWorkRepairActivity.this.finish();
        }

        @Override
        public void cancelMethod() {

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.log("WorkRepairActivity", "onActivityResult");
        // Forwards results only while the instance tab is active and its fragment has an open
        // dialog, which handles picker or camera results itself; other results are only logged.
        if (mCurrentTab == STATE_INSTANCE) {
            if (mInstanceRepairFragment != null && mInstanceRepairFragment.dialog != null)
                mInstanceRepairFragment.dialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void alertDialog(final int index, final Bundle bundle) {
        // When the requested tab is already current, no dialog appears and nothing changes, so
        // cached data survives repeated resumes.
        if (mCurrentTab == -1 || mCurrentTab != index) {
            // switching clears the cached photos and description of this repair
            CustomDialog customDialog = new CustomDialog(this, "变更后当前页面图片和信息会清除", "确认切换", "取消");
            customDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                @Override
                public void dialogPositiveListener() {
                    // Both caches are deleted before showing the fragment, so the new fragment
                    // starts empty and a later tabClick will show it without asking again.
                    DB4Repair.getInstance().deletePhotoByRepairID(repairID);
                    DB4RepairBase.getInstance().deleteDescriptionByRepairID(repairID);
                    showFragment(index, bundle);
                }

                @Override
                public void dialogNegativeListener() {

                }
            });
            customDialog.showDialog();
        }
    }


    public void showDialog(String title, String messages, MyMessageDialog.CustomInterface onMyDialogClickListener) {
        MyMessageDialog dlg = new MyMessageDialog(this, R.style.myStyle);
        // Not cancelable, so the dialog closes only through its two buttons; the listener is
        // attached after show, and confirming calls onBackSureClick.confirmMethod.
        dlg.setCancelable(false);
        dlg.setMessage(title, messages, "确定", "取消", true);
        dlg.show();
        dlg.setListener(onMyDialogClickListener);
    }
}
