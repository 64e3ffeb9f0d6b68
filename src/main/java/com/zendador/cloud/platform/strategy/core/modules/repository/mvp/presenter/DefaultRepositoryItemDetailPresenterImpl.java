/*
 * Loads detail for the knowledge entry currently selected in the shared "repositoryController"
 * model. It takes the entry's id, asks its own model to fetch the detail, and then calls setDetail
 * on the view, which receives no data; the model delivered to the callback is not forwarded.
 * addRecentlyRecord does no work here.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryItemDetailFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model.DefaultRepositoryItemDetailModelImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultRepositoryItemDetailPresenterImpl extends DefaultPresenter<IDefaultRepositoryItemDetailFunction.View, IDefaultRepositoryItemDetailFunction.Model, RepositoryDataModel> implements IDefaultRepositoryItemDetailFunction.Presenter {

    @Override
    protected IDefaultRepositoryItemDetailFunction.Model onCreateModel(Context context) {
        return new DefaultRepositoryItemDetailModelImpl(context);
    }

    @Override
    public void addRecentlyRecord(int knowledgeId) {

    }

    @Override
    public void getDetailData() {
        // The controller is looked up by name through ControllerSupportWrapper instead of through
        // $model(); it is the same name the item detail model's injected field uses.
        RepositoryDataModel dataModel = ((RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController")).$model();
        KnowledgeEntity currentknowledgeEntity =dataModel.getCurrentknowledgeEntity();

        if(currentknowledgeEntity==null){
            // When no entry is selected, the method returns before showProgress, so no indicator
            // is left open.
            return;
        }

        getUiHelper().showProgress();
        $model().getDetailData(new ExecuteConsumer<RepositoryDataModel>() {
            @Override
            public void accept(RepositoryDataModel dataModel) throws Exception {
                getUiHelper().dismissProgress();
                IDefaultRepositoryItemDetailFunction.View viewType = getViewType();
                if(viewType!=null){
                    viewType.setDetail();
                }
            }
        },currentknowledgeEntity.getId());
    }
}
