/*
 * Issues the knowledge-repository network requests and reports their outcomes through one
 * RepositoryNewDataModel. Each public method takes the model from $model(), builds a request from
 * one of two action providers and hands it to the ServiceApiManager singleton. In the callback it
 * writes either the payload or the error message into that same model, then passes the model to
 * the caller's ExecuteConsumer through CommonUtils. Each request has its own payload field, but
 * the successful flag and message fields are shared, so a consumer should read them in its own
 * callback. Brand, series and model lookups return untyped objects that objToList narrows to
 * KnowledgeDfData lists.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.controller.impl;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.KnowledgeNewListRequestEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDfData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeLogData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeNewData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.IKnowledgeNewVehicleInfoAction;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.KnowledgeNewApiProviderImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.provider.impl.KnowledgeNewVehicleInfoApiProviderImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the controller to RepositoryNewDataModel for the base AbstractController and registers it
 * under the name repositoryNewController.
 */
@RequiresDataModel(RepositoryNewDataModel.class)
@Controller(name = "repositoryNewController")
public class RepositoryNewController extends AbstractController<RepositoryNewDataModel>
        implements RmiRepositoryNewController {

    /**
     * Starts the observable returned by initDataModel while the controller is being built, so the
     * data-model setup runs before any request method can call $model().
     */
    public RepositoryNewController(){
        initDataModel().execute();
    }

    /**
     * Returns the base class's observable unchanged; the constructor is its only caller shown
     * here.
     */
    @Override
    public DataModelObservable<RepositoryNewDataModel> initDataModel() {
        return super.getDataModel();
    }

    /**
     * Searches the repository with the filters in entity, and is the only request here that passes
     * a Context to its action. On success the KnowledgeNewData payload replaces the current
     * knowledge data; on failure that field is set to null, so the consumer never sees an earlier
     * result next to the error.
     */
    @Override
    public void searchRepositoryData(final Context context, final ExecuteConsumer<RepositoryNewDataModel> consumer , final KnowledgeNewListRequestEntity entity) {
        // Captured once before the request; both anonymous callbacks close over this final
        // reference and change this same instance.
        final RepositoryNewDataModel model = $model();
        ServiceApiManager
                .getInstance()
                .put(knowledgeNewAction().searchRepositoryData(context,entity))
                .execute(new Callback<ResponseResult<KnowledgeNewData>>(){
                    @Override
                    public void onSuccess(ResponseResult<KnowledgeNewData> value) {
                        // Success clears the alert flag but leaves messageType and message as an
                        // earlier failure set them, so consumers should check successful before
                        // showing a message.
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        model.setCurrentKnowledgeData(value.getData());
                        // The model is filled in before the consumer runs, so the consumer reads
                        // the fields from this response.
                        CommonUtils.get().accept(consumer, model);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        model.setCurrentKnowledgeData(null);
                        model.setSuccessful(false);
                        model.setMessageType(DataModel.MessageType.Toast);
                        // getErrorMessage is inherited from the superclass chain and turns the
                        // ErrorResult into the text shown as a toast.
                        model.setMessage(getErrorMessage(error));
                        CommonUtils.get().accept(consumer, model);
                    }
                });
    }

    @Override
    public void searchRecentlyData(ExecuteConsumer<RepositoryNewDataModel> consumer, final String keyWord, final int page) {
        final RepositoryNewDataModel model = $model();
        ServiceApiManager
                .getInstance()
                .put(knowledgeNewAction().searchRecentlyData(keyWord,page))
                .execute(new Callback<ResponseResult<KnowledgeLogData>>(){
                    @Override
                    public void onSuccess(ResponseResult<KnowledgeLogData> value) {
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        // History goes to browHistoryKnowledgeData, a different field from the
                        // search results, so loading history leaves searchRepositoryData's result
                        // in place.
                        model.setBrowHistoryKnowledgeData(value.getData());
                        CommonUtils.get().accept(consumer, model);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        // Failure clears the history so an old page is not delivered together with
                        // this error.
                        model.setBrowHistoryKnowledgeData(null);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getErrorMessage(error));
                        model.setSuccessful(false);
                        CommonUtils.get().accept(consumer, model);
                    }
                });
    }

    @Override
    public void searchByBrand(ExecuteConsumer<RepositoryNewDataModel> consumer) {
        final RepositoryNewDataModel model = $model();
        ServiceApiManager
                .getInstance()
                .put(knowledgeNewVehicleInfoAction().searchByBrand())
                .execute(new Callback<Object>(){
                    @Override
                    public void onSuccess(Object object) {
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        // The vehicle-info callbacks are typed Object, so the payload is converted
                        // only when it is a List; any other shape leaves the previous brand list
                        // in place while still reporting success.
                        if(object instanceof List){
                            // objToList returns null for a List that is not an ArrayList, and in
                            // that case the brand list is cleared.
                            model.setKnowledgeBrandsDataList(objToList(object,KnowledgeDfData.class));
                        }
                        CommonUtils.get().accept(consumer, model);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        model.setSuccessful(false);
                        model.setKnowledgeBrandsDataList(null);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getErrorMessage(error));
                        CommonUtils.get().accept(consumer, model);
                    }
                });
    }

    @Override
    public void searchBySeries(final String brandId, ExecuteConsumer<RepositoryNewDataModel> consumer) {
        final RepositoryNewDataModel model = $model();
        ServiceApiManager
                .getInstance()
                .put(knowledgeNewVehicleInfoAction().searchBySeries(brandId))
                .execute(new Callback<Object>(){
                    @Override
                    public void onSuccess(Object object) {
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        // Same conversion as in searchByBrand: a payload that is not a List keeps
                        // the earlier series list while successful becomes true.
                        if(object instanceof List){
                            model.setKnowledgeSeriesDataList(objToList(object,KnowledgeDfData.class));
                        }
                        CommonUtils.get().accept(consumer, model);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        model.setKnowledgeSeriesDataList(null);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getErrorMessage(error));
                        model.setSuccessful(false);
                        CommonUtils.get().accept(consumer, model);
                    }
                });
    }

    @Override
    public void searchByModel(String brandCode, String seriesCode, ExecuteConsumer<RepositoryNewDataModel> consumer) {
        final RepositoryNewDataModel model = $model();
        ServiceApiManager
                .getInstance()
                .put(knowledgeNewVehicleInfoAction().searchByModel(brandCode,seriesCode))
                .execute(new Callback<Object>(){
                    @Override
                    public void onSuccess(Object object) {
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        if(object instanceof List){
                            model.setKnowledgeVehicleModelDataList(objToList(object,KnowledgeDfData.class));
                        }
                        CommonUtils.get().accept(consumer, model);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        model.setKnowledgeVehicleModelDataList(null);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getErrorMessage(error));
                        model.setSuccessful(false);
                        CommonUtils.get().accept(consumer, model);
                    }
                });
    }

    @Override
    public void getTagData(ExecuteConsumer<RepositoryNewDataModel> consumer) {
        final RepositoryNewDataModel model = $model();
        ServiceApiManager
                .getInstance()
                .put(knowledgeNewAction().getRepositoryTabData())
                .execute(new Callback<ResponseResult<List<KnowledgeTagData>>>(){
                    @Override
                    public void onSuccess(ResponseResult<List<KnowledgeTagData>> value) {
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        model.setTagDataList(value.getData());
                        CommonUtils.get().accept(consumer, model);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        model.setTagDataList(null);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getErrorMessage(error));
                        model.setSuccessful(false);
                        CommonUtils.get().accept(consumer, model);
                    }
                });
    }

    @Override
    public void addRecentlyRecord(long id, ExecuteConsumer<RepositoryNewDataModel> consumer) {
        final RepositoryNewDataModel model = $model();
        ServiceApiManager
                .getInstance()
                .put(knowledgeNewAction().addRecentlyRecordData(id))
                .execute(new Callback<ResponseResult<ResponseResult>>(){
                    @Override
                    public void onSuccess(ResponseResult<ResponseResult> value) {
                        // The outcome is reported through the addRecentlyRecord flag, true here
                        // and false on failure, alongside the shared successful flag.
                        model.setAddRecentlyRecord(true);
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        CommonUtils.get().accept(consumer, model);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        model.setAddRecentlyRecord(false);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getErrorMessage(error));
                        model.setSuccessful(false);
                        CommonUtils.get().accept(consumer, model);
                    }
                });
    }

    @Override
    public void clearRecentlyRecord(ExecuteConsumer<RepositoryNewDataModel> consumer) {
        final RepositoryNewDataModel model = $model();
        ServiceApiManager
                .getInstance()
                .put(knowledgeNewAction().deleteSearchRecentlyData())
                .execute(new Callback<ResponseResult<ResponseResult>>(){
                    @Override
                    public void onSuccess(ResponseResult<ResponseResult> value) {
                        // Neither callback touches browHistoryKnowledgeData, so history loaded
                        // earlier stays in the model until searchRecentlyData runs again.
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        CommonUtils.get().accept(consumer, model);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getErrorMessage(error));
                        model.setSuccessful(false);
                        CommonUtils.get().accept(consumer, model);
                    }
                });
    }

    @Override
    public void getDetailData(ExecuteConsumer<RepositoryNewDataModel> consumer, long id) {
        final RepositoryNewDataModel model = $model();
        ServiceApiManager
                .getInstance()
                .put(knowledgeNewAction().getDetailData(id))
                .execute(new Callback<ResponseResult<KnowledgeDetailData>>(){
                    @Override
                    public void onSuccess(ResponseResult<KnowledgeDetailData> value) {
                        model.setSuccessful(true);
                        model.setMessageAlert(false);
                        model.setKnowledgeDetailData(value.getData());
                        CommonUtils.get().accept(consumer, model);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        model.setSuccessful(false);
                        // Clearing the field on failure keeps the details from an earlier id out
                        // of the model.
                        model.setKnowledgeDetailData(null);
                        model.setMessageType(DataModel.MessageType.Toast);
                        model.setMessage(getErrorMessage(error));
                        CommonUtils.get().accept(consumer, model);
                    }
                });
    }

    /**
     * Looked up from the provider singleton on every call rather than kept in a field; used by the
     * brand, series and model requests.
     */
    protected IKnowledgeNewVehicleInfoAction knowledgeNewVehicleInfoAction() {
        return KnowledgeNewVehicleInfoApiProviderImpl.getInstance().IKnowledgeNewVehicleInfoAction();
    }

    /**
     * Same per-call lookup for the general knowledge actions, which the other six request methods
     * use.
     */
    protected IKnowledgeNewAction knowledgeNewAction() {
        return KnowledgeNewApiProviderImpl.getInstance().IKnowledgeNewAction();
    }

    /**
     * Copies an untyped list into a new List<T>, casting each element with clazz. For example, an
     * ArrayList holding two KnowledgeDfData entries yields a new two-element list, and an empty
     * ArrayList yields an empty list, not null.
     */
    public <T> List<T> objToList(Object object, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // Only ArrayList is accepted; any other List implementation, or null, falls through to the
        // null return.
        if (object instanceof ArrayList<?>) {
            for (Object o : (List<?>) object) {
                // Class.cast lets null elements through and throws ClassCastException on an
                // element of another type; that exception leaves onSuccess before the consumer is
                // called, after successful has already been set to true.
                list.add(clazz.cast(o));
            }
            return list;
        }
        return null;
    }
}
