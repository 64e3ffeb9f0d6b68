/*
 * Shows the detail of one knowledge entry as a set of page images, with a page counter and the
 * entry's file name. On display it asks the presenter to load the detail data. setDetail takes no
 * argument: it reads the current detail from the shared repository controller's model. It then
 * builds an address for each image from the data server configuration and passes them to the view
 * holder's adapter.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.holder.RepositoryItemDetailViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryItemDetailFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter.DefaultRepositoryItemDetailPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail of a knowledge entry: its images (the comma separated file names of the detail, as
 * addresses on the data server) with a page counter and the entry's file name.
 */
@RequiresPresenter(DefaultRepositoryItemDetailPresenterImpl.class)
public class RepositoryItemDetailFragment
        extends DefaultTitleBarFragment<DefaultRepositoryItemDetailPresenterImpl, RepositoryDataModel>
        implements IDefaultRepositoryItemDetailFunction.View {

    /**
     * Created in onContentLayoutCreated; setDetail dereferences it, so setDetail must not run
     * before the content layout exists.
     */
    private RepositoryItemDetailViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return RepositoryItemDetailViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        viewHolder = new RepositoryItemDetailViewHolder(view);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.repository_detail_text);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
    }

    @Override
    protected void onDisplay() {
        // Only starts loading through the presenter; the images appear when setDetail runs.
        getPresenter().getDetailData();
    }

    @Override
    public void setDetail() {
        // The detail comes from the controller registered as repositoryController, not from a
        // parameter; the cast fails if that name is bound to another type.
        RepositoryDataModel dataModel = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model();
        KnowledgeDetailData detail = dataModel.getCurrentDetail();
        List<String> images = new ArrayList<>();
        // With no detail or an empty file-name list, images stays empty and the counter shows 0 of
        // 0.
        if (detail != null && !TextUtils.isEmpty(detail.getSysFileName())) {
            ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties("data_api.properties"));
            String prefix = serverConfig.gainConfigInfo().getProtocol().getProtocolValue() + "://"
                    + serverConfig.gainConfigInfo().getHostName() + ":"
                    + serverConfig.gainConfigInfo().getHostPort()
                    + serverConfig.gainConfigInfo().getWebContext();
            // Names are split on commas and trimmed, and blank pieces are skipped, so
            // "a.png,,b.png," yields two images.
            for (String name : detail.getSysFileName().split(",")) {
                if (!TextUtils.isEmpty(name.trim())) {
                    images.add(prefix + name.trim());
                }
            }
        }
        viewHolder.detailAdapter.setImages(images);
        // The counter starts at page 1 of images.size(), and the title is the file name, or ""
        // when there is no detail.
        viewHolder.setSize(detail == null ? "" : detail.getFileName(), images.isEmpty() ? 0 : 1, images.size());
    }
}
