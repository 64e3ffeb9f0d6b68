/*
 * Displays a list of basic info entries through DefaultBasicInfoViewHolder, with a separate
 * handler for each role and mode. Local technician and remote expert modes show progress and ask
 * the presenter to read the info. Remote technician mode waits for a read message and then
 * performs the same local read. Expert meeting mode renders the data model that arrives with the
 * message instead of reading it. showBasicInfo passes entries to the holder, so
 * onContentLayoutCreated must have run before it is called.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.ProductBasicInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnBasicInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultBasicInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultBasicInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultBasicInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultBasicInfoPresenterImpl.class)
public class DefaultBasicInfoFragment
        extends BaseRemoteFragment<DefaultBasicInfoPresenterImpl, BasicInfoDataModel>
        implements IDefaultBasicInfoFunction.View {

    //==============================================================================================
    // Fields
    //==============================================================================================
    protected DefaultBasicInfoViewHolder viewHolder;



    //==============================================================================================
    // Override Functions
    //==============================================================================================
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setTitle(R.string.basic_info_title_bar_title);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultBasicInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View root) {
        // The holder is built on each call, so a recreated view gets its own holder.
        viewHolder = new DefaultBasicInfoViewHolder(getContext(), root);
    }


    //==============================================================================================
    // IDefaultBasicInfoFunction.View Implements
    //==============================================================================================
    @Override
    public void onDisplayTechnicianLocal() {
        getUiHelper().showProgress();
        getPresenter().readBasicInfo();
    }

    /**
     * No progress is shown until the message arrives; from then on, onDisplayTechnicianLocal shows
     * it and starts the read.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        // 远程消息到达后按本地方式读取
        OnBasicInfoReadListener basicInfoListener = new OnBasicInfoReadListener() {
            @Override
            protected void onReadBasicInfo(BasicInfoDataModel dataModel) {
                onDisplayTechnicianLocal();
            }
        };
        // The same listener instance is registered with both the remote bridge and the controller
        // handler.
        getRemoteModeBridge().addRemoteMessageListener(basicInfoListener);
        ProductBasicInfoControllerHandler.registerReadBasicInfoListener(basicInfoListener);
    }

    @Override
    public void onDisplayExpertRemote() {
        getUiHelper().showProgress();
        getPresenter().readBasicInfo();
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Progress is shown right away and stays on screen while the meeting waits for a read
        // message.
        getUiHelper().showProgress();
        OnBasicInfoReadListener basicInfoListener = new OnBasicInfoReadListener() {
            @Override
            protected void onReadBasicInfo(BasicInfoDataModel dataModel) {
                // The incoming model is stored first, then its entries are rendered.
                onUpdateDataModel(dataModel);
                showBasicInfo(dataModel.getInfos());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(basicInfoListener);
        ProductBasicInfoControllerHandler.registerReadBasicInfoListener(basicInfoListener);
    }

    /**
     * Playback mode does nothing, so the screen stays empty.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void showBasicInfo(List<BasicInfoEntity> infoEntities) {
        // viewHolder is null until onContentLayoutCreated has run.
        viewHolder.setBasicInfos(infoEntities);
    }
}
