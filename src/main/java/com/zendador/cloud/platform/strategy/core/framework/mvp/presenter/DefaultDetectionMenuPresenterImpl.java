/*
 * Presenter for the detection menu: each public action starts the task registered under its
 * TaskEnums ordinal, and each task wraps one model call's callback in an Observable. Each task's
 * handler forwards the resulting DetectionMenuDataModel to the view and calls the matching view
 * method. A menu click is stored in the model's data model before its task starts, and that task
 * reads it back from there. config is the only task whose handler branches on the outcome.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDetectionMenuFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultDetectionModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.Observable;

public class DefaultDetectionMenuPresenterImpl
        extends DefaultPresenter<IDefaultDetectionMenuFunction.View, IDefaultDetectionMenuFunction.Model, DetectionMenuDataModel>
        implements IDefaultDetectionMenuFunction.Presenter {
    /**
     * Ordinals double as task ids for restartableFirst and start, so reordering the constants
     * changes which id each task uses.
     */
    public enum TaskEnums{CONFIG, FORWARD_MENU, FORWARD_ONE_KEY, SHOW_MENU_LIST, MENU_CLICK, DISCONNECT}

    /**
     * 创建MVP-Model
     */
    @Override
    protected IDefaultDetectionMenuFunction.Model onCreateModel(Context context) {
        return new DefaultDetectionModelImpl(context);
    }

    /**
     * 创建执行任务
     */
    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.CONFIG.ordinal(),
                o -> Observable.<DetectionMenuDataModel>create(emitter -> $model().config(emitter::onNext)),
                (view, out) -> {
                    // getSuccessful is tri-state. With null, only the progress is dismissed and
                    // the view is not updated. With false, the message goes to onCheckBoxFailure
                    // and the data model is not pushed. With true, onConfig runs before the data
                    // model is passed on.
                    if(out.getSuccessful() == null){
                        getUiHelper().dismissProgress();
                        return;
                    }

                    if(!out.isSuccessful()){
                        view.onCheckBoxFailure(out.getMessage());
                        return;
                    }

                    view.onConfig();
                    view.onUpdateDataModel(out);
                });

        restartableFirst(TaskEnums.FORWARD_ONE_KEY.ordinal(),
                o -> Observable.<DetectionMenuDataModel>create(emitter -> $model().forwardOneKey(emitter::onNext)),
                (view, out) -> {
                    view.onUpdateDataModel(out);
                    view.onForwardOneKey();
                });

        restartableFirst(TaskEnums.SHOW_MENU_LIST.ordinal(),
                o -> Observable.<DetectionMenuDataModel>create(emitter -> $model().onShowMenuList(emitter::onNext)),
                (view, out) -> {
                    // The view gets no data model here; the result is cleared only after
                    // onShowMenuList has run.
                    view.onShowMenuList();
                    out.clearResult();
                });

        restartableFirst(TaskEnums.MENU_CLICK.ordinal(),
                o -> Observable.<DetectionMenuDataModel>create(emitter -> $model().onMenuClick($model().getDataModel().getClickMenuInfo(),emitter::onNext)),
                (view, out) -> {
                    // The view receives the data model before onMenuClick, so the click handler
                    // sees updated state; the menu passed is the one that comes back on the
                    // emitted model.
                    view.onUpdateDataModel(out);
                    view.onMenuClick(out.getClickMenuInfo());
                });

        restartableFirst(TaskEnums.DISCONNECT.ordinal(),
                o -> Observable.<DetectionMenuDataModel>create(emitter -> $model().disconnect(emitter::onNext)),
                (view, out) -> {
                    view.onUpdateDataModel(out);
                    view.onDisconnect();
                });
    }

    @Override
    public void config() {
        start(TaskEnums.CONFIG.ordinal());
    }

    @Override
    public void onShowMenuList() {
        start(TaskEnums.SHOW_MENU_LIST.ordinal());
    }

    @Override
    public void onMenuClick(MenuInfo<DetectionMenuData> menuInfo) {
        // This must happen before start, because the MENU_CLICK task reads the click menu from the
        // model's data model rather than from this argument.
        $model().getDataModel().setClickMenuInfo(menuInfo);
        start(TaskEnums.MENU_CLICK.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.menu.action.forwardOneKey")
    public void forwardOneKey() {
        start(TaskEnums.FORWARD_ONE_KEY.ordinal());
    }

    @Override
    public void disconnect() {
        // Like the other actions, this only starts the task; the view's onDisconnect runs after
        // the model's disconnect callback emits.
        start(TaskEnums.DISCONNECT.ordinal());
    }
}
