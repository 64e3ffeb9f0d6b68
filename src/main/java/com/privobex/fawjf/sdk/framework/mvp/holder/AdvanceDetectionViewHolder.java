/*
 * Binds the detection screen: a VIN entry with a check button, a search-history popup, a
 * connection status line with a switch toggle, and a grid of detection menu entries. Each user
 * action goes to a single ClickListener. Taps on the buttons, the menu grid and the popup's clear
 * control all pass through isDelayClick, which debounces and also requires a listener, so nothing
 * is forwarded until setListener has been called. updateConnectStatus keeps switchVhg in step with
 * the connection text and chooses which menu list the adapter shows. History arrives through
 * setHistoryData, which rebuilds and shows the popup; picking an entry writes its keyword into the
 * VIN field through setVin.
 */
package com.privobex.fawjf.sdk.framework.mvp.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultPopHistoryAdapter;
import com.zendador.cloud.platform.strategy.core.widget.detectionMenu.DefaultDetectionMenuAdapter;
import com.privobex.fawjf.ids.utils.WebUrlHelper;
import com.privobex.fawjf.sdk.R;
import com.privobex.ids.configuration.BoxDeviceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the click listener and the list-item listener for its own views, so onClick
 * dispatches by view id and onItemClick by item type.
 */
public class AdvanceDetectionViewHolder extends ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {

    public EditText etVin;
    public TextView tvBrand;
    public TextView tvModel;
    public Button btnCheck;
    public TextView btnTitleView;
    public ImageView ivHistory;
    /**
     * Replaced on each setupPopupForHistory call; onItemClick dismisses whichever instance was
     * created last.
     */
    protected PopupWindow popupWindow;
    protected final DefaultPopHistoryAdapter popHistoryAdapter;
    protected RecyclerView menuRecyclerView;
    protected DefaultDetectionMenuAdapter menuAdapter;
    protected ClickListener listener;

    /**
     * vhgMenus and vciMenus are built together on the first updateMenus call; vciMenus starts as a
     * copy holding the same seven entries in the same order.
     */
    public List<MenuInfo<DetectionMenuData>> vhgMenus;
    public List<MenuInfo<DetectionMenuData>> vciMenus;

    public TextView connectStatus;
    public TextView switchConnect;

    public LinearLayout stateLayout;
    public TextView stateTips;
    public TextView accStatus;
    public TextView softVersion;
    public TextView signalIntensity;
    public TextView carbonLoad;
    public TextView temperature;
    public TextView torqueState;
    public TextView location;

    /**
     * Time of the last accepted click; it starts at 0, so the first click always passes the 400 ms
     * check.
     */
    private long lastTime;
    /**
     * True when the switch control should request VHG, false when it should request VCI; read in
     * onClick.
     */
    protected boolean switchVhg = true;
    /**
     * Used as the account query value in the service work order URL.
     */
    protected String technicianId;

