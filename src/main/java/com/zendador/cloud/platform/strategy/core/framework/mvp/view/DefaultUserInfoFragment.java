/*
 * Shows the current user's information. The fragment supplies the holder's layout id and fetches
 * the holder from the content view once that layout exists. Each `onDisplay` asks the presenter
 * for data, and the presenter's `showUser` callback passes the entity to the holder for display.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultUserInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUserInfoPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultUserInfoPresenterImpl.class)
public class DefaultUserInfoFragment extends DefaultTitleBarFragment<DefaultUserInfoPresenterImpl, UserInfoDataModel> implements IDefaultUserInfoFunction.View {

    /**
     * Assigned in `onContentLayoutCreated` and dereferenced in `showUser`, so the presenter's
     * callback has to arrive after the content layout is created.
     */
    DefaultUserInfoViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultUserInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = ViewHolderProviders.of(contentView).get(DefaultUserInfoViewHolder.class);
    }

    @Override
    protected void onDisplay() {
        // Runs every time the page is displayed, so the user data is fetched again on each
        // display, not once per fragment.
        getPresenter().get();
    }

    /**
     * 展示用户信息
     *
     * @param userInfo 登录信息
     */
    @Override
    public void showUser(IUserInfoEntity userInfo) {
        // Rendering is left entirely to the holder; the fragment passes the entity through
        // unchanged.
        viewHolder.onShowLoginInfo(userInfo);
    }
}
