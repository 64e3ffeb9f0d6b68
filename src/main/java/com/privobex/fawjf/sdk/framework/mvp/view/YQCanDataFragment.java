/*
 * Shows CAN bus data in a CAN/DBC tab pager and lists channels in a spinner: up to six stored
 * custom channels, or three defaults. The operation button posts an open-channel event, and this
 * fragment's own subscriber checks the channel index and baud before asking the presenter to open
 * the channel. Returning from the channel configuration screen with an OK result reloads the
 * channel list.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCanDataFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.IndicatorViewPager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.ICanBusBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanDataModePagerAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.dao.CanChannelsTableDao;
import com.privobex.fawjf.sdk.domain.CanChannelEntity;
import com.privobex.fawjf.sdk.framework.mvp.holder.YQCanDataViewHolder;
import com.privobex.fawjf.sdk.framework.mvp.presenter.YQCanDataPresenterImpl;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(YQCanDataPresenterImpl.class)
public class YQCanDataFragment extends DefaultCanDataFragment {

    /**
     * CAN自定义通道配置请求码
     */
    protected static final int REQUEST_CODE = 1111;
    /**
     * The same object as viewHolder, typed to reach the channel spinner, the stitch entry and the
     * selected channel and baud.
     */
    protected YQCanDataViewHolder yqCanDataViewHolder;
    /**
     * Backing list of the channel spinner; it is final and is refilled in place by loadData, never
     * replaced.
     */
    protected final List<CanChannelEntity> canChannels = new ArrayList<>(6);
    /**
     * Fallback list of three channels, built on first need and reused on every later fallback.
     */
    protected List<CanChannelEntity> defaultCanData;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        yqCanDataViewHolder = new YQCanDataViewHolder(getCreatedView());
        // Both fields share one holder, so the base class and this class act on the same views.
        this.viewHolder = yqCanDataViewHolder;

        indicatorViewPager = new IndicatorViewPager(viewHolder.dataTypeIndicatorView, viewHolder.dataContainerSlideViewPager);
        DefaultCanDataModePagerAdapter adapter = new DefaultCanDataModePagerAdapter(getActivity(), getChildFragmentManager());
        indicatorViewPager.setAdapter(adapter);
        // Tab 0 logs a CAN data tab event and tab 1 a DBC tab event; every change, any other index
        // included, is passed on to the presenter.
        indicatorViewPager.setOnIndicatorPageChangeListener((preItem, currentItem) -> {
            if (currentItem == 0) {
                UmengBehaviorCollector.create(gainActivity())
                        .setBehavior(ICanBusBehaviorHandler.SelectCanDataTab.create())
                        .exec();
            } else if (currentItem == 1) {
                UmengBehaviorCollector.create(gainActivity())
                        .setBehavior(ICanBusBehaviorHandler.SelectDbcDataTab.create())
                        .exec();
            }
            getPresenter().changeTab(currentItem);
        });

        // Created after yqCanDataViewHolder is set, because the listener reads the selection
        // through it.
        yqCanDataViewHolder.operationButton.setOnOperationListener(new CanOperationListener(this));

        // CAN自定义通道配置
        yqCanDataViewHolder.tvStitch.setOnClickListener((v) -> {
            // The request code lets onActivityResult recognise the configuration screen's result.
            RouterWrapper.newBuilder(this).setRequestCode(REQUEST_CODE)
                    .setRouterName("diagnosis$can_stitch_config")
                    .build().start();
        });

        // Fills the spinner once the holder exists; an OK configuration result refills it later.
        loadChannelData();
    }

    //Can数据订阅，打开通道
    @Override
    protected void registerEvent() {
        super.registerEvent();

        CanBusEvent openEvent = CanBusEvent.openCanChannel();
        // Unregistering this fragment before registering keeps a repeated registerEvent from
        // leaving an older subscription next to the new one.
        openEvent.unregister(this);
        openEvent
                .register(this, ((Consumer<CanBusDataModel>) item -> {
                    // Events that arrive while no view holder exists are dropped.
                    if (viewHolder == null) {
                        return;
                    }

                    // A null payload keeps index 0 and no baud, so both are reported as invalid.
                    int canIndex = 0;
                    CanBusType.Baud baud = null;
                    if (item != null) {
                        canIndex = item.getCanIndex();
                        int baudRate = item.getBaud();
                        // Looks for the Baud constant whose rate equals the posted rate; a rate
                        // that no constant carries leaves baud null.
                        for (CanBusType.Baud itemBaud : CanBusType.Baud.values()) {
                            if (itemBaud.getBaud() == baudRate) {
                                baud = itemBaud;
                                break;
                            }
                        }
                    }

                    // The tip names whichever of channel and baud is invalid; opening starts only
                    // when the index is above 0 and a baud was found.
                    if (canIndex <= 0 && baud == null) {
                        getUiHelper().showTips(R.string.detection_can_data_tips_invalid_can_channel_and_baud);
                    } else if (canIndex <= 0) {
                        getUiHelper().showTips(R.string.detection_can_data_tips_invalid_can_channel);
                    } else if (baud == null) {
                        getUiHelper().showTips(R.string.detection_can_data_tips_invalid_can_baud);
                    } else {
                        // Records the baud and shows progress, then hands the combined index and
                        // baud to the presenter.
                        onSelectedCanBaud(baud);
                        getUiHelper().showProgress();
                        ((YQCanDataPresenterImpl) getPresenter()).openCanChannel(canIndex, baud);
                    }
                }));
    }

    /**
     * CAN自定义通道配置
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for REQUEST_CODE reloads; every other result, a cancelled
        // configuration included, goes to the base class.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            loadChannelData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * CAN自定义通道配置
     */
    protected void loadChannelData() {
        // Refreshes the list first, so the re-initialised spinner shows the new entries under the
        // please-select label, each named by its index name.
        loadData();
        yqCanDataViewHolder.channelSpinner.initializeSimpleContent(
                getString(R.string.detection_can_bus_label_please_select),
                canChannels,
                CanChannelEntity::getCanIndexName);
    }

    /**
     * CAN自定义通道配置
     */
    private void loadData() {
        // This local list shadows the field; the field changes only through clear and addAll, so
        // the spinner keeps the same list object.
        List<CanChannelEntity> canChannels = CanChannelsTableDao.get().queryByUserName();
        if (canChannels != null) {
            int size = canChannels.size();
            if (size > 0) {
                this.canChannels.clear();
                // At most six stored channels are kept: for example, eight rows give the first
                // six, and addAll copies them out of the subList view.
                List<CanChannelEntity> temp = size > 6 ? canChannels.subList(0, 6) : canChannels;
                this.canChannels.addAll(temp);
                return;
            }
        }
        // A null or empty query result falls back to the default channels.
        canChannels = createDefaultCanData();
        this.canChannels.clear();
        // Clearing the field does not touch defaultCanData, because they are separate lists.
        this.canChannels.addAll(canChannels);
    }

    /**
     * CAN自定义通道配置
     */
    protected List<CanChannelEntity> createDefaultCanData() {
        // Built once; later calls return the same list and the same entries.
        if (defaultCanData == null) {
            defaultCanData = new ArrayList<>(3);
            defaultCanData.add(new CanChannelEntity("CAN1"));
            defaultCanData.add(new CanChannelEntity("CAN2"));
            defaultCanData.add(new CanChannelEntity("CAN3"));
        }
        return defaultCanData;
    }
}