    /**
     * Debounces clicks: accepts a click only if a listener is set and more than 400 ms have passed.
     */
    protected boolean isDelayClick() {
        // The clock is read twice and lastTime takes the second reading. Example: a click at 1000
        // ms after one accepted at 700 ms is 300 ms apart and is rejected.
        if (listener != null && System.currentTimeMillis() - lastTime > 400) {
            lastTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }


    /**
     * Looks up every child view by id. Only the click-bearing views and the recycler view are
     * null-checked, so the layout must contain state_layout, connect_status and switch_connect,
     * which are used directly at the end.
     */
    public AdvanceDetectionViewHolder(View view, String technicianId) {
        super(view);
        Context context = view.getContext();
        this.technicianId = technicianId;
        etVin = (EditText) view.findViewById(R.id.et_vin);
        tvBrand = (TextView) view.findViewById(R.id.tv_brand);
        tvModel = (TextView) view.findViewById(R.id.tv_model);
        btnCheck = (Button) view.findViewById(R.id.btn_check);
        if (null != btnCheck) {
            btnCheck.setOnClickListener(this);
        }
        ivHistory = (ImageView) view.findViewById(R.id.iv_history);
        if (null != ivHistory) {
            ivHistory.setOnClickListener(this);
        }
        btnTitleView = (TextView) view.findViewById(R.id.diagnose_title);

        popHistoryAdapter = new DefaultPopHistoryAdapter();

        connectStatus = (TextView) view.findViewById(R.id.connect_status);
        switchConnect = (TextView) view.findViewById(R.id.switch_connect);
        if (null != switchConnect) {
            switchConnect.setOnClickListener(this);
        }
        menuRecyclerView = (RecyclerView) view.findViewById(R.id.diagnose_recycler_view);
        if (null != menuRecyclerView) {
            // The menu adapter exists only when the layout has the recycler view; otherwise
            // updateMenus returns early.
            menuRecyclerView.setAdapter(menuAdapter = new DefaultDetectionMenuAdapter());
            // Menu taps go through isDelayClick, so they are dropped until setListener has
            // supplied a listener.
            menuAdapter.setOnItemClickListener(t -> {
                if (isDelayClick()) {
                    listener.onSelectMenu(t);
                }
            });

        }

        stateLayout = (LinearLayout) view.findViewById(R.id.state_layout);
        stateTips = (TextView) view.findViewById(R.id.tv_state_tips);
        accStatus = (TextView) view.findViewById(R.id.tv_acc_status);
        softVersion = (TextView) view.findViewById(R.id.tv_soft_version);
        signalIntensity = (TextView) view.findViewById(R.id.tv_signal_intensity);
        carbonLoad = (TextView) view.findViewById(R.id.tv_carbon_load);
        temperature = (TextView) view.findViewById(R.id.tv_water_temperature);
        torqueState = (TextView) view.findViewById(R.id.tv_torque_state);
        location = (TextView) view.findViewById(R.id.tv_location);

        stateLayout.setVisibility(View.GONE);
        // Starts in the offline state: this fills the menu adapter with vhgMenus, sets the
        // no-connection text and leaves switchVhg true. The status and switch views are then
        // hidden.
        updateConnectStatus(true, false);
        connectStatus.setVisibility(View.GONE);
        switchConnect.setVisibility(View.GONE);
    }

    public void setVin(String vin) {
        if (vin != null) {
            int len = vin.length();
            // only the last 8 characters are shown
            boolean isIntercept = len > 8;
            etVin.setText(isIntercept ? vin.substring(len - 8) : vin);
            // The cursor goes to the end of the shown text. Example: a 17-character VIN keeps
            // substring(9), its last 8 characters, with the cursor at 8; a 5-character value is
            // shown whole with the cursor at 5. Null clears the field.
            etVin.setSelection(isIntercept ? 8 : len);
        } else {
            etVin.setText("");
        }
    }

    /**
     * The return value always equals vhgStatus. Trace: (true, true) shows the 4G text, offers a
     * switch to local and leaves switchVhg false. (false, true) shows local with vciMenus. Any
     * offline call shows no connection with vhgMenus. All cases except (true, true) end with
     * switchVhg true.
     */
    public boolean updateConnectStatus(boolean vhgStatus, boolean isOnline) {
        if (isOnline) {
            // updateMenus(true) shows vhgMenus and updateMenus(false) shows vciMenus.
            updateMenus(vhgStatus);
            if (vhgStatus) {
                switchVhg = false;
                connectStatus.setText(R.string.connect_4g);
                switchConnect.setText(R.string.connect_switch_local);
                // Returning here skips the shared tail below, so switchVhg stays false.
                return true;
            } else {
                connectStatus.setText(R.string.connect_local);
            }
        } else {
            // Offline always shows vhgMenus, whatever vhgStatus is.
            updateMenus(true);
            connectStatus.setText(R.string.connect_no);
        }

        switchVhg = true;
        switchConnect.setText(R.string.connect_switch_4g);
        return vhgStatus;
    }

    /**
     * Each create method builds a new MenuInfo whose data carries the router name; onSelectMenu
     * receives that MenuInfo when the entry is tapped.
     */
    protected MenuInfo<DetectionMenuData> createOneKeyMenu() {
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.onekey_diagnosis)
                .withIconResId(R.drawable.yjzd_ic)
                .withData(new DetectionMenuData().setRouterName("app$home"))
                .build();
    }

