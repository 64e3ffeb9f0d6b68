/*
 * Declares home-page calls on HomePageDataModel. initHomePage and selectedItem take the
 * DefaultHomePageActivity itself and return void, so the caller hands over its activity instead of
 * observing a result. The other two answer with an observable of the model.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.HomePageDataModel;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;

/**
 * Calls of the controller registered as "homePageController"; it holds a HomePageDataModel.
 */
public interface RmiHomePageController extends RmiController<HomePageDataModel> {

    String ControllerName = "homePageController";

    void initHomePage(DefaultHomePageActivity activity, Bundle savedInstanceState);

    void selectedItem(DefaultHomePageActivity activity, int position);

    DataModelObservable<HomePageDataModel> showDefaultFragment();

    DataModelObservable<HomePageDataModel> updateUserInfo();
}
