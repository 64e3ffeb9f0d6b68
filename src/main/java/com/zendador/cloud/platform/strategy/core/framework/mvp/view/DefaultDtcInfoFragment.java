/*
 * Shows diagnostic trouble code entries for a selected DTC type and offers reading and clearing
 * from the title bar. The presenter supplies the types, the clear operations and the data.
 * `onDisplay` asks the presenter to `initDtcTypes`. `showDtcTypes` fills the type selector and,
 * outside both remote modes it checks, posts a read for the first type. `showDtcInfo` rebuilds the
 * title actions and then shows the entries. The actions are a single read action when the type has
 * no clear operations, otherwise an overflow menu listing the type and its clear types. In the
 * technician-remote and expert-meeting display modes, five listeners are added to both the remote
 * bridge and `DtcControllerHandler`. The technician ones turn incoming data into local events or
 * navigation. The expert-meeting ones copy the incoming data into the presenter model and redraw.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.AuxiliaryDiagnosisEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcClearListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadSubFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcSelectItemListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultDtcInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.PopupWindowTools;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcOperationListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(DefaultDtcInfoPresenterImpl.class)
public class DefaultDtcInfoFragment extends BaseRemoteFragment<DefaultDtcInfoPresenterImpl, DtcInfoDataModel> implements IDefaultDtcInfoFunction.View {

    /**
     * Created once in `onContentLayoutCreated` and kept. `showDtcTypes`, `showDtcInfo` and
     * `setupTitle` use it, so they need the content layout to have been created first.
     */
    protected DefaultDtcInfoViewHolder viewHolder;
    /**
     * Built by `setupClearActions` and toggled by the overflow action. It stays null until a type
     * with clear operations has been shown, and each later `setupClearActions` call replaces it.
     */
    protected ListPopupWindow dtcOperationsWindow;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultDtcInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        // Only the first call creates the holder; later calls keep it.
        if (viewHolder == null) {
            viewHolder = new DefaultDtcInfoViewHolder(getContext(), view);
        }
        getTitleBar().setCustomTitle(viewHolder.getCustomTitleView());
        viewHolder.setText(R.string.dtc_info_title_bar_title);
    }

    /**
     * Sets the title text from the type's description, then removes every title action before
     * adding the new set, so actions from a previous type never remain.
     */
    protected void setupTitle(DtcType dtcType) {
        viewHolder.setTitle(ResourcesHelper.getDtcTypeDescription(gainActivity(), dtcType));
        List<DtcType> clearDtcTypes = getPresenter().obtainClearOperations(dtcType);

        TitleBar titleBar = getTitleBar();
        titleBar.removeAllActions();
        // No clear operations means only the text read action is offered; otherwise the overflow
        // menu replaces it.
        if (Check.isEmpty(clearDtcTypes)) {
            setupReadDtcAction();
        } else {
            setupClearActions(dtcType, clearDtcTypes);
        }
    }

    //read for DTC actions.
    protected void setupReadDtcAction() {
        // Text-only action: `getDrawable` returns 0, and a tap asks the presenter to `readDtc`.
        TitleBar.Action readDtcAction = new TitleBar.Action() {
            @Override
            public String getText() {
                return getResources().getString(R.string.dtc_info_read);
            }

            @Override
            public void performAction(View view) {
                getPresenter().readDtc();
            }

            @Override
            public int getDrawable() {
                return 0;
            }

        };

        getTitleBar().addAction(readDtcAction);
    }

    protected void setupClearActions(DtcType dtcType, List<DtcType> clearDtcTypes) {

        // The current type comes first, followed by its clear types. Example: type A with clear
        // types [B, C] gives the adapter [A, B, C].
        List<DtcType> operationDtcTypes = new ArrayList<>();
        operationDtcTypes.add(dtcType);
        operationDtcTypes.addAll(clearDtcTypes);

        DefaultDtcOperationListAdapter operationListAdapter = new DefaultDtcOperationListAdapter(gainActivity(), operationDtcTypes);

        TitleBar.Action moreAction = new TitleBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.nav_more_1;
            }

            @Override
            public void performAction(View view) {
                // A tap while the popup is open dismisses it; otherwise the tap shows it. Nothing
                // happens while no popup has been built.
                if (dtcOperationsWindow != null) {
                    if (dtcOperationsWindow.isShowing()) {
                        dtcOperationsWindow.dismiss();
                    } else {
                        dtcOperationsWindow.show();
                    }
                }
            }

            @Override
            public String getText() {
                return null;
            }
        };

        // The value `addAction` returns for the new overflow action goes to the popup factory with
        // the adapter. The resulting window is kept for the toggle above.
        dtcOperationsWindow = PopupWindowTools.generateDtcOperationPopupWindow(getTitleBar().addAction(moreAction), operationListAdapter);

    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
    }


    @Override
    public void showDtcTypes(List<DtcType> dtcTypes) {
        viewHolder.setDtcTypes(getTitleBar(), dtcTypes);
        // The automatic read is skipped when either remote check is true or the list is empty,
        // since there is then no first type. Example: types [X, Y] in neither mode post a read for
        // X.
        if (!getRemoteModeBridge().isTechnicianRemote() && !getRemoteModeBridge().isRemoteMettingMode()
                && !Check.isEmpty(dtcTypes)) {
            DtcType dtcType = dtcTypes.get(0);
            DtcInfoEvent.readDtcInfo().post(dtcType);
        }
    }

    @Override
    public void showDtcInfo(DtcType dtcType, List<DtcInfoEntity> dtcInfos) {
        // `setupTitle` already builds the actions. The block below clears and rebuilds the same
        // set, so the bar ends with one set either way.
        setupTitle(dtcType);
        List<DtcType> clearDtcTypes = getPresenter().obtainClearOperations(dtcType);
        TitleBar titleBar = getTitleBar();
        titleBar.removeAllActions();
        if (Check.isEmpty(clearDtcTypes)) {
            setupReadDtcAction();
        } else {
            setupClearActions(dtcType, clearDtcTypes);
        }

        // The entries are shown only after the title and actions are in place.
        viewHolder.setDtcInfos(dtcInfos);
    }

    @Override
    protected void onDisplay() {
        // The presenter initializes the DTC types before the base display step runs.
        getPresenter().initDtcTypes();
        super.onDisplay();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        AuxiliaryDiagnosisEvent jumpToDtcActEvent = AuxiliaryDiagnosisEvent.jumpToDtcActEvent();
        // Unregistering first means repeated `registerEvent` calls never attach this fragment
        // twice.
        jumpToDtcActEvent.unregister(this);
        jumpToDtcActEvent.register(this, (Consumer<String>) entityId -> {
            // Any jump-to-DTC event closes the host activity. The null check covers a fragment
            // with no activity.
            if (gainActivity() != null) {
                gainActivity().finish();
            }
        });
    }

    @Override
    public void onDisplayTechnicianRemote() {

        // Technician remote: incoming read data is turned into a local read event for the type it
        // names. That type is parsed from its name by `valueOfTypeName`.
        OnDtcReadListener onDtcReadListener = new OnDtcReadListener() {
            @Override
            protected void onReadDtcInfo(DtcInfoDataModel newDataModel) {
                DtcType dtcStyle = DtcType.valueOfTypeName(newDataModel.getDtcStyle());
                DtcInfoEvent.readDtcInfo().post(dtcStyle);
            }
        };
        // Each listener in this method goes to both the remote bridge and `DtcControllerHandler`.
        getRemoteModeBridge().addRemoteMessageListener(onDtcReadListener);
        DtcControllerHandler.registerReadDtcListener(onDtcReadListener);

        OnDtcClearListener onDtcClearListener = new OnDtcClearListener() {

            @Override
            protected void onClearDtcInfo(DtcInfoDataModel newDataModel) {
                DtcType dtcType = DtcType.valueOfTypeName(newDataModel.getDtcStyle());
                // The clear result becomes a local clear event for the named type.
                DtcInfoEvent.clearDtcInfo().post(dtcType);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(onDtcClearListener);
        DtcControllerHandler.registerClearDtcListener(onDtcClearListener);

        OnDtcSelectItemListener onDtcSelectItemListener = new OnDtcSelectItemListener() {

            @Override
            protected void onSelectDtcItem(DtcInfoDataModel newDataModel) {
                String itemId = newDataModel.getSelectedItemId();
                // Opens the item screen for the selected id passed as the `id` parameter.
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("detection$diagnosis$dtc_item")
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("id", itemId)
                                .build()
                        )
                        .build()
                        .start();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcSelectItemListener);
        DtcControllerHandler.registerSelectDtcItemListener(onDtcSelectItemListener);

        OnDtcReadFreezeFrameListener onDtcReadFreezeFrameListener = new OnDtcReadFreezeFrameListener() {
            @Override
            protected void onReadFreezeFrame(DtcInfoDataModel newDataModel) {
                DtcType dtcStyle = DtcType.valueOfTypeName(newDataModel.getDtcStyle());
                // A freeze-frame read posts the same read event as a plain read.
                DtcInfoEvent.readDtcInfo().post(dtcStyle);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcReadFreezeFrameListener);
        DtcControllerHandler.registerReadFreezeFrameListener(onDtcReadFreezeFrameListener);

        OnDtcReadSubFreezeFrameListener onDtcReadSubFreezeFrameListener = new OnDtcReadSubFreezeFrameListener() {
            @Override
            protected void onSubReadFreezeFrame(DtcInfoDataModel newDataModel) {
                String itemId = newDataModel.getSelectedItemId();
                // The sub freeze-frame read navigates to the same item route with the selected id
                // as a parameter.
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("detection$diagnosis$dtc_item")
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("id", itemId)
                                .build()
                        )
                        .build()
                        .start();
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(onDtcReadSubFreezeFrameListener);
        DtcControllerHandler.registerReadSubFreezeFrameListener(onDtcReadSubFreezeFrameListener);

    }

    /**
     * Technician-local mode registers no listeners.
     */
    @Override
    public void onDisplayTechnicianLocal() {

    }

    /**
     * Expert-remote mode registers no listeners.
     */
    @Override
    public void onDisplayExpertRemote() {

    }

    @Override
    public void onDisplayExpertMeeting() {
        // Expert meeting: incoming data is applied to this view instead of starting a local read.
        OnDtcReadListener onDtcReadListener = new OnDtcReadListener() {
            @Override
            protected void onReadDtcInfo(DtcInfoDataModel newDataModel) {
                List<DtcInfoEntity> dtcItems = newDataModel.getDtcItems();
                DtcType dtcStyle = DtcType.valueOfTypeName(newDataModel.getDtcStyle());
                // With no entries, a description for the type is set as the message before the
                // model is applied.
                if (Check.isEmpty(dtcItems)) {
                    newDataModel.setMessage(ResourcesHelper.get().getDescription(getContext(), dtcStyle));
                }
                // The new model is applied first. Then its entries are copied into the presenter
                // model and the title and list are redrawn for that type.
                onUpdateDataModel(newDataModel);
                DtcInfoDataModel dataModel = getPresenter().$model().getDataModel();
                dataModel.setDtcItems(dtcItems);
                showDtcInfo(dtcStyle, dtcItems);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcReadListener);
        DtcControllerHandler.registerReadDtcListener(onDtcReadListener);

        OnDtcClearListener onDtcClearListener = new OnDtcClearListener() {

            @Override
            protected void onClearDtcInfo(DtcInfoDataModel newDataModel) {
                List<DtcInfoEntity> dtcItems = newDataModel.getDtcItems();
                // The clear path takes the type from `getSelectedDtcType`, while the read paths
                // parse it from the style name.
                DtcType dtcType = newDataModel.getSelectedDtcType();
                // Keeps a message that arrived with the data; only when it is empty is one built
                // from the type and the success flag.
                if (Check.isEmpty(newDataModel.getMessage())) {
                    newDataModel.setMessage(ResourcesHelper.get().getClearDtcDescription(getContext(), dtcType, newDataModel.isSuccessful()));
                }
                onUpdateDataModel(newDataModel);
                DtcInfoDataModel dataModel = getPresenter().$model().getDataModel();
                dataModel.setDtcItems(dtcItems);
                showDtcInfo(dtcType, dtcItems);
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(onDtcClearListener);
        DtcControllerHandler.registerClearDtcListener(onDtcClearListener);

        OnDtcSelectItemListener onDtcSelectItemListener = new OnDtcSelectItemListener() {

            @Override
            protected void onSelectDtcItem(DtcInfoDataModel newDataModel) {

                // Copies the selection and its freeze frames into the presenter model. Unlike the
                // technician path, the route below gets no `id` parameter.
                DtcInfoDataModel dataModel = getPresenter().$model().getDataModel();
                dataModel.setSelectedItemId(newDataModel.getSelectedItemId());
                dataModel.setSelectedItem(newDataModel.getSelectedItem());
                dataModel.setFreezeFrames(newDataModel.getFreezeFrames());
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("detection$diagnosis$dtc_item")
                        .build()
                        .start();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcSelectItemListener);
        DtcControllerHandler.registerSelectDtcItemListener(onDtcSelectItemListener);

        OnDtcReadFreezeFrameListener onDtcReadFreezeFrameListener = new OnDtcReadFreezeFrameListener() {
            @Override
            protected void onReadFreezeFrame(DtcInfoDataModel newDataModel) {
                List<DtcInfoEntity> dtcItems = newDataModel.getDtcItems();
                DtcType dtcStyle = DtcType.valueOfTypeName(newDataModel.getDtcStyle());
                // Handled like a plain read: fills the message if there are no entries, applies
                // the model, copies the entries and redraws.
                if (Check.isEmpty(dtcItems)) {
                    newDataModel.setMessage(ResourcesHelper.get().getDescription(getContext(), dtcStyle));
                }
                onUpdateDataModel(newDataModel);
                DtcInfoDataModel dataModel = getPresenter().$model().getDataModel();
                dataModel.setDtcItems(dtcItems);
                showDtcInfo(dtcStyle, dtcItems);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDtcReadFreezeFrameListener);
        DtcControllerHandler.registerReadFreezeFrameListener(onDtcReadFreezeFrameListener);

        OnDtcReadSubFreezeFrameListener onDtcReadSubFreezeFrameListener = new OnDtcReadSubFreezeFrameListener() {
            @Override
            protected void onSubReadFreezeFrame(DtcInfoDataModel newDataModel) {
                String itemId = newDataModel.getSelectedItemId();
                DtcInfoDataModel dataModel = getPresenter().$model().getDataModel();

                // Only the selected item is copied into the presenter model; the id travels as the
                // route parameter.
                dataModel.setSelectedItem(newDataModel.getSelectedItem());
                RouterWrapper.newBuilder(getContext())
                        .setRouterName("detection$diagnosis$dtc_item")
                        .setParams(RouterWrapper.ParameterBuilder.create()
                                .addParam("id", itemId)
                                .build()
                        )
                        .build()
                        .start();
            }
        };

        getRemoteModeBridge().addRemoteMessageListener(onDtcReadSubFreezeFrameListener);
        DtcControllerHandler.registerReadSubFreezeFrameListener(onDtcReadSubFreezeFrameListener);

    }

    /**
     * Expert-playback mode registers no listeners.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }
}
