/*
 * Holds what the home page needs: its default fragment, the user info and the navigation menu
 * builder. Each setter returns this so calls can be chained, as in
 * model.setUserInfo(u).setMenuBuilder(b).
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuBuilder;

public class HomePageDataModel extends DefaultDataModel {


    private Fragment defaultFragment;

    public Fragment getDefaultFragment() {
        return defaultFragment;
    }

    public HomePageDataModel setDefaultFragment(Fragment defaultFragment) {
        this.defaultFragment = defaultFragment;
        return this;
    }



    private IUserInfoEntity userInfo;

    public IUserInfoEntity getUserInfo() {
        return userInfo;
    }

    public HomePageDataModel setUserInfo(IUserInfoEntity userInfo) {
        this.userInfo = userInfo;
        return this;
    }


    private NavigationMenuBuilder menuBuilder;

    public NavigationMenuBuilder getMenuBuilder() {
        return menuBuilder;
    }

    public HomePageDataModel setMenuBuilder(NavigationMenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
        return this;
    }
}
