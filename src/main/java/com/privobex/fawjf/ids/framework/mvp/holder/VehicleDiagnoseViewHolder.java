/*
 * Binds one diagnosis screen item: a paged grid of vehicle assembly styles, the fault-code list
 * for the selected style, a tips panel shown in place of that grid, a three-column detection menu,
 * a connection status icon and a completion/remote button row. Every click, whether from a child
 * adapter or from the holder's own views, goes through hasClickListener, so they all share one 300
 * ms debounce and are dropped while no Listener is set. Callers feed state in through
 * setOneKeyDiagnoseData, updateConnectStatus, setExpertRemote and initLayout. The isRemote and
 * hasDtcInfo fields carry state between those calls: they decide how the complete button is routed
 * and whether the selected style is refreshed.
 */
package com.privobex.fawjf.ids.framework.mvp.holder;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.config.CarBoxConnectType;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.widget.detectionMenu.DefaultDetectionMenuAdapter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.helper.OneKeyDiagnoseDelegate;
import com.privobex.fawjf.ids.ui.adapters.OnItemClickListener;
import com.privobex.fawjf.ids.ui.adapters.OneKeyDiagnoseAdapter;
import com.privobex.fawjf.ids.ui.adapters.OneKeyDtcInfoAdapter;
import com.privobex.fawjf.ids.widget.OneKeyDiagnoseTitleView;
import com.privobex.fawjf.ids.widget.page.PageIndicatorView;
import com.privobex.fawjf.ids.widget.page.PageRecyclerView;

import java.util.List;

public class VehicleDiagnoseViewHolder extends ViewHolder implements View.OnClickListener {
    protected LinearLayout oneKeyDiagnoseLayout;
    protected OneKeyDiagnoseTitleView oneKeyDiagnoseTitleView;
    protected PageRecyclerView vehicleRecyclerView;
    protected OneKeyDiagnoseAdapter oneKeyAdapter;
    protected TextView dtcTitleView;
    protected RecyclerView dtcRecyclerView;
    protected OneKeyDtcInfoAdapter dtcInfoAdapter;
    protected LinearLayout oneKeyTipsLayout;
    protected TextView oneKeyTipsView;
    protected ImageView oneKeyTips;
    protected LinearLayout menuLayout;
    protected TextView diagnoseTitleView;
    protected RecyclerView menuRecyclerView;
    protected DefaultDetectionMenuAdapter menuAdapter;
    protected ImageView connectStatus;
    protected LinearLayout diagnoseBtnLayout;
    protected Button diagnoseCompleteView;
    protected Button diagnoseRemoteView;
    /**
     * Receives every debounced user action; it is null until setListener is called, and while it
     * is null all clicks are ignored.
     */
    protected Listener listener;
    /**
     * Set by setExpertRemote; it decides whether the complete button invites an expert or finishes
     * the diagnosis, and whether initLayout shows the button row in completion mode.
     */
    protected boolean isRemote = false;
    /**
     * False until the first style data is shown, and false again after resetReading; while it is
     * false, setOneKeyDiagnoseData re-applies the selected style even during reading.
     */
    protected boolean hasDtcInfo = false;

