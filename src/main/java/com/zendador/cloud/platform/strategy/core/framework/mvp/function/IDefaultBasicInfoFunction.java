/*
 * Declares the basic info screen as Model, View and Presenter. Model.readBasicInfo hands a
 * BasicInfoDataModel to its consumer, while View.showBasicInfo takes a plain list of
 * BasicInfoEntity, so that list has to be taken out of the data model between the two.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

import java.util.List;

/**
 * Contract of the basic info screen: its model, view and presenter.
 */
public interface IDefaultBasicInfoFunction {

    interface Model extends IDefaultModel<BasicInfoDataModel> {

        void readBasicInfo(ExecuteConsumer<BasicInfoDataModel> consumer);
    }

    interface View extends IDefaultView<BasicInfoDataModel> {

        void showBasicInfo(List<BasicInfoEntity> infoEntities);
    }

    interface Presenter {

        void readBasicInfo();
    }
}
