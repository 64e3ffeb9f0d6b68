/*
 * Finds the user info panel in the inflated view and passes a user entity to it for display
 * through onShowLoginInfo.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;

import androidx.annotation.LayoutRes;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.widget.UserInfoPanel;

public class DefaultUserInfoViewHolder extends ViewHolder {

    @LayoutRes  public static final int LAYOUT_ID = R.layout.fragment_default_userinfo;

    public UserInfoPanel panel;

    public DefaultUserInfoViewHolder(View view) {
        super(view);

        this.panel = view.findViewById(R.id.user_info_panel);
    }

    /**
     * Hands the entity straight to the panel; the panel decides what to show.
     */
    public void onShowLoginInfo(IUserInfoEntity dataEntity) {
        this.panel.setUserInfo(dataEntity);
    }

}
