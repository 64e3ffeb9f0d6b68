/*
 * Declares the model, view and presenter of the simple detection menu page. The model loads
 * MenuInfo entries, checks ECU info and moves forward to a view given by name, each answering
 * through an ExecuteConsumer. checkEcuInfo yields a CarBoxDataModel, not the MenuInfoDataModel the
 * model is typed for, and the view has a matching onShowCarBoxData.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;

import java.util.List;

/**
 * Contract of the simple detection menu page screen: its model, view and presenter.
 */
public interface IDefaultSimpleDetectionMenuPageFunction {

    interface Model extends IDefaultModel<MenuInfoDataModel> {

        void checkEcuInfo(ExecuteConsumer<CarBoxDataModel> consumer);

        void forward(String viewName, ExecuteConsumer<MenuInfoDataModel> consumer);

        void initMenuInfos(ExecuteConsumer<MenuInfoDataModel> consumer);
    }

    interface View extends IDefaultView<MenuInfoDataModel> {

        void onShowCarBoxData(CarBoxDataModel dataModel);

        void onShowMenuInfos(List<MenuInfo> menuInfos);
    }

    interface Presenter {

        void checkEcuInfo();

        void initMenuInfos();

        void startEnter(String startViewName);
    }
}
