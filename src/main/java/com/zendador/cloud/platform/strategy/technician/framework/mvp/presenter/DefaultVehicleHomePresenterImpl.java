/*
 * Loads the vehicle tree and narrows it by series and then by model, handing each level's keys to
 * the view. SELECT_SERIES stores the series on the data model its callback receives. SELECT_MODEL
 * looks that series up on the data model it receives to find the model node, so a series should be
 * selected before a model. A series or model that is not in the tree yields an empty list instead
 * of an error.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultVehicleHomeFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultVehicleHomeModelImpl;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class DefaultVehicleHomePresenterImpl extends DefaultPresenter<IDefaultVehicleHomeFunction.View, IDefaultVehicleHomeFunction.Model, CarBoxDataModel> implements IDefaultVehicleHomeFunction.Presenter {

    @Override
    protected IDefaultVehicleHomeFunction.Model onCreateModel(Context context) {
        return new DefaultVehicleHomeModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.LOAD_DATA.ordinal()
                , args -> Observable.<CarBoxDataModel>create(emitter -> {
                    // The loaded tree arrives through the model's callback and becomes the task's
                    // only item.
                    $model().loadData( model -> { emitter.onNext(model); });
                })
                , (view, dataModel) -> {
                    view.onShowSeriesList(dataModel.getSelectNode().getKeys());
                    view.onUpdateDataModel(dataModel);

                });

        restartableFirst(TaskEnums.SELECT_SERIES.ordinal()
                , args -> Observable.<List<String>>create(emitter -> {
                    String seriesKey = (String) args[0];
                    $model().selectSeries(seriesKey, dataModel -> {
                        // The series is recorded before the lookup so that a later SELECT_MODEL
                        // can find it with getSeries.
                        dataModel.setSeries(seriesKey);

                        NodeModel nodeModel = dataModel.getSelectNode().getNode(seriesKey);
                        if(nodeModel != null) {
                            emitter.onNext(nodeModel.getKeys());
                        }
                        else {
                            // An unknown series gives an empty model list, e.g. a key absent from
                            // the tree clears the list rather than failing.
                            emitter.onNext(new ArrayList<>());
                        }
                    });
                })
                , (view, list) -> {
                    view.onShowModelList(list);
                });

        restartableFirst(TaskEnums.SELECT_MODEL.ordinal()
                , args -> Observable.<List<String>>create(emitter -> {
                    String modelKey = (String) args[0];
                    $model().selectModel(modelKey, dataModel -> {
                        // The series comes from the data model, not from the arguments, so it is
                        // whatever the last series selection stored.
                        String seriesKey = dataModel.getSeries();
                        dataModel.setModel(modelKey);
                        NodeModel nodeModel = dataModel.getSelectNode().getNode(seriesKey);
                        if(nodeModel != null) {
                            nodeModel = nodeModel.getNode(modelKey);
                            if(nodeModel != null) {
                                emitter.onNext(nodeModel.getKeys());
                                return;
                            }
                        }
                        // Reached when either the series node or the model node under it is
                        // missing.
                        emitter.onNext(new ArrayList<>());
                    });
                })
                , (view, list) -> {});
    }

    @Override
    public void loadData() {
        start(TaskEnums.LOAD_DATA.ordinal());
    }

    @Override
    public void selectSeries(String seriesKey) {
        start(TaskEnums.SELECT_SERIES.ordinal(), seriesKey);
    }

    @Override
    public void selectModel(String modelKey) {
        start(TaskEnums.SELECT_MODEL.ordinal(), modelKey);
    }

    public enum TaskEnums {
        /**
         * The ordinals are the task ids shared by the registration in onCreateTask and the start
         * calls above.
         */
        LOAD_DATA,
        SELECT_SERIES,
        SELECT_MODEL
    }
}
