/*
 * MVP contract for the variance management menu. The Presenter takes four user actions: load the
 * menu, open a page, submit the record, and check it out. For each action the Model returns a
 * DataModelObservable of MenuInfoDataModel. The View gets the menu list and the outcome of each
 * submit or check-out.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;

import java.util.List;

/**
 * Variance management menu: the variance pages of the connected ECU, submitting the record and
 * checking it out.
 */
public interface IVarianceManagerFunction {

    /**
     * None of the Model's methods refers to the View; each returns an observable, and the
     * Presenter passes the results on.
     */
    interface Model extends IDefaultModel<MenuInfoDataModel> {

        DataModelObservable<MenuInfoDataModel> initMenuInfos();

        DataModelObservable<MenuInfoDataModel> forward(String viewName);

        DataModelObservable<MenuInfoDataModel> submit(VarianceInfoEntity varianceInfoEntity);

        DataModelObservable<MenuInfoDataModel> checkOut(VarianceInfoEntity varianceInfoEntity);
    }

    interface View extends IDefaultView<MenuInfoDataModel> {

        void onShowMenuInfos(List<MenuInfo> menuInfos);

        void onSubmitFinish(boolean isSuccess, String errMsg);

        void onCheckOutFinish(boolean isSuccess, String errMsg);
    }

    interface Presenter {

        void initMenuInfos();

        void forward(String menuItem);

        void submit(VarianceInfoEntity varianceInfo);

        void checkOut(VarianceInfoEntity varianceInfo);
    }
}
