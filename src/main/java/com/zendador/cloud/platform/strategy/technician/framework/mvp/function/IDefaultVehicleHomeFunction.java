/*
 * Model, view and presenter contracts of the vehicle home screen. Each model step hands a
 * CarBoxDataModel to the given ExecuteConsumer instead of returning it. The presenter's three
 * calls match the model's but take no callbacks, and the view shows the series and model lists as
 * strings.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.List;

/**
 * Vehicle home page: loads the vehicle list and lets the user pick a series, then a model.
 */
public interface IDefaultVehicleHomeFunction {

    interface Model extends IDefaultModel<CarBoxDataModel> {

        void loadData(ExecuteConsumer<CarBoxDataModel> consumer);

        void selectSeries(String series, ExecuteConsumer<CarBoxDataModel> consumer);

        void selectModel(String model, ExecuteConsumer<CarBoxDataModel> consumer);
    }

    interface View extends IDefaultView<CarBoxDataModel> {

        void onShowSeriesList(List<String> list);

        void onShowModelList(List<String> list);
    }

    interface Presenter {

        void loadData();

        void selectSeries(String seriesKey);

        void selectModel(String modelKey);
    }
}
