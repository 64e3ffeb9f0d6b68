/*
 * Drives the knowledge-repository data: each public method builds a request from the action
 * returned by knowledgeAction, queues it on ServiceApiManager, and in the asynchronous callback
 * writes the outcome into the shared RepositoryDataModel before passing it to the caller's
 * consumer. The list, search and detail calls set the success flag, message and message type on
 * both outcomes, while the category and common-type calls only store their lists. Every method
 * also reports through its consumer on failure, and getNumByDtcode differs by reporting just a
 * count instead of the model.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.KnowledgeApiProviderImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryDataModel;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@RequiresDataModel(RepositoryDataModel.class)
@Controller(name = "repositoryController")
public class RepositoryController extends AbstractController<RepositoryDataModel> implements RmiRepositoryController {

    /**
     * Builds the controller's data model as soon as the controller is constructed, by executing
     * the observable that initDataModel returns.
     */
    public RepositoryController() {
        initDataModel().execute();
    }

    @Override
    public DataModelObservable<RepositoryDataModel> initDataModel() {
        return super.getDataModel();
    }

    @Override
    public void getCategory(final ExecuteConsumer<RepositoryDataModel> consumer) {
        // Fetches the category list; on success the message and list are stored and the first
        // category becomes the current one, while failure passes the model on untouched.
        ServiceApiManager.getInstance().put(knowledgeAction().getCategory())
                .execute(new Callback<ResponseResult<List<Category>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<Category>> listResponseResult) {
                        RepositoryDataModel dataModel = $model();
                        dataModel.setMessage(listResponseResult.getMsg());
                        List<Category> categoryList = listResponseResult.getData();
                        // A null list clears the categories but leaves the current category as it
                        // was; an empty list is stored and also leaves it unchanged, since index 0
                        // is read only when the size is above zero.
                        if (categoryList == null) {
                            dataModel.setCategories(null);
                        } else {
                            dataModel.setCategories(categoryList);
                            if (categoryList.size() > 0) {
                                dataModel.setCurrentCategory(categoryList.get(0));
                            }
                        }
                        CommonUtils.get().accept(consumer, dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        CommonUtils.get().accept(consumer, $model());
                    }
                });
    }


    @Override
    public void initData(final ExecuteConsumer<RepositoryDataModel> consumer) {
        RepositoryDataModel dataModel = $model();
        // Starts from an empty request, so the list is unfiltered unless the model's init type
        // asks for a code filter.
        KnowledgeListRequestEntity entity = new KnowledgeListRequestEntity();
        // InitType must be non-null because equals is called on it; when it is "withdtcode" the
        // model's DtCode is sent as the other parameter, and for any other value no filter is set.
        if (dataModel.InitType.equals("withdtcode")) {
            entity.setOtherParam(dataModel.getDtCode());
        }
        ServiceApiManager.getInstance().put(knowledgeAction().getList(entity)).execute(new Callback<ResponseResult<KnowledgeData>>() {
            @Override
            public void onSuccess(ResponseResult<KnowledgeData> dataResponseResult) {
                RepositoryDataModel dataModel = $model();
                dataModel.setSuccessful(true);
                dataModel.setMessageAlert(false);
                KnowledgeData data = dataResponseResult.getData();
                // The data may be null here; it is stored as is, so readers of the current
                // knowledge data must cope with null even after a success.
                dataModel.setCurrentKnowledgeData(data);
                CommonUtils.get().accept(consumer, dataModel);
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                RepositoryDataModel dataModel = $model();
                // Failure clears any previous list, puts the text from getErrorMessage in the
                // message and marks it for display as a toast.
                dataModel.setCurrentKnowledgeData(null);
                dataModel.setMessage(getErrorMessage(errorResult));
                dataModel.setMessageType(DataModel.MessageType.Toast);
                dataModel.setSuccessful(false);
                CommonUtils.get().accept(consumer, dataModel);
            }
        });
    }

    @Override
    public void searchData(final ExecuteConsumer<RepositoryDataModel> consumer, String dtType, String keyword) {

        KnowledgeListRequestEntity entity = new KnowledgeListRequestEntity();
        // Empty or null inputs become null so the request carries no value for them: for example
        // dtType "" and keyword "brake" give dtType null and other parameter "brake".
        dtType = TextUtils.isEmpty(dtType) ? null : dtType;
        keyword = TextUtils.isEmpty(keyword) ? null : keyword;
        entity.setDtType(dtType);
        entity.setOtherParam(keyword);

        ServiceApiManager.getInstance().put(knowledgeAction().getList(entity))
                .execute(new Callback<ResponseResult<KnowledgeData>>() {
                    @Override
                    public void onSuccess(ResponseResult<KnowledgeData> dataResponseResult) {
                        // Same handling as initData: success flag set, alert flag cleared, page
                        // data stored even when null.
                        RepositoryDataModel dataModel = $model();
                        dataModel.setSuccessful(true);
                        dataModel.setMessageAlert(false);
                        KnowledgeData data = dataResponseResult.getData();
                        dataModel.setCurrentKnowledgeData(data);
                        CommonUtils.get().accept(consumer, dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // Failure clears the list and queues a toast with the error text, matching
                        // initData.
                        RepositoryDataModel dataModel = $model();
                        dataModel.setCurrentKnowledgeData(null);
                        dataModel.setMessage(getErrorMessage(errorResult));
                        dataModel.setMessageType(DataModel.MessageType.Toast);
                        dataModel.setSuccessful(false);
                        CommonUtils.get().accept(consumer, dataModel);

                    }
                });
    }

    @Override
    public void getDetailById(final ExecuteConsumer<RepositoryDataModel> consumer, long kno) {
        // Loads one entry by its number; the message from the response is kept alongside the
        // detail.
        ServiceApiManager.getInstance().put(knowledgeAction().getGet(kno))
                .execute(new Callback<ResponseResult<KnowledgeDetailData>>() {
                    @Override
                    public void onSuccess(ResponseResult<KnowledgeDetailData> dataResponseResult) {
                        RepositoryDataModel dataModel = $model();
                        dataModel.setMessage(dataResponseResult.getMsg());
                        dataModel.setSuccessful(true);
                        dataModel.setMessageAlert(false);
                        dataModel.setCurrentDetail(dataResponseResult.getData());
                        CommonUtils.get().accept(consumer, dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        RepositoryDataModel dataModel = $model();
                        dataModel.setSuccessful(false);
                        dataModel.setMessage(getErrorMessage(errorResult));
                        dataModel.setMessageType(DataModel.MessageType.Toast);
                        // Unlike the list calls, failure stores an empty detail object rather than
                        // null, so a failed load never leaves a null detail.
                        dataModel.setCurrentDetail(new KnowledgeDetailData());
                        CommonUtils.get().accept(consumer, dataModel);
                    }
                });
    }

    @Override
    public void getNumByDtcode(final ExecuteConsumer<Integer> consumer, String key) {
        // Counts entries matching key by sending it as the other parameter, the same field
        // initData uses for its code filter.
        KnowledgeListRequestEntity entity = new KnowledgeListRequestEntity();
        entity.setOtherParam(key);
        ServiceApiManager.getInstance().put(knowledgeAction().getList(entity)).execute(new Callback<ResponseResult<KnowledgeData>>() {
            @Override
            public void onSuccess(ResponseResult<KnowledgeData> dataResponseResult) {
                KnowledgeData data = dataResponseResult.getData();
                // The count is the size of the returned content only: for example a page whose
                // content holds 3 entries yields 3, and a null body or null content yields 0.
                List<KnowledgeEntity> list = data == null ? null : data.getContent();
                CommonUtils.get().accept(consumer, list == null ? 0 : list.size());
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
                // Failure is reported as 0, so callers cannot tell an error apart from no matches.
                CommonUtils.get().accept(consumer, 0);
            }
        });
    }

    @Override
    public void getCommonPhonemon(ExecuteConsumer<RepositoryDataModel> consumer) {
        // Requests the list of frequently used types; success stores whatever list came back,
        // possibly null.
        ServiceApiManager.getInstance().put(knowledgeAction().getTop5DtType())
                .execute(new Callback<ResponseResult<List<String>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<String>> data) {
                        RepositoryDataModel dataModel = $model();
                        dataModel.setCommonPhonemone(data.getData());
                        CommonUtils.get().accept(consumer, dataModel);
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        // Failure clears the stored list; neither branch touches the success flag
                        // or the message.
                        RepositoryDataModel dataModel = $model();
                        dataModel.setCommonPhonemone(null);
                        CommonUtils.get().accept(consumer, dataModel);
                    }
                });
    }

    /**
     * Goes through the provider singleton on every call; the provider keeps its action once
     * created, so repeated calls return that same object.
     */
    protected IKnowledgeAction knowledgeAction() {
        return KnowledgeApiProviderImpl.getInstance().IKnowledgeAction();
    }

}
