/*
 * Shows diagnostic trouble codes with read-current, read-history and clear buttons. Button presses
 * and, in remote modes, incoming remote messages become read or clear events. Results come back
 * through showDtcTypes and showDtcInfo, which stores the last shown code type so that a clear
 * targets it. In technician-remote mode, remote messages re-post local events; in expert-meeting
 * mode they copy the sent results into the presenter's model and show them directly. Item messages
 * in both modes open the item detail page by id.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcClearListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadSubFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcSelectItemListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDtcInfoFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.config.WriteDetectionMenuType;
import com.privobex.fawjf.ids.helper.OnHelperCallback;
import com.privobex.fawjf.ids.helper.WriteDetectionHelper;
import com.privobex.fawjf.sdk.framework.mvp.holder.YQDtcInfoViewHolder;
import com.privobex.fawjf.sdk.framework.mvp.presenter.YQDtcInfoPresenterImpl;

import java.util.List;

@RequiresPresenter(YQDtcInfoPresenterImpl.class)
public class YQDtcInfoFragment extends DefaultDtcInfoFragment {

    /**
     * Starts as NONE and changes only in showDtcInfo; a clear confirmed before any codes are shown
     * posts NONE.
     */
    public DtcType currentDtcType = DtcType.NONE;

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The holder is created only when none exists, so a later call reuses it and only rebinds
        // the title and buttons.
        if (viewHolder == null) {
            viewHolder = new YQDtcInfoViewHolder(getContext(), contentView);
        }

        getTitleBar().setCustomTitle(viewHolder.getCustomTitleView());
        viewHolder.setText(R.string.dtc_info_title_bar_title);
        getTitleBarDelegate().disableMoreActionMenu();
        setBtnListener();
    }

    private void setBtnListener() {
        YQDtcInfoViewHolder viewHolder = (YQDtcInfoViewHolder) this.viewHolder;
        // Type A reads current codes and type B reads history codes.
        viewHolder.btnReadCurrentDtc.setOnClickListener(v -> DtcInfoEvent.readDtcInfo().post(DtcType.A));
        viewHolder.btnReadHistoryDtc.setOnClickListener(v -> DtcInfoEvent.readDtcInfo().post(DtcType.B));
        // Clearing first passes through the write-detection tips and conditions dialog for
        // menu002; the clear event is posted only from onNext.
        viewHolder.btnClearDtc.setOnClickListener(v -> WriteDetectionHelper.get().showTipsAndConditionDialog(getUiHelper(), WriteDetectionMenuType.menu002, new OnHelperCallback() {
            @Override
            public void onNext() {
                // The button stays selected after onNext and is deselected when the dialog reports
                // an error.
                viewHolder.btnClearDtc.setSelected(true);
                // Clears the type last shown by showDtcInfo, not a type chosen here.
                DtcInfoEvent.clearDtcInfo().post(currentDtcType);
            }

            @Override
            public void onError(String errorInfo) {
                viewHolder.btnClearDtc.setSelected(false);
            }
        }));
    }

    @Override
    public void showDtcTypes(List<DtcType> dtcTypes) {
        YQDtcInfoViewHolder viewHolder = (YQDtcInfoViewHolder) this.viewHolder;
        // The history button is shown and enabled only when B is among the types; nothing here
        // hides it again.
        for (DtcType dtcType : dtcTypes) {
            if (dtcType == DtcType.B) {
                viewHolder.btnReadHistoryDtc.setVisibility(View.VISIBLE);
                viewHolder.btnReadHistoryDtc.setEnabled(true);
            }
        }
        // The bottom bar is shown for every list, an empty one included.
        viewHolder.llBottomBar.setVisibility(View.VISIBLE);
        // Outside technician-remote and remote-meeting modes, the first type is read at once; for
        // example, types [A, B] post a read of A, and an empty list posts nothing.
        if (!(getRemoteModeBridge().isTechnicianRemote() ||
                getRemoteModeBridge().isRemoteMettingMode())
                && !Check.isEmpty(dtcTypes)) {
            DtcType type = dtcTypes.get(0);
            DtcInfoEvent.readDtcInfo().post(type);
        }
    }

    @Override
    public void showDtcInfo(DtcType dtcType, List<DtcInfoEntity> dtcItems) {
        // Sets the title, then stores the type, then shows the list; the stored type is what the
        // clear button posts later.
        setupTitle(dtcType);
        this.currentDtcType = dtcType;
        viewHolder.setDtcInfos(dtcItems);
    }

    @Override
    protected void setupTitle(DtcType dtcType) {
        ((YQDtcInfoViewHolder) viewHolder).setDtcType(dtcType);
    }

    /**
     * 技术员远程模式绑定监听支持
     */
    @Override
    public void onDisplayTechnicianRemote() {
        // In this mode each remote command is turned into the same local event or navigation that
        // a button press or item tap would cause.
        OnDtcReadListener readListener = new OnDtcReadListener() {
            @Override
            protected void onReadDtcInfo(DtcInfoDataModel dataModel) {
                // The message's code style name is mapped to a type and posted as a read request.
                DtcType dtcType = DtcType.valueOfTypeName(dataModel.getDtcStyle());
                DtcInfoEvent.readDtcInfo().post(dtcType);
            }
        };
        // Each of the five listeners is both added to the fragment's remote message listeners and
        // registered with the controller handler.
        addRemoteMessageListener(readListener);
        DtcControllerHandler.registerReadDtcListener(readListener);

        OnDtcClearListener clearListener = new OnDtcClearListener() {
            @Override
            protected void onClearDtcInfo(DtcInfoDataModel dataModel) {
                DtcType dtcType = DtcType.valueOfTypeName(dataModel.getDtcStyle());
                DtcInfoEvent.clearDtcInfo().post(dtcType);
            }
        };

        addRemoteMessageListener(clearListener);
        DtcControllerHandler.registerClearDtcListener(clearListener);

        OnDtcSelectItemListener selectListener = new OnDtcSelectItemListener() {
            @Override
            protected void onSelectDtcItem(DtcInfoDataModel dataModel) {
                String selectedItemId = dataModel.getSelectedItemId();
                RouterWrapper.newBuilder(YQDtcInfoFragment.this.getContext())
                        .setRouterName("diagnosis$yq_dtc_item")
                        .setParams(RouterWrapper.ParameterBuilder
                                .create()
                                .addParam("id", selectedItemId)
                                .build())
                        .build()
                        .start();
            }
        };

        addRemoteMessageListener(selectListener);
        DtcControllerHandler.registerSelectDtcItemListener(selectListener);

        // A remote freeze-frame read posts the same read event as a plain read, for the message's
        // type.
        OnDtcReadFreezeFrameListener readFreezeFrameListener = new OnDtcReadFreezeFrameListener() {
            @Override
            protected void onReadFreezeFrame(DtcInfoDataModel dataModel) {
                DtcType dtcType = DtcType.valueOfTypeName(dataModel.getDtcStyle());
                DtcInfoEvent.readDtcInfo().post(dtcType);
            }
        };
        addRemoteMessageListener(readFreezeFrameListener);
        DtcControllerHandler.registerReadFreezeFrameListener(readFreezeFrameListener);

        OnDtcReadSubFreezeFrameListener subFreezeFrameListener = new OnDtcReadSubFreezeFrameListener() {
            @Override
            protected void onSubReadFreezeFrame(DtcInfoDataModel dataModel) {
                // Selection and sub-freeze-frame messages both open the item page, passing the
                // item id as the id parameter.
                String selectedItemId = dataModel.getSelectedItemId();

                RouterWrapper.newBuilder(YQDtcInfoFragment.this.getContext())
                        .setRouterName("diagnosis$yq_dtc_item")
                        .setParams(RouterWrapper.ParameterBuilder
                                .create()
                                .addParam("id", selectedItemId)
                                .build())
                        .build()
                        .start();
            }
        };

        addRemoteMessageListener(subFreezeFrameListener);
        DtcControllerHandler.registerReadSubFreezeFrameListener(subFreezeFrameListener);
    }

    /**
     * 专家会诊远程模式绑定监听支持
     */
    @Override
    public void onDisplayExpertMeeting() {
        // In this mode the remote side sends results, not commands: read, clear and freeze-frame
        // messages update the data model, copy their code list into the presenter's model and show
        // it, and no events are posted.
        OnDtcReadListener readListener = new OnDtcReadListener() {
            @Override
            protected void onReadDtcInfo(DtcInfoDataModel dataModel) {
                onUpdateDataModel(dataModel);
                DtcInfoDataModel data = getPresenter().$model().getDataModel();
                data.setDtcItems(dataModel.getDtcItems());
                DtcType dtcType = DtcType.valueOfTypeName(dataModel.getDtcStyle());
                showDtcInfo(dtcType, dataModel.getDtcItems());
            }
        };
        addRemoteMessageListener(readListener);
        DtcControllerHandler.registerReadDtcListener(readListener);

        OnDtcClearListener clearListener = new OnDtcClearListener() {
            @Override
            protected void onClearDtcInfo(DtcInfoDataModel dataModel) {
                onUpdateDataModel(dataModel);
                DtcInfoDataModel data = getPresenter().$model().getDataModel();
                data.setDtcItems(dataModel.getDtcItems());
                // Unlike the read case, clear takes the type from getSelectedDtcType instead of
                // mapping the style name.
                showDtcInfo(dataModel.getSelectedDtcType(), dataModel.getDtcItems());
            }
        };
        addRemoteMessageListener(clearListener);
        DtcControllerHandler.registerClearDtcListener(clearListener);

        OnDtcSelectItemListener selectListener = new OnDtcSelectItemListener() {
            @Override
            protected void onSelectDtcItem(DtcInfoDataModel dataModel) {
                String selectedItemId = dataModel.getSelectedItemId();
                // Copies the id, the item and the freeze frames into the presenter's model before
                // the item page opens.
                DtcInfoDataModel data = getPresenter().$model().getDataModel();
                data.setSelectedItemId(dataModel.getSelectedItemId());
                data.setSelectedItem(dataModel.getSelectedItem());
                data.setFreezeFrames(dataModel.getFreezeFrames());

                RouterWrapper.newBuilder(YQDtcInfoFragment.this.getContext())
                        .setRouterName("diagnosis$yq_dtc_item")
                        .setParams(RouterWrapper.ParameterBuilder
                                .create()
                                .addParam("id", selectedItemId)
                                .build())
                        .build()
                        .start();
            }
        };
        addRemoteMessageListener(selectListener);
        DtcControllerHandler.registerSelectDtcItemListener(selectListener);

        OnDtcReadFreezeFrameListener readFreezeFrameListener = new OnDtcReadFreezeFrameListener() {
            @Override
            protected void onReadFreezeFrame(DtcInfoDataModel dataModel) {
                // Handled exactly like a plain read: update the model, copy the items, show them.
                onUpdateDataModel(dataModel);
                DtcInfoDataModel data = getPresenter().$model().getDataModel();
                data.setDtcItems(dataModel.getDtcItems());
                DtcType dtcType = DtcType.valueOfTypeName(dataModel.getDtcStyle());
                showDtcInfo(dtcType, dataModel.getDtcItems());
            }
        };
        addRemoteMessageListener(readFreezeFrameListener);
        DtcControllerHandler.registerReadFreezeFrameListener(readFreezeFrameListener);

        OnDtcReadSubFreezeFrameListener subFreezeFrameListener = new OnDtcReadSubFreezeFrameListener() {
            @Override
            protected void onSubReadFreezeFrame(DtcInfoDataModel dataModel) {
                String selectedItemId = dataModel.getSelectedItemId();
                // Only the selected item is copied here; the id and freeze frames in the model
                // stay as they were.
                DtcInfoDataModel data = getPresenter().$model().getDataModel();
                data.setSelectedItem(dataModel.getSelectedItem());
                RouterWrapper.newBuilder(YQDtcInfoFragment.this.getContext())
                        .setRouterName("diagnosis$yq_dtc_item")
                        .setParams(RouterWrapper.ParameterBuilder
                                .create()
                                .addParam("id", selectedItemId)
                                .build())
                        .build()
                        .start();
            }
        };
        addRemoteMessageListener(subFreezeFrameListener);
        DtcControllerHandler.registerReadSubFreezeFrameListener(subFreezeFrameListener);
    }
}
