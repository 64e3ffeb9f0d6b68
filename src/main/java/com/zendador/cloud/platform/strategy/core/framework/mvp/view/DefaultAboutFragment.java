/*
 * Fragment for the About screen. Its presenter is attached via @RequiresPresenter and its content
 * layout comes from DefaultAboutViewHolder. onDisplay calls the presenter's initUi. The View
 * callbacks, called from outside this class, pass the app logo and name, the version text and the
 * menu items to the view holder. The holder is created in onContentLayoutCreated and must exist
 * before any of these callbacks run.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.AboutMenuItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAboutFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultAboutViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultAboutPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultAboutPresenterImpl.class)
public class DefaultAboutFragment extends DefaultTitleBarFragment<DefaultAboutPresenterImpl, AboutDataModel> implements IDefaultAboutFunction.View {

    /**
     * Set in onContentLayoutCreated. The show methods use it without a null check, so calling one
     * before the layout exists throws.
     */
    DefaultAboutViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.app_info_about_title_about);
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultAboutViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        this.viewHolder = new DefaultAboutViewHolder(contentView);
    }

    @Override
    protected void onDisplay() {
        getPresenter().initUi();
    }

    @Override
    public void showAppInfo(int appLogoResId, int appNameResId) {
        // Both arguments are resource ids, not images or text.
        this.viewHolder.setAppLogo(appLogoResId);
        this.viewHolder.setAppName(appNameResId);
    }

    @Override
    public void showVersionInfos(String version) {
        this.viewHolder.setVersionInfos(version);
    }

    @Override
    public void showMenuItems(List<AboutMenuItemEntity> functionList) {
        this.viewHolder.setAboutMenuItems(functionList);
    }

}
