/*
 * Binds a vehicle diagnosis screen: a paged grid of one-key diagnosis styles, the fault-code list
 * for the selected style, a three-column detection menu, the connection status with a switch link,
 * and the complete/remote buttons. Callers push data in through the update and set methods. Every
 * style, fault-code, menu and button click goes through one shared 400 ms debounce before reaching
 * the ClickListener. The connection state chosen in updateConnectStatus decides which device type
 * a later switch click requests. hasDtcInfo stays set until resetReading, so the selected style is
 * re-applied only on the first data or once reading stops.
 */
package com.privobex.fawjf.sdk.framework.mvp.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.widget.detectionMenu.DefaultDetectionMenuAdapter;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.bean.VehicleEntity;
import com.privobex.fawjf.ids.helper.OneKeyDiagnoseDelegate;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.widget.OneKeyDiagnoseTitleView;
import com.privobex.fawjf.ids.widget.page.PageIndicatorView;
import com.privobex.fawjf.ids.widget.page.PageRecyclerView;
import com.privobex.fawjf.sdk.ui.adapters.OneKeyDiagnoseAdapter;
import com.privobex.fawjf.sdk.ui.adapters.OneKeyDtcInfoAdapter;
import com.privobex.ids.configuration.BoxDeviceType;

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

    protected TextView connectStatus;
    protected TextView switchConnect;
    protected LinearLayout diagnoseBtnLayout;
    protected Button diagnoseCompleteView;
    protected Button diagnoseRemoteView;

    /**
     * Receives every forwarded click; while it is null, isDelayClick returns false, so no click is
     * forwarded.
     */
    protected ClickListener listener;

    /**
     * Set by updateConnectStatus and read by onClick: true asks for VHG, false for VCI.
     */
    protected boolean switchVhg;

    /**
     * Read by initLayout in server mode and by onClick to pick invite-expert over
     * diagnose-complete.
     */
    protected boolean isRemote = false;

    /**
     * Set after the first style selection from incoming data and cleared by resetReading.
     */
    protected boolean hasDtcInfo = false;

    /**
     * Finds every child view and wires the adapters and click handlers once, so the layout must
     * contain all the ids used here.
     */
    public VehicleDiagnoseViewHolder(View view) {
        super(view);

        this.oneKeyDiagnoseLayout = (LinearLayout) view.findViewById(R.id.one_key_diagnose_layout);
        this.oneKeyDiagnoseTitleView = (OneKeyDiagnoseTitleView) view.findViewById(R.id.one_key_title_view);
        this.oneKeyDiagnoseTitleView.setOnClickListener(this);

        this.vehicleRecyclerView = (PageRecyclerView) view.findViewById(R.id.recycler_view);
        this.vehicleRecyclerView.setSpan(2, 4)
                .setIndicator((PageIndicatorView) view.findViewById(R.id.indicator_view))
                .setAdapter(oneKeyAdapter = new OneKeyDiagnoseAdapter());

        // Tapping the style that is already current is dropped before the debounce, so it neither
        // fires onSelectStyle nor resets the debounce clock.
        this.oneKeyAdapter.setOnItemClickListener((entity, s) -> {
            if (oneKeyAdapter.isCurrentStyle(s)) return;
            if (isDelayClick()) {
                listener.onSelectStyle(s);
            }
        });

        this.dtcTitleView = (TextView) view.findViewById(R.id.one_key_dtc_title);
        this.dtcRecyclerView = (RecyclerView) view.findViewById(R.id.dtc_recycler_view);
        this.dtcRecyclerView.setAdapter(dtcInfoAdapter = new OneKeyDtcInfoAdapter());
        this.dtcInfoAdapter.setOnItemClickListener((entity, i) -> {
            if (isDelayClick()) {
                listener.onSelectDtcItem(entity);
            }
        });

        this.oneKeyTipsLayout = (LinearLayout) view.findViewById(R.id.one_key_tips_layout);
        this.oneKeyTipsView = (TextView) view.findViewById(R.id.tv_tips);
        this.oneKeyTips = (ImageView) view.findViewById(R.id.iv_tips);

        this.menuLayout = (LinearLayout) view.findViewById(R.id.diagnose_menu_layout);
        this.diagnoseTitleView = (TextView) view.findViewById(R.id.diagnose_title);
        this.menuRecyclerView = (RecyclerView) view.findViewById(R.id.diagnose_recycler_view);
        this.menuRecyclerView.setAdapter(menuAdapter = new DefaultDetectionMenuAdapter());
        // Lays the detection menu out as a grid of three columns.
        this.menuRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        this.menuAdapter.setOnItemClickListener(menuInfo -> {
            if (isDelayClick()) {
                listener.onSelectMenu(menuInfo);
            }
        });

        this.connectStatus = (TextView) view.findViewById(R.id.connect_status);
        this.switchConnect = (TextView) view.findViewById(R.id.switch_connect);
        this.switchConnect.setOnClickListener(this);

        this.diagnoseBtnLayout = (LinearLayout) view.findViewById(R.id.diagnose_btn_layout);
        this.diagnoseCompleteView = (Button) view.findViewById(R.id.diagnose_complete);
        this.diagnoseCompleteView.setOnClickListener(this);
        this.diagnoseRemoteView = (Button) view.findViewById(R.id.diagnose_remote);
        this.diagnoseRemoteView.setOnClickListener(this);
    }


    /**
     * Returns this so it can be chained with initLayout.
     */
    public VehicleDiagnoseViewHolder setClickListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Time of the last accepted click, shared by every click source in this holder.
     */
    private long lastTime;

    /**
     * Accepts a click only when more than 400 ms have passed since the last accepted one. A
     * rejected click leaves lastTime unchanged. For example, with an accepted click at 1000 ms, a
     * click at 1300 ms is rejected (300) and one at 1401 ms is accepted (401).
     */
    protected boolean isDelayClick() {
        if (listener == null) {
            return false;
        }

        long currentTime = System.currentTimeMillis();

        long diff = currentTime - lastTime;
        if (diff > 400) {
            lastTime = currentTime;
            return true;
        }

        return false;
    }

    /**
     * In server mode the button row follows isRemote as it stands at this call. Otherwise the
     * title is reduced to its title only, the tips are hidden and the switch link and buttons are
     * shown.
     */
    public VehicleDiagnoseViewHolder initLayout(boolean isServer) {

        if (isServer) {
            switchConnect.setVisibility(View.GONE);
            diagnoseBtnLayout.setVisibility(isRemote ? View.VISIBLE : View.GONE);
        } else {
            oneKeyDiagnoseTitleView.onlyTitle();
            oneKeyTipsLayout.setVisibility(View.GONE);
            switchConnect.setVisibility(View.VISIBLE);
            diagnoseBtnLayout.setVisibility(View.VISIBLE);
        }

        return this;
    }


    /**
     * Refreshes the menu first, then sets the status text and the switch link. When connected with
     * isPreDiagnose, it returns early with switchVhg false. Every other case ends with switchVhg
     * true and the link hidden.
     */
    public void updateConnectStatus(List<MenuInfo<DetectionMenuData>> menuInfoList, boolean isPreDiagnose, boolean isConnect) {
        setMenuData(menuInfoList);
        if (isConnect) {
            if (isPreDiagnose) {
                switchVhg = false;
                connectStatus.setText(R.string.connect_4g);
                // The link to switch to local is offered only when SdkDataHelper itself is not in
                // pre-diagnose.
                if (!SdkDataHelper.get().isPreDiagnose()) {
                    switchConnect.setText(R.string.connect_switch_local);
                    switchConnect.setVisibility(View.VISIBLE);
                }
                return;
            }

            connectStatus.setText(R.string.connect_local);
        } else {
            // Losing the connection also marks the one-key title as complete.
            showOneKeyDiagnoseComplete();
            connectStatus.setText(R.string.connect_no);
        }

        switchVhg = true;
        switchConnect.setText(R.string.connect_switch_4g);
        switchConnect.setVisibility(View.GONE);
    }

    /**
     * A null or empty list hides the whole menu section and leaves the adapter's old items in
     * place.
     */
    public void setMenuData(List<MenuInfo<DetectionMenuData>> menuInfoList) {
        if (menuInfoList == null || menuInfoList.isEmpty()) {
            menuLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            menuAdapter.resetMenuList(menuInfoList);
        }
    }

    /**
     * Each view is null-checked, and the button row is always made visible. When isRemote is true,
     * the complete button reads as an expert invite, the remote button shows and the switch link
     * hides. When it is false, the reverse applies.
     */
    public void setExpertRemote(boolean isRemote) {
        this.isRemote = isRemote;
        if (diagnoseCompleteView != null) {
            diagnoseCompleteView.setText(isRemote ? R.string.diagnosis_remote_invite : R.string.diagnosis_complete);
            diagnoseCompleteView.setVisibility(View.VISIBLE);
        }
        if (diagnoseRemoteView != null) {
            diagnoseRemoteView.setVisibility(isRemote ? View.VISIBLE : View.GONE);
        }
        if (switchConnect != null) {
            switchConnect.setVisibility(isRemote ? View.GONE : View.VISIBLE);
        }
        if (diagnoseBtnLayout != null) {
            diagnoseBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the progress value as the count when it is non-zero. Otherwise it takes the model's
     * total and stores it in OneKeyDiagnoseDelegate for later tips. No fault-code items shows the
     * tips and stops. Otherwise it may re-select the style, resizes the grid rows to the item
     * count and shows the result.
     */
    public void setOneKeyDiagnoseData(OneKeyDiagnoseDataModel dataEntity) {

        if (dataEntity == null) return;

        Integer total = dataEntity.getProgress();
        if (total == null || total == 0) {
            total = dataEntity.getTotal();
            OneKeyDiagnoseDelegate.get().setTotal(total);
        }

        if (oneKeyAdapter != null) {
            List<DtcInfoEntity> dataList = dataEntity.getDtcItems();
            int count = oneKeyAdapter.setDataByStyle(dataList);
            if (count == 0) {
                this.showOneKeyTips(total);
                return;
            }

            // During ongoing reading, only the first batch picks the style, so later batches keep
            // the user's choice. A null selected style falls back to index 0.
            if (!hasDtcInfo || !dataEntity.isReading()) {
                Integer styleIndex = dataEntity.getSelectedAssemblyStyle();
                updateStyleState(styleIndex == null ? 0 : styleIndex);
                hasDtcInfo = true;
            }

            vehicleRecyclerView.reesetSpanRow(count);
        }

        // With isSuccess true and isTips false, this shows the result layout, or the no-style tips
        // if the adapter is empty.
        setOneKeyDiagnoseComplete(total, true, false);
    }

    /**
     * Clearing hasDtcInfo makes the next data re-apply the selected style. The result area goes
     * INVISIBLE, not GONE, so it keeps its space.
     */
    public void resetReading() {
        this.setOneKeyDiagnoseReading(null);
        this.hasDtcInfo = false;
        oneKeyTipsLayout.setVisibility(View.GONE);
        oneKeyDiagnoseLayout.setVisibility(View.INVISIBLE);
    }

    public void setOneKeyDiagnoseReading(String message) {
        oneKeyDiagnoseTitleView.reading(message);
    }


    public void setOneKeyDiagnoseComplete(String message) {
        oneKeyDiagnoseTitleView.complete(message, 0);
    }

    public void showOneKeyDiagnoseComplete() {
        oneKeyDiagnoseTitleView.complete(true);
    }

    /**
     * With isSuccess true and isTips true, it shows the count tips. With isSuccess true and an
     * empty or missing adapter, it shows the no-style tips. When isSuccess is false, it shows
     * those tips and reduces the title to its title only.
     */
    public void setOneKeyDiagnoseComplete(Integer total, boolean isSuccess, boolean isTips) {
        if (isSuccess) {
            if (isTips) {
                showOneKeyTips(total);
                return;
            }

            if (oneKeyAdapter == null || oneKeyAdapter.getItemCount() == 0) {
                showNotStyleDataTips();
                return;
            }

            oneKeyTipsLayout.setVisibility(View.GONE);
            oneKeyDiagnoseLayout.setVisibility(View.VISIBLE);
        } else {
            showNotStyleDataTips();
            oneKeyDiagnoseTitleView.onlyTitle();
        }
    }

    public void showNotStyleDataTips() {
        oneKeyTipsLayout.setVisibility(View.VISIBLE);
        oneKeyDiagnoseLayout.setVisibility(View.INVISIBLE);
        oneKeyTips.setBackgroundResource(R.drawable.ic_yzd_wkzq);
        oneKeyTipsView.setText(R.string.diagnosis_one_key_dtc_on_ecu_tips);
    }

    /**
     * A null or zero count falls back to the delegate's stored total unless the delegate is VHG
     * and not re-reading. In that case a fixed tip without a count is shown. A still-null count is
     * formatted as 0.
     */
    public void showOneKeyTips(Integer num) {
        oneKeyTips.setBackgroundResource(R.drawable.ic_yzd_wgz);
        oneKeyDiagnoseLayout.setVisibility(View.INVISIBLE);
        oneKeyTipsLayout.setVisibility(View.VISIBLE);
        if (num == null || num == 0) {
            OneKeyDiagnoseDelegate delegate = OneKeyDiagnoseDelegate.get();
            if (delegate.isVhg() && !delegate.isReread()) {
                oneKeyTipsView.setText(R.string.diagnosis_one_key_dtc_tips);
                return;
            }

            num = delegate.getTotal();
        }

        oneKeyTipsView.setText($context().getString(
                R.string.diagnosis_one_key_dtc_on_tips, num == null ? 0 : num
        ));

    }

    @Override
    public void onClick(View view) {
        // A rejected click is dropped here, and since isDelayClick also fails when listener is
        // null, the listener calls below never see a null listener.
        if (!isDelayClick()) return;
        int id = view.getId();
        if (id == R.id.switch_connect) {
            listener.onSwitchConnect(switchVhg ? BoxDeviceType.VHG : BoxDeviceType.VCI);
        } else if (id == R.id.diagnose_complete) {
            if (isRemote) {
                listener.onInviteExpert();
            } else {
                listener.onDiagnoseComplete();
            }
        } else if (id == R.id.diagnose_remote) {
            listener.onFinishRemote();
        } else if (id == R.id.btn_complete) {
            listener.onReread();
        }
    }

    /**
     * Marks the style at styleIndex selected, then retitles the fault-code list and loads that
     * style's codes. With no entity at that index, or an empty assembly name, the title falls back
     * to label_dtc_type_a.
     */
    public void updateStyleState(int styleIndex) {
        if (oneKeyAdapter == null) return;
        oneKeyAdapter.updateSelectedState(styleIndex);

        VehicleInfoEntity styleEntity = oneKeyAdapter.getItem(styleIndex);

        if (dtcTitleView != null) {
            if (styleEntity == null) {
                dtcTitleView.setText(R.string.label_dtc_type_a);
            } else {
                String name = oneKeyAdapter.getAssemblyName(styleEntity.assemblyStyle);
                if (TextUtils.isEmpty(name)) {
                    dtcTitleView.setText(R.string.label_dtc_type_a);
                } else {
                    dtcTitleView.setText(String.format(
                            $context().getString(R.string.diagnosis_one_key_dtc_title),
                            name));
                }
            }
        }


        // Runs even when styleEntity is null; the adapter decides which list comes back for that
        // case.
        List<DtcInfoEntity> dataList = oneKeyAdapter.getDtcInfoList(styleEntity);
        if (dtcInfoAdapter != null) {
            dtcInfoAdapter.setData(dataList);
        }
    }

    /**
     * Callbacks for user actions, each fired only after the shared debounce accepts the click.
     */
    public interface ClickListener {
        void onSwitchConnect(BoxDeviceType deviceType);

        void onSelectDtcItem(DtcInfoEntity item);

        void onSelectStyle(int index);

        void onReread();

        void onFinishRemote();

        void onInviteExpert();

        void onSelectMenu(MenuInfo<DetectionMenuData> menu);

        void onDiagnoseComplete();
    }


    /**
     * Delegates straight to the style adapter's current selection.
     */
    public VehicleEntity currentAssembly() {
        return oneKeyAdapter.getSelectedAssembly();
    }


}