    public VehicleDiagnoseViewHolder(View itemView) {
        super(itemView);

        oneKeyDiagnoseLayout = (LinearLayout) itemView.findViewById(R.id.one_key_diagnose_layout);
        oneKeyDiagnoseTitleView = (OneKeyDiagnoseTitleView) itemView.findViewById(R.id.one_key_title_view);
        oneKeyDiagnoseTitleView.setOnClickListener(this);

        vehicleRecyclerView = (PageRecyclerView) itemView.findViewById(R.id.recycler_view);
        // The adapter is assigned inline, so oneKeyAdapter is already non-null when its click
        // listener is registered just below.
        vehicleRecyclerView.setSpan(2,4)
                .setIndicator((PageIndicatorView) itemView.findViewById(R.id.indicator_view))
                .setAdapter(oneKeyAdapter = new OneKeyDiagnoseAdapter());
        oneKeyAdapter.setOnItemClickListener(new OnItemClickListener<VehicleInfoEntity>() {
            @Override
            public void onItemClick(VehicleInfoEntity item, int position) {
                // Tapping the style that is already selected does nothing, and it returns before
                // hasClickListener, so the tap does not use up the debounce window.
                if (oneKeyAdapter.isCurrentStyle(position)) {
                    return;
                }
                if (VehicleDiagnoseViewHolder.this.hasClickListener()) {
                    listener.onSelectStyle(position);
                }
            }
        });

        dtcTitleView = (TextView) itemView.findViewById(R.id.one_key_dtc_title);
        dtcRecyclerView = (RecyclerView) itemView.findViewById(R.id.dtc_recycler_view);
        dtcRecyclerView.setAdapter(dtcInfoAdapter = new OneKeyDtcInfoAdapter());
        dtcInfoAdapter.setOnItemClickListener(new OnItemClickListener<DtcInfoEntity>() {
            @Override
            public void onItemClick(DtcInfoEntity item, int position) {
                if (VehicleDiagnoseViewHolder.this.hasClickListener()) {
                    listener.onSelectDtcItem(item);
                }
            }
        });

        oneKeyTipsLayout = (LinearLayout) itemView.findViewById(R.id.one_key_tips_layout);
        oneKeyTipsView = (TextView) itemView.findViewById(R.id.tv_tips);
        oneKeyTips = (ImageView) itemView.findViewById(R.id.iv_tips);

        menuLayout = (LinearLayout) itemView.findViewById(R.id.diagnose_menu_layout);
        diagnoseTitleView = (TextView) itemView.findViewById(R.id.diagnose_title);
        menuRecyclerView = (RecyclerView) itemView.findViewById(R.id.diagnose_recycler_view);
        menuRecyclerView.setAdapter(menuAdapter = new DefaultDetectionMenuAdapter());
        // Menu items are laid out three per row.
        menuRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        menuAdapter.setOnItemClickListener(new DefaultDetectionMenuAdapter.OnItemClickListener() {
            @Override
            public void onClick(MenuInfo<DetectionMenuData> item) {
                if (VehicleDiagnoseViewHolder.this.hasClickListener()) {
                    listener.onSelectMenu(item);
                }
            }
        });

        connectStatus = (ImageView) itemView.findViewById(R.id.connect_status);
        connectStatus.setOnClickListener(this);

        diagnoseBtnLayout = (LinearLayout) itemView.findViewById(R.id.diagnose_btn_layout);
        diagnoseCompleteView = (Button) itemView.findViewById(R.id.diagnose_complete);
        diagnoseCompleteView.setOnClickListener(this);
        diagnoseRemoteView = (Button) itemView.findViewById(R.id.diagnose_remote);
        diagnoseRemoteView.setOnClickListener(this);
    }

    public VehicleDiagnoseViewHolder setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Time of the last accepted click; it starts at 0, so the first click always passes.
     */
    private long lastTime;
    /**
     * Returns true when the click is allowed: it accepts only if more than 300 ms have passed
     * since the last accepted click, and then records the new time. Rejected clicks do not move
     * lastTime; for example, a click accepted at 1000 means one at 1200 is ignored and one at 1301
     * is accepted.
     */
    public boolean hasDelayClick() {
        long now = System.currentTimeMillis();
        if (now - lastTime > 300) {
            lastTime = now;
            return true;
        }

        return false;
    }

    /**
     * The null check runs first, so clicks made while there is no listener do not update lastTime.
     */
    protected boolean hasClickListener() {
        return listener != null && hasDelayClick();
    }