    protected MenuInfo<DetectionMenuData> createIntelligenceMenu() {
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.intelligent_diagnosis)
                .withIconResId(R.drawable.znzd_ic)
                .withData(new DetectionMenuData().setRouterName("detection$diagnosis$vehicle"))
                .build();
    }

    protected MenuInfo<DetectionMenuData> createObdInfoMenu() {
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.detection_main_menu_label_obd_info)
                .withIconResId(R.drawable.ic_detection_main_menu_obd_info)
                .withData(new DetectionMenuData().setRouterName("detection$obd_info"))
                .build();
    }

    protected MenuInfo<DetectionMenuData> createDataRewriteMenu() {
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.detection_eol_rewrite_title)
                .withIconResId(R.drawable.ic_menu_sjsx)
                .withData(new DetectionMenuData().setRouterName("detection$rewrite$vehicle"))
                .build();
    }

    protected MenuInfo<DetectionMenuData> createCanBusMenuInfo() {
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.detection_menu_label_can_bus)
                .withIconResId(R.drawable.ic_menu_detection_can)
                .withData(new DetectionMenuData().setRouterName("detection$diagnosis$can_bus"))
                .build();
    }

    protected MenuInfo<DetectionMenuData> createsBatteryMenuInfo() {
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.battery_menu_info)
                .withIconResId(R.drawable.ic_menu_detection_can)
                .withData(new DetectionMenuData().setRouterName("diagnosis$battery_param_yq"))
                .build();
    }

    /**
     * The URL is built when this method runs, so it holds the technicianId set at construction; it
     * is passed as the "url" router parameter to the web view route.
     */
    protected MenuInfo<DetectionMenuData> createsServiceWorkOrderMenuInfo() {
        String url = WebUrlHelper.getInstance().getServiceWorkOrder() + "?account=" + technicianId;
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.service_work_order)
                .withIconResId(R.drawable.ic_service_work_order)
                .withData(new DetectionMenuData()
                        .setRouterName("app$comm_web_view")
                        .setParam(RouterWrapper.ParameterBuilder
                                .create()
                                .addParam("url", url)
                                .build()))
                .build();
    }
    /**
     * Routes to the same router name as the intelligence menu, under a different label.
     */
    protected MenuInfo<DetectionMenuData> createsVciDiagnosisMenuInfo() {
        return MenuInfo.<DetectionMenuData>newBuilder()
                .withNameResId(R.string.vci_diagnosis)
                .withIconResId(R.drawable.znzd_ic)
                .withData(new DetectionMenuData().setRouterName("detection$diagnosis$vehicle"))
                .build();
    }

    /**
     * The lists are built only when vhgMenus is null or empty, so later calls reuse the same
     * MenuInfo objects.
     */
    public void updateMenus(boolean networkOnline) {
        // Without the recycler view there is no adapter and nothing to fill.
        if (null == this.menuAdapter) return;

        if (null == vhgMenus || vhgMenus.size() == 0) {
            vhgMenus = new ArrayList<>();
            vhgMenus.add(createOneKeyMenu());
            vhgMenus.add(createIntelligenceMenu());
            vhgMenus.add(createDataRewriteMenu());
            vhgMenus.add(createCanBusMenuInfo());
            vhgMenus.add(createsBatteryMenuInfo());
            vhgMenus.add(createsServiceWorkOrderMenuInfo());
            vhgMenus.add(createsVciDiagnosisMenuInfo());

            vciMenus = new ArrayList<>(vhgMenus);
        }

        menuAdapter.resetMenuList(networkOnline ? vhgMenus : vciMenus);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the history list, then builds a new popup and anchors it under the history icon on
     * every call.
     */
    public void setHistoryData(List<SearchHistoryEntiy> mDatas) {
        if (null != popHistoryAdapter) {
            popHistoryAdapter.setList(mDatas);
        }
        setupPopupForHistory().showAsDropDown(ivHistory);
    }

    @Override
    public void onClick(View v) {
        // A click that comes too soon, or before a listener is set, does nothing.
        if (!isDelayClick()) {
            return;
        }
        int id = v.getId();
        if (id == com.privobex.fawjf.ids.R.id.switch_connect) {
            // switchVhg true requests VHG and false requests VCI, matching the text set in
            // updateConnectStatus.
            listener.onSwitchConnect(switchVhg ? BoxDeviceType.VHG : BoxDeviceType.VCI);
        } else if (id == R.id.iv_history) {
            listener.queryHistory();
        } else if (id == R.id.btn_check) {
            listener.onVerify(etVin.getText().toString().trim());
        } else if (id == R.id.popupwindow_history_clear) {
            // Clearing notifies the listener, empties the local adapter at once and hides the
            // clear control that was tapped.
            listener.onClearHistory();
            if (null != popHistoryAdapter) {
                popHistoryAdapter.clearData();
            }
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a new PopupWindow and inflates a fresh layout on every call, overwriting the
     * popupWindow field.
     */
    public PopupWindow setupPopupForHistory() {
        Context context = $context();
        popupWindow = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_repository_history, null);

        ListView historyListView = view.findViewById(R.id.repository_popupwindow_history_lv);
        TextView titleView = view.findViewById(R.id.popupwindow_history_title);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // The clear control stays hidden unless a listener exists and the adapter holds at least
        // one item, judged when the popup is built.
        if (null != this.listener && this.popHistoryAdapter.getCount() > 0) {
            View clearView = view.findViewById(R.id.popupwindow_history_clear);
            clearView.setVisibility(View.VISIBLE);
            clearView.setOnClickListener(this);
        }
        historyListView.setAdapter(this.popHistoryAdapter);
        historyListView.setOnItemClickListener(this);

        titleView.setText("请选择历史记录");

        // A touch outside the popup dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        return popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object itemObj = parent.getItemAtPosition(position);
        if (itemObj instanceof SearchHistoryEntiy) {
            setVin(((SearchHistoryEntiy) itemObj).getHis_keyword());
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * These callbacks are reached from onClick and the menu handler only after isDelayClick
     * passes.
     */
    public interface ClickListener {
        void onSwitchConnect(BoxDeviceType deviceType);

        void queryHistory();

        void onClearHistory();

        void onVerify(String vin);

        void onSelectMenu(MenuInfo<DetectionMenuData> menuInfo);
    }

}
