/*
 * Password retrieval screen. The holder reports the entered account through a listener, and the
 * fragment either shows an error toast for an empty account or passes the account to the presenter
 * to retrieve the password.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultRetrievePasswordFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.DefaultRetrievePasswordViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.DefaultRetrievePasswordPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(value = DefaultRetrievePasswordPresenterImpl.class)
public class DefaultRetrievePasswordFragment extends DefaultTitleBarFragment<DefaultRetrievePasswordPresenterImpl, ClientUserInfoDataModel>
        implements IDefaultRetrievePasswordFunction.View {

    /**
     * Bound in onContentLayoutCreated and null before then.
     */
    DefaultRetrievePasswordViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultRetrievePasswordViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(final View parentView) {
        viewHolder = ViewHolderProviders.of(parentView).get(DefaultRetrievePasswordViewHolder.class);
        viewHolder.setRetrievePasswordListener(new DefaultRetrievePasswordViewHolder.OnRetrievePasswordListener() {
            @Override
            public void retrievePassword(String account) {
                // TextUtils.isEmpty treats both null and "" as empty, but a blank account such as
                // " " still goes to the presenter.
                if (TextUtils.isEmpty(account)) {
                    getUiHelper().showToastError(R.string.user_login_tips_account_invalid);
                } else {
                    getPresenter().retrievePassword(account);
                }
            }
        });
    }

    /**
     * Nothing to load when the screen is shown; all work starts from the listener.
     */
    @Override
    protected void onDisplay() {

    }
}