    /**
     * In completion mode the connect icon is hidden and detached from clicks, and the button row
     * appears only for remote sessions. Otherwise the title is reduced to its plain form, the tips
     * are hidden, and the icon and buttons are shown with the click handler re-attached.
     */
    public VehicleDiagnoseViewHolder initLayout(boolean isCompletion) {
        if (isCompletion) {
            connectStatus.setVisibility(View.GONE);
            connectStatus.setOnClickListener(null);
            diagnoseBtnLayout.setVisibility(isRemote ? View.VISIBLE : View.GONE);
        }
        else {
            oneKeyDiagnoseTitleView.onlyTitle();
            oneKeyTipsLayout.setVisibility(View.GONE);
            connectStatus.setOnClickListener(this);
            connectStatus.setVisibility(View.VISIBLE);
            diagnoseBtnLayout.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void updateConnectStatus(List<MenuInfo<DetectionMenuData>> menuData,
                                    final CarBoxConnectType connectType,
                                    boolean isCompletion) {
        // The menu is refreshed before the null check, so it updates even when there is no status
        // icon.
        setMenuData(menuData);

        if (connectStatus == null) return;

        // With no connection type, the icon shows as an enabled, unselected Wi-Fi icon that can
        // still be tapped to connect.
        if (connectType == null) {
            connectStatus.setEnabled(true);
            connectStatus.setSelected(false);
            connectStatus.setImageResource(R.drawable.selector_ic_wifi);
        }
        else {
            // With a connection, completion marks the icon selected and disabled; before
            // completion it stays tappable and the title switches to its completed state.
            connectStatus.setSelected(isCompletion);
            connectStatus.setEnabled(!isCompletion);
            if (!isCompletion) {
                showOneKeyDiagnoseComplete();
            }
            // Only BLUETOOTH gets the Bluetooth icon; every other type shows Wi-Fi.
            connectStatus.setImageResource(connectType == CarBoxConnectType.BLUETOOTH ?
                    R.drawable.selector_ic_bluetooth : R.drawable.selector_ic_wifi);
        }
    }

    public void setMenuData(List<MenuInfo<DetectionMenuData>> menuData) {
        // A null or empty list hides the menu section but leaves the adapter's previous items in
        // place.
        if (menuData != null && !menuData.isEmpty()) {
            menuLayout.setVisibility(View.VISIBLE);
            menuAdapter.resetMenuList(menuData);
        }
        else {
            menuLayout.setVisibility(View.GONE);
        }
    }

    public void setExpertRemote(boolean isRemote) {
        this.isRemote = isRemote;
        if (null != diagnoseCompleteView) {
            // This same button sends onInviteExpert or onDiagnoseComplete depending on isRemote;
            // see onClick.
            diagnoseCompleteView.setText(isRemote ? R.string.diagnosis_remote_invite : R.string.diagnosis_complete);
            diagnoseCompleteView.setVisibility(View.VISIBLE);
        }
        if (null != diagnoseRemoteView) {
            diagnoseRemoteView.setVisibility(isRemote ? View.VISIBLE : View.GONE);
        }
        // The button row is shown in both modes.
        if (null != diagnoseBtnLayout) {
            diagnoseBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setOneKeyDiagnoseData(OneKeyDiagnoseDataModel data) {
        if (null == data) return;
        // Progress, when present and non-zero, is used as the style count; otherwise the total
        // count from the data is used.
        Integer total = data.getProgress();
        if (null == total || total == 0) {
            total = data.getTotal();
            // 进度未知时记录全部车型数量
            OneKeyDiagnoseDelegate.get().setTotal(total);
        }

        if (null != oneKeyAdapter) {
            List<DtcInfoEntity> dtcItems = data.getDtcItems();
            // The state the adapter returns is both checked for 0 below and passed to
            // reesetSpanRow; when it is 0 the method returns before setOneKeyDiagnoseComplete
            // runs.
            int state = oneKeyAdapter.setDataByStyle(dtcItems);
            // 仅在没有车型信息时显示空车型界面
            if (state == 0) {
                showOneKeyTips(total);
                return;
            }
            // 仅在首次加载或非读取状态时更新选中车型
            if (!hasDtcInfo || !data.isReading()) {
                Integer selectedAssemblyStyle = data.getSelectedAssemblyStyle();
                // A missing selection falls back to position 0. While hasDtcInfo is set and
                // data.isReading() is true, the current selection is left unchanged.
                updateStyleState(selectedAssemblyStyle == null ? 0 : selectedAssemblyStyle);
                hasDtcInfo = true;
            }
            vehicleRecyclerView.reesetSpanRow(state);
        }
        // Reached either with a non-empty grid or with no adapter; it then shows the grid, or the
        // no-style tips when the adapter has no items.
        setOneKeyDiagnoseComplete(total, true, false);
    }

    /**
     * Clears the reading text and hasDtcInfo, so the next data load reselects a style, and hides
     * both the tips and the grid until data arrives.
     */
    public void resetReading() {
        setOneKeyDiagnoseReading(null);
        hasDtcInfo = false;
        oneKeyTipsLayout.setVisibility(View.GONE);
        oneKeyDiagnoseLayout.setVisibility(View.INVISIBLE);
    }

    public void setOneKeyDiagnoseReading(String info) {
        oneKeyDiagnoseTitleView.reading(info);
    }

    public void setOneKeyDiagnoseComplete(String info) {
        oneKeyDiagnoseTitleView.complete(info, 0);
    }

    /**
     * Switches the title to its completed state without text; updateConnectStatus calls it before
     * completion.
     */
    public void showOneKeyDiagnoseComplete() {
        oneKeyDiagnoseTitleView.complete(true);
    }

    /**
     * When showInitData is set there are three outcomes: notRealDtcData shows the fault tips with
     * the count, a missing or empty adapter shows the no-style tips, and anything else shows the
     * grid and hides the tips. When showInitData is false, the no-style tips are shown and the
     * title is reduced to its plain form.
     */
    public void setOneKeyDiagnoseComplete(Integer total, boolean showInitData, boolean notRealDtcData) {
        if (showInitData) {
            if (notRealDtcData) {
                showOneKeyTips(total);
            }
            else if ((null == oneKeyAdapter || oneKeyAdapter.getItemCount() == 0)) {
                showNotStyleDataTips();
            }
            else {
                oneKeyTipsLayout.setVisibility(View.GONE);
                oneKeyDiagnoseLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            showNotStyleDataTips();
            oneKeyDiagnoseTitleView.onlyTitle();
        }
    }

    public void showNotStyleDataTips() {
        oneKeyTipsLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the grid's space in the layout while the tips are
        // shown.
        oneKeyDiagnoseLayout.setVisibility(View.INVISIBLE);
        oneKeyTips.setBackgroundResource(R.drawable.ic_yzd_wkzq);
        oneKeyTipsView.setText(R.string.diagnosis_one_key_dtc_on_ecu_tips);
    }

    public void showOneKeyTips(Integer total) {
        oneKeyTips.setBackgroundResource(R.drawable.ic_yzd_wgz);
        oneKeyDiagnoseLayout.setVisibility(View.INVISIBLE);
        oneKeyTipsLayout.setVisibility(View.VISIBLE);
        // A null or zero count takes the fallback path. If the delegate's isVhg is set and
        // isReread is clear, a message without a count is shown; otherwise the delegate's stored
        // total is used.
        if (null == total || total == 0) {
            final OneKeyDiagnoseDelegate delegate = OneKeyDiagnoseDelegate.get();
            boolean isNotRead = delegate.isVhg() && !delegate.isReread();
            if (isNotRead) {
                oneKeyTipsView.setText(R.string.diagnosis_one_key_dtc_tips);
                return;
            }
            // 当前车型数未知时，使用总车型数
            total = delegate.getTotal();
        }
        // A count that is still null is shown as 0. For example, a null total with a stored total
        // of 5 formats the message with 5.
        oneKeyTipsView.setText($context().getString(R.string.diagnosis_one_key_dtc_on_tips, Integer.valueOf(total == null ? 0 : total)));
    }

    @Override
    public void onClick(View v) {
        // All the buttons share the debounce, so a second tap on any control within 300 ms is
        // ignored.
        if (hasClickListener()) {
            int id = v.getId();
            if (id == R.id.connect_status) {
                listener.onConnect();
            }
            else if (id == R.id.diagnose_complete) {
                // isRemote holds the value last given to setExpertRemote.
                if (isRemote) {
                    listener.onInviteExpert();
                }
                else {
                    listener.onDiagnoseComplete();
                }
            }
            else if (id == R.id.diagnose_remote) {
                listener.onFinishRemote();
            }
            else if (id == R.id.btn_complete) {
                listener.onReread();
            }
        }
    }

    /**
     * Selects the style, then sets the fault-code title from its assembly name. It uses the
     * default label when the position has no item or the name is empty, and finally loads that
     * style's fault codes into the list.
     */
    public void updateStyleState(int position) {
        if (null == oneKeyAdapter) return;
        oneKeyAdapter.updateSelectedState(position);
        VehicleInfoEntity currentHex = oneKeyAdapter.getItem(position);
        if (null != dtcTitleView) {
            if (null == currentHex) {
                dtcTitleView.setText(R.string.label_dtc_type_a);
            }
            else {
                String currentStyle = oneKeyAdapter.getAssemblyName(currentHex.assemblyStyle);
                if (TextUtils.isEmpty(currentStyle)) {
                    dtcTitleView.setText(R.string.label_dtc_type_a);
                }
                else {
                    dtcTitleView.setText(String.format($context().getString(R.string.diagnosis_one_key_dtc_title), currentStyle));
                }
            }
        }
        // Called even when currentHex is null; what the list then holds is decided by the adapter.
        List<DtcInfoEntity> items = oneKeyAdapter.getDtcInfoList(currentHex);
        if (null != dtcInfoAdapter) {
            dtcInfoAdapter.setData(items);
        }
    }

    /**
     * Reads the current selection from the style adapter.
     */
    public VehicleInfoEntity currentAssembly() {
        return oneKeyAdapter.getSelectedAssembly();
    }

    /**
     * Callbacks for user actions. Each one fires only after hasClickListener passes, so across all
     * of them at most one action fires per 300 ms.
     */
    public interface Listener {

        void onSelectStyle(int position);

        void onSelectDtcItem(DtcInfoEntity item);

        void onSelectMenu(MenuInfo<DetectionMenuData> menu);

        void onConnect();

        void onInviteExpert();

        void onDiagnoseComplete();

        void onFinishRemote();

        void onReread();

    }
}
