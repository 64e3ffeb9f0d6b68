/*
 * Shows a single DTC item chosen by a router-injected id. In technician and remote-expert modes it
 * asks the presenter to load the item by that id. In expert-meeting mode it reads the already
 * selected item, its freeze frames and xsets straight from the presenter's data model and renders
 * them itself. Every show callback writes into a view holder built once from the content layout,
 * so the layout must exist before the presenter pushes data. Closing is delegated to the
 * presenter, and the caller is told true once the presenter calls back.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.framework.aop.aspect.OBDInfoReadFreezeFrameAspect;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDtcItemFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultDtcItemViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcItemPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultDtcItemPresenterImpl.class)
public class DefaultDtcItemFragment
        extends BaseRemoteFragment<DefaultDtcItemPresenterImpl, DtcInfoDataModel>
        implements IDefaultDtcItemFunction.View {

    /**
     * Stays null until onContentLayoutCreated runs, so the show and set methods below must not be
     * called before the content layout is created.
     */
    protected DefaultDtcItemViewHolder viewHolder;
    /**
     * Filled by Router.inject in onCreate from the route parameter "id", then passed unchanged to
     * every loadDtcItem call.
     */
    @RouterParam("id")
    protected String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injects the router parameters, taken from the host activity, before the base onCreate
        // runs.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultDtcItemViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // Once created, the holder is kept, so a repeated layout callback does not rebind it to a
        // new content view.
        if (this.viewHolder == null) {
            this.viewHolder = new DefaultDtcItemViewHolder(contentView);
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.dtc_info_title_bar_title);
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
    }

    @Override
    public void onDisplayTechnicianLocal() {
        getPresenter().loadDtcItem(this.id);
    }

    @Override
    public void onDisplayTechnicianRemote() {
        getPresenter().loadDtcItem(this.id);
    }

    @Override
    public void onDisplayExpertRemote() {
        // Only this mode shows a progress indicator before loading; the technician modes load
        // silently.
        getUiHelper().showProgress();
        getPresenter().loadDtcItem(this.id);
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Meeting mode does no loading; it relies on the data model already holding a selected
        // item, because dtcItem.code is read without a null check.
        DtcInfoDataModel dtcInfoDataModel = getPresenter().$model().getDataModel();
        DtcInfoEntity dtcItem = dtcInfoDataModel.getSelectedItem();

        // Replaces the resource title set in initTitleBar with the item's code.
        showDtcItemTitle(dtcItem.code);
        showDtcItem(dtcItem);

        showFreezeFrameInfos(dtcInfoDataModel.getFreezeFrames());
        showXsetInfos(dtcInfoDataModel.getXsets());
    }

    @Override
    public void onDisplayExpertPlayback() {
    }

    @Override
    public void showDtcItemTitle(String value) {
        getTitleBar().setTitle(value);
    }

    @Override
    public void showDtcItem(DtcInfoEntity dtcItem) {
        this.viewHolder.setDtcInfo(dtcItem);
    }

    @Override
    public void setFreezeFrameTitle(String title) {
        this.viewHolder.setFreezeFrameTitle(title);
    }

    @Override
    public void showFreezeFrameInfos(List<FreezeFrameInfoEntity> freezeFrameInfos) {
        // The aspect is told about the list before the holder renders it.
        OBDInfoReadFreezeFrameAspect.aspectOf().handleShowFreezeFrameAction(freezeFrameInfos);
        this.viewHolder.setFreezeFrameInfos(freezeFrameInfos);
    }

    @Override
    public void showXsetInfos(List<XsetInfoEntity> xsetInfos) {
        OBDInfoReadFreezeFrameAspect.aspectOf().handleShowXSetAction(xsetInfos);
        this.viewHolder.setXsetInfos(xsetInfos);
    }

    /**
     * These three presenter callbacks are accepted but draw nothing in this view.
     */
    @Override
    public void showFunction(List<DtcFunctionBean> dtcFunctionList) {

    }

    @Override
    public void showFaultPhenomena(List<DtcFaultPhenomenaBean> dtcFunctionList) {

    }

    @Override
    public void showParts(List<PartsAndFailureModeBean> partsAndFailureModeBeanList) {

    }
    @Override
    public void closeItem(ExecuteConsumer<Boolean> consumer) {
        // The presenter's callback argument is ignored, so the consumer always receives true.
        getPresenter().closeItem(o -> consumer.accept(true));
    }
}
