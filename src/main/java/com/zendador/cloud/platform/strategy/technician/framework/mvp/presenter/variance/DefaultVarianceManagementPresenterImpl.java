/*
 * Drives a variance management menu screen with four background tasks: load the menu entries, open
 * a menu item, submit a variance entry and check one out. onCreateTask registers each task under
 * an enum ordinal together with a factory that calls the model and a consumer that reports the
 * result to the view. The public methods start a task by the same ordinal, passing their argument
 * through, so registration must come first. Opening an item is the only task that does more than
 * notify the view: on success it also starts navigation through RouterWrapper, using the screen
 * name that the model returned.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IVarianceManagerFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.variance.DefaultVarianceManagementModeImpl;
import com.zendador.nucleus.presenter.Factory;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class DefaultVarianceManagementPresenterImpl
        extends DefaultPresenter
                <
                        IVarianceManagerFunction.View,
                        IVarianceManagerFunction.Model,
                        MenuInfoDataModel
                >
        implements IVarianceManagerFunction.Presenter
{

    @Override
    protected IVarianceManagerFunction.Model onCreateModel(Context context) {
        return new DefaultVarianceManagementModeImpl(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreateTask() {
        // This task takes no arguments, matching the argument-free start in initMenuInfos.
        restartableFirst(
                TaskEnums.INIT_MENU_INFOS.ordinal(),
                new Factory<Observable<MenuInfoDataModel>>() {

                    @Override
                    public Observable<MenuInfoDataModel> create(Object... objects) {
                        return $model().initMenuInfos().get();
                    }
                },
                new BiConsumer<IVarianceManagerFunction.View, MenuInfoDataModel>() {
                    @Override
                    public void accept(IVarianceManagerFunction.View view, MenuInfoDataModel dataModel) {
                        // The menu list is passed on without checking isSuccessful, so the view
                        // gets whatever list the model put in the data model.
                        view.onShowMenuInfos(dataModel.getMenuInfos());
                    }
                }
        );

        restartableFirst(
                TaskEnums.FORWARD_MENU_ITEM.ordinal(),
                new Factory<Observable<MenuInfoDataModel>>() {

                    @Override
                    @SuppressWarnings(value = {"unchecked"})
                    public Observable<MenuInfoDataModel> create(Object... objects) {
                        // objects[0] is the menu item string passed to forward; the model turns it
                        // into the data model that names the next screen.
                        String menuName = (String) objects[0];
                        return $model().forward(menuName).get();
                    }
                },
                new BiConsumer<IVarianceManagerFunction.View, MenuInfoDataModel>() {
                    @Override
                    public void accept(IVarianceManagerFunction.View view, MenuInfoDataModel dataModel) {
                        // The view is updated with the result first, whether or not it succeeded;
                        // navigation follows only on success.
                        boolean isSuccessful = dataModel.isSuccessful();

                        view.onUpdateDataModel(dataModel);
                        if (isSuccessful) {
                            // The route is taken from the view name in the returned data model,
                            // not from the menu name that was requested, and that same value is
                            // sent as the MENU_NAME parameter.
                            String routeName = dataModel.getViewName();
                            // Builds a router from the presenter's context, attaches a single
                            // parameter map and starts it at once.
                            RouterWrapper.newBuilder(getContext())
                                    .setRouterName(routeName)
                                    .setParams(
                                            RouterWrapper.ParameterBuilder.create()
                                                    .addParam("MENU_NAME", routeName)
                                                    .build()
                                    )
                                    .build()
                                    .start();
                        }
                    }
                }
        );

        restartableFirst(
                TaskEnums.SUBMIT.ordinal(),
                new Factory<Observable<MenuInfoDataModel>>() {
                    @Override
                    public Observable<MenuInfoDataModel> create(Object... objects) {
                        // objects[0] must be the VarianceInfoEntity given to submit.
                        VarianceInfoEntity varianceInfo = (VarianceInfoEntity) objects[0];
                        return $model().submit(varianceInfo).get();
                    }
                },
                new BiConsumer<IVarianceManagerFunction.View, MenuInfoDataModel>() {
                    @Override
                    public void accept(IVarianceManagerFunction.View view, MenuInfoDataModel dataModel) throws Exception {
                        // Only the success flag and message reach the view, which decides how to
                        // report the outcome.
                        view.onSubmitFinish(dataModel.isSuccessful(), dataModel.getMessage());
                    }
                }
        );
        restartableFirst(
                TaskEnums.CHECK_OUT.ordinal(),
                new Factory<Observable<MenuInfoDataModel>>() {
                    @Override
                    public Observable<MenuInfoDataModel> create(Object... objects) {
                        // objects[0] must be the VarianceInfoEntity given to checkOut; the flow is
                        // the same as submit but goes through the model's checkOut.
                        VarianceInfoEntity varianceInfo = (VarianceInfoEntity) objects[0];
                        return $model().checkOut(varianceInfo).get();
                    }
                },
                new BiConsumer<IVarianceManagerFunction.View, MenuInfoDataModel>() {
                    @Override
                    public void accept(IVarianceManagerFunction.View view, MenuInfoDataModel dataModel) throws Exception {
                        view.onCheckOutFinish(dataModel.isSuccessful(), dataModel.getMessage());
                    }
                }
        );
    }

    @Override
    public void initMenuInfos() {
        start(TaskEnums.INIT_MENU_INFOS.ordinal());
    }

    @Override
    public void forward(String menuItem) {
        start(TaskEnums.FORWARD_MENU_ITEM.ordinal(), menuItem);
    }

    @Override
    public void submit(VarianceInfoEntity varianceInfo) {
        start(TaskEnums.SUBMIT.ordinal(), varianceInfo);
    }

    @Override
    public void checkOut(VarianceInfoEntity varianceInfo) {
        start(TaskEnums.CHECK_OUT.ordinal(), varianceInfo);
    }

    /**
     * The ordinals 0 to 3 are the task ids shared by onCreateTask and the start calls.
     */
    protected enum TaskEnums{
        INIT_MENU_INFOS,
        FORWARD_MENU_ITEM,
        SUBMIT,
        CHECK_OUT,
    }
}
