/*
 * Drives the knowledge repository screen. loadMenus, queryDtc and queryScheme each start a task
 * whose arguments arrive as an Object array. Those arguments are unpacked by getInt and getString
 * and forwarded to the model's matching query. On success the view receives the menus, or the DTC
 * or scheme records with their total, and then the whole data model. Any error goes to the view's
 * onError.
 */
package com.privobex.fawjf.sdk.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fawjf.sdk.framework.datamodel.KnowledgeDataModel;
import com.privobex.fawjf.sdk.framework.mvp.function.IKnowledgeRepositoryFunction;
import com.privobex.fawjf.sdk.framework.mvp.model.KnowledgeRepositoryModelImpl;

public class KnowledgeRepositoryPresenterImpl extends DefaultPresenter<IKnowledgeRepositoryFunction.View, IKnowledgeRepositoryFunction.Model, KnowledgeDataModel>
        implements IKnowledgeRepositoryFunction.Presenter {

    /**
     * Holds the single model instance, so onCreateModel returns the same object however often it
     * is called.
     */
    protected KnowledgeRepositoryModelImpl model;

    @Override
    protected IKnowledgeRepositoryFunction.Model onCreateModel(Context context) {
        if (model == null) {
            model = new KnowledgeRepositoryModelImpl(context);
        }
        return this.model;
    }

    /**
     * Unboxes a task argument, mapping null to 0; a non-Integer value throws ClassCastException.
     */
    protected int getInt(Object object){
        return object == null? 0 : (Integer)object;
    }

    /**
     * Maps a null task argument to an empty string, so the model never receives null for a keyword
     * or source.
     */
    protected String getString(Object object){
        return (String)(object == null? "" : object);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(
                TaskEnums.LOAD_MENUS.ordinal(),
                objects -> $model().loadMenus().withScheduler().get(),
                (view, model) -> {
                    view.showMenus(model.getMenus());
                    view.onUpdateDataModel(model);
                },
                IDefaultView::onError);

        // Arguments are page, page size and keyword, in the order queryDtc passes them;
        // queryDtc(1, 20, null) reaches the model as (1, 20, "").
        restartableFirst(
                TaskEnums.QUERY_DTC.ordinal(),
                objects -> $model().queryDtc(getInt(objects[0]), getInt(objects[1]), getString(objects[2])).withScheduler().get(),
                (view, model) -> {
                    view.showDtcInfos(model.getDtcInfos(), model.getTotal());
                    view.onUpdateDataModel(model);
                },
                IDefaultView::onError);
        // Five arguments: page, page size and system id go through getInt, and source and keyword
        // through getString, matching queryScheme's order.
        restartableFirst(
                TaskEnums.QUERY_SCHEME.ordinal(),
                objects -> $model().queryScheme(getInt(objects[0]), getInt(objects[1]),getInt( objects[2]), getString(objects[3]), getString(objects[4])).withScheduler().get(),
                (view, model) -> {
                    view.showSchemeInfos(model.getSchemeInfos(), model.getTotal());
                    view.onUpdateDataModel(model);
                },
                IDefaultView::onError);
    }

    @Override
    public void loadMenus() {
        start(TaskEnums.LOAD_MENUS.ordinal());
    }

    @Override
    public void queryDtc(int page, int pageSize, String keyword) {
        start(TaskEnums.QUERY_DTC.ordinal(), page, pageSize, keyword);
    }

    @Override
    public void queryScheme(int page, int pageSize, int systemId, String source, String keyword) {
        start(TaskEnums.QUERY_SCHEME.ordinal(), page, pageSize, systemId, source, keyword);
    }
}
