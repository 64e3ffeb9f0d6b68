/*
 * Runs a change-password screen. The button checks the three inputs in a fixed order, stops at the
 * first failure with a toast, and only then asks the presenter to update with the old and new
 * passwords. On display, missing stored login info or an empty user name sends the user to the
 * login route and closes this screen.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpdatePasswordFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultUpdatePasswordViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUpdatePasswordPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultUpdatePasswordPresenterImpl.class)
public class DefaultUpdatePasswordFragment
            extends DefaultTitleBarFragment<DefaultUpdatePasswordPresenterImpl, DefaultDataModel>
            implements IDefaultUpdatePasswordFunction.View {

    /**
     * Set in onContentLayoutCreated; it is null before the content layout exists.
     */
    public DefaultUpdatePasswordViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultUpdatePasswordViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new DefaultUpdatePasswordViewHolder(contentView);
        // Checks run in order: old empty, new empty, new length rule, new equal to old,
        // confirmation mismatch. For example, old "abc" and new "abc", if the length rule passes,
        // stops with the same-password toast before the confirmation is read.
        viewHolder.update_password_change_button.setOnClickListener(v -> {
            String oldPsw = viewHolder.getOldPassword();
            if(TextUtils.isEmpty(oldPsw)){
                getUiHelper().showToast(R.string.update_password_tips_old_password_can_not_null);
                return;
            }
            String newPsw = viewHolder.getNewPassword();
            if(TextUtils.isEmpty(newPsw)){
                getUiHelper().showToast(R.string.update_password_tips_new_password_can_not_null);
                return;
            }

            // The viewHolder decides which lengths are allowed and also builds the tip text for
            // them.
            if(viewHolder.isNonCompliance(newPsw.length())){
                getUiHelper().showToast(viewHolder.getPswLengthTips(getResources(),R.string.update_password_tips_error_password_tips));
                return;
            }

            if(oldPsw.equals(newPsw)){
                getUiHelper().showToast(R.string.update_password_tips_old_new_password_same);
                return;
            }
            String surePsw = viewHolder.getSurePassword();
            // newPsw is known to be non-empty here, so calling equals on it is safe even when the
            // confirmation is null; a null confirmation counts as a mismatch.
            if(!newPsw.equals(surePsw)){
                getUiHelper().showToast(R.string.update_password_tips_not_same_twice);
                return;
            }

            getPresenter().update(oldPsw,newPsw);

        });
    }

    @Override
    protected void onDisplay() {
        // The check reads the current user's login info from stored preferences.
        LoginInfoEntity loginInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
        if(loginInfo==null || TextUtils.isEmpty(loginInfo.userName)){
            updateState();
        }
    }

    @Override
    public void updateState() {
        // Opens the login route and then leaves this screen; as part of the View interface, it can
        // also be called from outside this class.
        Router.startActivity(getContext(), "user$login");
        onBackPressed();
    }
}
