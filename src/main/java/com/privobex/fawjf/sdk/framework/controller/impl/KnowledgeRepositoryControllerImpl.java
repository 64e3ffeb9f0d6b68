/*
 * Fetches fault-knowledge data (menus, DTC entries and repair schemes) through the service API and
 * writes each list into the shared KnowledgeDataModel. Each query wraps a request in a
 * DataModelObservable and passes its emitter to a ResponseResultCallback. On success only the
 * matching list is replaced; on error that list is set to null and a toast message is recorded.
 * The three lists are separate fields, so a failed query leaves the other two as they were.
 * initDataModel returns the parent's data-model stream without loading anything.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.AuxQueryActionImpl;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.KnowledgeTheoryActionImpl;
import com.privobex.fawjf.sdk.domain.KnowledgeDtcEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeMenuEntity;
import com.privobex.fawjf.sdk.domain.KnowledgeSchemeEntity;
import com.privobex.fawjf.sdk.framework.controller.RmiKnowledgeRepositoryController;
import com.privobex.fawjf.sdk.framework.datamodel.KnowledgeDataModel;

import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * 故障知识库控制器实现
 */
@RequiresDataModel(KnowledgeDataModel.class)
@Controller(name = "knowledgeRepositoryController")
public class KnowledgeRepositoryControllerImpl
        extends AbstractController<KnowledgeDataModel>
        implements RmiKnowledgeRepositoryController {

    /**
     * The body is empty, so construction is left to the parent constructor.
     */
    public KnowledgeRepositoryControllerImpl() {
    }

    @Override
    public DataModelObservable<KnowledgeDataModel> initDataModel() {
        // Returns the parent's model stream unchanged, so callers can bind to it without any
        // request being made.
        return super.getDataModel();
    }

    @Override
    public DataModelObservable<KnowledgeDataModel> loadMenus() {
        return DataModelObservable.put((ObservableEmitter<KnowledgeDataModel> emitter) -> {
            // Requests go straight through the ServiceApiManager singleton; the callback gets the
            // emitter this DataModelObservable supplies.
            ServiceApiManager.getInstance()
                    .put(KnowledgeTheoryActionImpl.get().loadMenus())
                    .execute(new ResponseResultCallback<ResponseResult<List<KnowledgeMenuEntity>>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<List<KnowledgeMenuEntity>> result) {
                            // Stores the response data as it is, with no null check and no merging
                            // into earlier menus.
                            $model()
                                    .setMenus(result.getData());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult result) {
                            KnowledgeDataModel knowledgeDataModel = $model();
                            knowledgeDataModel.setMessage(getErrorMessage(result));
                            // Marks the message as a toast, and sets the menus to null so an
                            // earlier menu list is not left in place after a failure.
                            knowledgeDataModel.setMessageType(DataModel.MessageType.Toast);
                            knowledgeDataModel.setMenus(null);
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<KnowledgeDataModel> queryDtc(int index, int page, String keyword) {
        return DataModelObservable.put((ObservableEmitter<KnowledgeDataModel> emitter) -> {
            // index, page and keyword are passed to queryDtc unchanged, with no checks here.
            ServiceApiManager.getInstance()
                    .put(AuxQueryActionImpl.get().queryDtc(index, page, keyword))
                    .execute(new ResponseResultCallback<ResponseResult<List<KnowledgeDtcEntity>>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<List<KnowledgeDtcEntity>> result) {
                            // Each response replaces the DTC list rather than appending to it.
                            $model()
                                    .setDtcInfos(result.getData());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult result) {
                            KnowledgeDataModel knowledgeDataModel = $model();
                            knowledgeDataModel.setMessageType(DataModel.MessageType.Toast);
                            knowledgeDataModel.setMessage(getErrorMessage(result));
                            // Setting the DTC list to null drops the results of the previous
                            // query.
                            knowledgeDataModel.setDtcInfos(null);
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<KnowledgeDataModel> queryScheme(int index, int page, int size, String brandCode, String keyword) {
        return DataModelObservable.put((ObservableEmitter<KnowledgeDataModel> emitter) -> {
            // size and brandCode are passed unchanged, along with the paging values and the
            // keyword.
            ServiceApiManager.getInstance()
                    .put(AuxQueryActionImpl.get().queryScheme(index, page, size, brandCode, keyword))
                    .execute(new ResponseResultCallback<ResponseResult<List<KnowledgeSchemeEntity>>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<List<KnowledgeSchemeEntity>> result) {
                            // Replaces the scheme list with this response's data.
                            $model()
                                    .setSchemeInfos(result.getData());
                        }

                        @Override
                        protected void onErrorResult(ErrorResult result) {
                            KnowledgeDataModel knowledgeDataModel = $model();
                            knowledgeDataModel.setMessage(getErrorMessage(result));
                            knowledgeDataModel.setMessageType(DataModel.MessageType.Toast);
                            // Handles errors the same way as the other queries: a toast message
                            // and a null scheme list.
                            knowledgeDataModel.setSchemeInfos(null);
                        }
                    });
        });
    }

}
