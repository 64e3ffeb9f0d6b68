/*
 * Serves diagnostic trouble code screens from a VHG cloud service: reading and clearing codes,
 * selecting a code and loading its freeze frame and xset detail, and looking up parts, function
 * and fault phenomena lists. Five operations return a DataModelObservable built in three stages.
 * The subscribe step updates the DtcInfoDataModel from $model() and issues a $service() request,
 * handing the emitter to a ResponseResultCallback. A remote stage then sends a
 * DtcControllerHandler method message built from that model, and a last stage passes the model to
 * a DefaultDtcControllerDelegate. Read and clear requests take their indexes from the
 * VHGCacheManager singleton, whose type lists initDtcType sets; the list lookups report through an
 * ExecuteConsumer instead.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bean.DtcFaultPhenomenaBean;
import com.zendador.cloud.platform.strategy.core.bean.DtcFunctionBean;
import com.zendador.cloud.platform.strategy.core.bean.PartsAndFailureModeBean;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultDtcControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.repository.action.impl.DtcActionImpl;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGFaultCodeDetailEntity;
import com.zendador.cloud.platform.vhg.technician.tools.VHGCacheManager;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * The annotations declare that this controller works on a DtcInfoDataModel, needs the DtcCode role
 * power, and is registered under the name dtcController. The model type also matches the generic
 * parameter given to the base class.
 */
@RequiresDataModel(DtcInfoDataModel.class)
@RequiresRoleModule(power = PowerType.DtcCode)
@Controller(name = "dtcController")
public class DefaultVHGDtcInfoControllerImpl extends VHGAbstractDetectionController<DtcInfoDataModel> implements RmiDtcController {

    /**
     * Receives the model in the last stage of the read, clear, select and freeze frame pipelines.
     * It is constructed with this controller as its argument. closeItem and getFunction do not
     * pass through it.
     */
    protected DefaultDtcControllerDelegate delegate = new DefaultDtcControllerDelegate(this);

    /**
     * Fetches the codes for the given type in the subscribe step, mirrors the resulting model to
     * the remote side as a ReadDtcMethod message, and then gives type and model to the delegate.
     * Nothing here calls the emitter directly; it is passed to ResponseResultCallback.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readDtc(final DtcType dtcType) {
        return DataModelObservable
                .put(new ObservableOnSubscribe<DtcInfoDataModel>() {
                    @Override
                    public void subscribe(@NonNull final ObservableEmitter<DtcInfoDataModel> emitter) {
                        // Resets the model before the request, so values left by an earlier read,
                        // clear or selection are not mixed into the new list. What exactly gets
                        // reset is decided by ObservableModelAssistant.
                        ObservableModelAssistant.clearModel($model());

                        // The request parameter is the read index that VHGCacheManager holds for
                        // this type, turned into a string. clearDtc asks the same manager for a
                        // separate clear index instead.
                        $service()
                                .put($vhgApi().faultCodeAction().getFaultCode(String.valueOf(VHGCacheManager.getInstance().getReadIndex(dtcType))))
                                .execute(new ResponseResultCallback<ResponseResult<List<DtcInfoEntity>>>(emitter) {
                                    @Override
                                    protected void onSuccessResult(ResponseResult<List<DtcInfoEntity>> responseResult) {
                                        DtcInfoDataModel dataModel = $model();
                                        List<DtcInfoEntity> dtcItems = responseResult.getData();
                                        // A null or empty list is not treated as an error. The
                                        // model gets an Alert carrying the type's description
                                        // text, and the list is still stored below, so both the
                                        // message and the empty result are set.
                                        if (Check.isEmpty(dtcItems)) {
                                            dataModel.setMessage(ResourcesHelper.get().getDescription(getContext(), dtcType));
                                            dataModel.setMessageType(DataModel.MessageType.Alert);
                                        }

                                        // The type is recorded on every successful response,
                                        // whether the list is empty or not.
                                        dataModel.setSelectedDtcType(dtcType);
                                        dataModel.setDtcItems(dtcItems);
                                    }
                                });
                    }
                }).transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // Every model reaching this stage is sent to the remote side, wrapped in a
                        // ReadDtcMethod, over the remote conversation from ConversationFactory.
                        // The other operations repeat this pattern with their own method types.
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.ReadDtcMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                }).transform(new SupportDataModelFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // Passes the method argument rather than the type stored on the model, so
                        // the delegate gets it even when setSelectedDtcType was never reached.
                        delegate.acceptReadDtc(dtcType, dataModel);
                    }
                });
    }

    /**
     * Clears the codes of the given type on the service and reports the outcome as an Alert
     * message on the model. Unlike readDtc, it does not reset the whole model, so the current code
     * list stays until the success branch decides about it.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> clearDtc(final DtcType dtcType){
        return DataModelObservable
                .put(new ObservableOnSubscribe<DtcInfoDataModel>() {
                    @Override
                    public void subscribe(@NonNull final ObservableEmitter<DtcInfoDataModel> emitter) {
                        // Freeze frame and xset detail are dropped before the request, so they end
                        // up null after both a successful and a failed clear.
                        $model().setFreezeFrames(null);
                        $model().setXsets(null);

                        $service()
                                .put($vhgApi().faultCodeAction().clearFaultCode(String.valueOf(VHGCacheManager.getInstance().getClearIndex(dtcType))))
                                .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                                    @Override
                                    protected void onSuccessResult(ResponseResult<String> responseResult) {
                                        DtcInfoDataModel dataModel = $model();
                                        String message = responseResult.getMsg();

                                        dataModel.setMessageType(DataModel.MessageType.Alert);
                                        // Server text takes priority. Only a null or empty message
                                        // falls back to the localized clear description, with true
                                        // passed here and false passed in onErrorResult.
                                        dataModel.setMessage(TextUtils.isEmpty(message)
                                                ? ResourcesHelper.get().getClearDtcDescription(getContext(), dtcType, true)
                                                : message);

                                        // Type E keeps its list after a successful clear, while
                                        // every other type has its list set to null. For example,
                                        // clearing E leaves the shown codes in place, but clearing
                                        // any other type empties them.
                                        if (dtcType != DtcType.E) {
                                            dataModel.setDtcItems(null);
                                        }
                                    }

                                    @Override
                                    protected void onErrorResult(ErrorResult error) {
                                        DtcInfoDataModel dataModel = $model();
                                        String message = error.getMessage();

                                        dataModel.setMessage(TextUtils.isEmpty(message)
                                                ? ResourcesHelper.get().getClearDtcDescription(getContext(), dtcType, false)
                                                : message);

                                        dataModel.setMessageType(DataModel.MessageType.Alert);
                                    }
                                });
                    }
                }).transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.ClearDtcMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                }).transform(new SupportDataModelFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // As in readDtc, the delegate receives the method argument, not a type
                        // read back from the model.
                        delegate.appceptClearDtc(dtcType, dataModel);
                    }
                });
    }

    /**
     * Selects a code from the model's source list and loads its freeze frame and xset detail. A
     * null or empty recordId means reselecting the item already held by the model. When no match
     * is found, the service is not called.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> selectDtcItem(String recordId) {
        return DataModelObservable
                .put(new ObservableOnSubscribe<DtcInfoDataModel>() {
                    @Override
                    public void subscribe(@NonNull final ObservableEmitter<DtcInfoDataModel> emitter) {
                        String selectedId = recordId;
                        DtcInfoEntity selectedItemData = null;
                        final DtcInfoDataModel dataModel = $model();
                        // With no id given, the id of the currently selected item is reused, so a
                        // call with null or an empty string refreshes the current selection. If
                        // nothing is selected either, selectedId stays empty and the lookup below
                        // is skipped.
                        if (TextUtils.isEmpty(selectedId)) {
                            DtcInfoEntity temp = dataModel.getSelectedItem();
                            if (temp != null) {
                                selectedId = temp.id;
                                dataModel.setSelectedItemId(selectedId);
                            }
                        }

                        // Selection and detail are reset before the lookup, so a failed lookup
                        // leaves no earlier item, freeze frames or xsets on the model.
                        if (!TextUtils.isEmpty(selectedId)) {
                            dataModel.setSelectedItemId(selectedId);
                            dataModel.setSelectedItem(null);
                            dataModel.setFreezeFrames(null);
                            dataModel.setXsets(null);

                            // Matching ignores case and stops at the first hit, so a requested id
                            // "ab12" selects an entry whose id is "AB12". Only entries from
                            // getSource are searched, and an id missing from that list takes the
                            // invalid-code path.
                            List<DtcInfoEntity> source = dataModel.getSource();
                            if (source != null && source.size() > 0) {
                                for (DtcInfoEntity dtcItem : source) {
                                    if (dtcItem.id.equalsIgnoreCase(selectedId)) {
                                        dataModel.setSelectedItem(dtcItem);
                                        selectedItemData = dtcItem;
                                        break;
                                    }
                                }
                            }
                        }

                        // Reached either with no id at all or with an id absent from the source
                        // list. The model is emitted here with an invalid-code Alert and
                        // successful set to false, because no service callback will deliver it.
                        if (selectedItemData == null) {
                            dataModel.setSuccessful(Boolean.FALSE);
                            dataModel.setMessage(getContext().getString(R.string.dialog_message_invalid_dtc_code));
                            dataModel.setMessageType(DataModel.MessageType.Alert);

                            emitter.onNext(dataModel);
                            return;
                        }

                        // The detail request uses the resolved id, which may be the fallback from
                        // the current selection rather than recordId.
                        $service()
                                .put($vhgApi().faultCodeAction().getFaultCodeDetail(selectedId))
                                .execute(new ResponseResultCallback<ResponseResult<VHGFaultCodeDetailEntity>>(emitter) {
                                    @Override
                                    protected void onSuccessResult(ResponseResult<VHGFaultCodeDetailEntity> responseResult) {
                                        VHGFaultCodeDetailEntity temp = responseResult.getData();
                                        // A response without data returns early. Freeze frames and
                                        // xsets then stay null, because they were cleared before
                                        // the lookup.
                                        if (temp == null) {
                                            return;
                                        }

                                        DtcInfoDataModel dataModel = $model();
                                        dataModel.setFreezeFrames(temp.getFrameinfos());
                                        dataModel.setXsets(temp.getXsetinfos());
                                    }
                                });
                    }
                }).transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.SelectDtcItemMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                }).transform(new SupportDataModelFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // A missing selection, as after the invalid-code path, is replaced by an
                        // empty DtcInfoEntity, so the delegate is not handed null at this point.
                        DtcInfoEntity selectItem = dataModel.getSelectedItem();
                        if (selectItem == null) {
                            selectItem = new DtcInfoEntity();
                        }

                        delegate.appceptSelectDtcItem(selectItem, dataModel);
                    }
                });
    }

    /**
     * 读取冻结帧
     *
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readFreezeFrame(final DtcType dtcType) {
        // Issues the same request as readDtc, with the same read index, model reset and empty-list
        // Alert. It differs only in the remote message, ReadFreezeFrameMethod, and in the delegate
        // call at the end.
        return DataModelObservable
                .put(new ObservableOnSubscribe<DtcInfoDataModel>() {
                    @Override
                    public void subscribe(@NonNull final ObservableEmitter<DtcInfoDataModel> emitter) {
                        ObservableModelAssistant.clearModel($model());

                        $service()
                                .put($vhgApi().faultCodeAction().getFaultCode(String.valueOf(VHGCacheManager.getInstance().getReadIndex(dtcType))))
                                .execute(new ResponseResultCallback<ResponseResult<List<DtcInfoEntity>>>(emitter) {
                                    @Override
                                    protected void onSuccessResult(ResponseResult<List<DtcInfoEntity>> responseResult) {
                                        DtcInfoDataModel dataModel = $model();
                                        List<DtcInfoEntity> dtcItems = responseResult.getData();
                                        if (Check.isEmpty(dtcItems)) {
                                            dataModel.setMessage(ResourcesHelper.get().getDescription(getContext(), dtcType));
                                            dataModel.setMessageType(DataModel.MessageType.Alert);
                                        }

                                        dataModel.setSelectedDtcType(dtcType);
                                        dataModel.setDtcItems(dtcItems);
                                    }
                                });
                    }
                }).transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.ReadFreezeFrameMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                }).transform(new SupportDataModelFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        delegate.appceptReadFreezeFrame(dtcType, dataModel);
                    }
                });
    }

    /**
     * 选择冻结帧数据项
     *
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> readSubFreezeFrame(final String itemId) {
        // Loads freeze frame and xset detail for itemId without checking it against the source
        // list and without changing the selected item. The delegate stage therefore sees whatever
        // item selectDtcItem left selected, or an empty entity.
        return DataModelObservable
                .put(new ObservableOnSubscribe<DtcInfoDataModel>() {
                    @Override
                    public void subscribe(@NonNull final ObservableEmitter<DtcInfoDataModel> emitter) {
                        // Only the id is replaced. Unlike selectDtcItem, the old freeze frames and
                        // xsets are not cleared first, so a response without data leaves the
                        // previous detail on the model.
                        $model().setSelectedItemId(itemId);

                        $service()
                                .put($vhgApi().faultCodeAction().getFaultCodeDetail(itemId))
                                .execute(new ResponseResultCallback<ResponseResult<VHGFaultCodeDetailEntity>>(emitter) {
                                    @Override
                                    protected void onSuccessResult(ResponseResult<VHGFaultCodeDetailEntity> responseResult) {
                                        VHGFaultCodeDetailEntity temp = responseResult.getData();
                                        if (temp == null) {
                                            return;
                                        }

                                        DtcInfoDataModel dataModel = $model();
                                        dataModel.setFreezeFrames(temp.getFrameinfos());
                                        dataModel.setXsets(temp.getXsetinfos());
                                    }
                                });
                    }
                }).transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.ReadSubFreezeFrameMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                }).transform(new SupportDataModelFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // Falls back to an empty DtcInfoEntity when nothing is selected, in the
                        // same way as selectDtcItem.
                        DtcInfoEntity itemData = dataModel.getSelectedItem();
                        if (itemData == null) {
                            itemData = new DtcInfoEntity();
                        }

                        delegate.appceptReadSubFreezeFrame(itemData, dataModel);
                    }
                });
    }

    /**
     * 关闭冻结帧数据项
     *
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> closeItem() {
        // Drops the selection and its detail locally, with no service request, and emits the model
        // straight away.
        return DataModelObservable
                .put(new ObservableOnSubscribe<DtcInfoDataModel>() {
                    @Override
                    public void subscribe(@NonNull final ObservableEmitter<DtcInfoDataModel> emitter) {
                        DtcInfoDataModel dataModel = $model();
                        dataModel.setSelectedItemId(null);
                        dataModel.setSelectedItem(null);
                        dataModel.setFreezeFrames(null);
                        dataModel.setXsets(null);
                        emitter.onNext(dataModel);

                    }
                }).transform(new RemoteConversationFunc<DtcInfoDataModel>() {
                    @Override
                    protected void accept(DtcInfoDataModel dataModel) {
                        // The remote side does not receive the cleared model. A fresh
                        // DtcInfoDataModel marked successful is sent instead, carrying no code
                        // list or selection. No delegate stage follows this transform.
                        dataModel = new DtcInfoDataModel();
                        dataModel.setSuccessful(true);
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new DtcControllerHandler.Methods.CloseItemMethod(dataModel))
                                .withResponse()
                                .get();

                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                    }
                });
    }

    /**
     * Stores both type lists in the VHGCacheManager singleton, the same object that readDtc,
     * readFreezeFrame and clearDtc query for their indexes. The chained call relies on
     * setEcuReadDtcTypes returning the manager.
     */
    @Override
    public void initDtcType(List<DtcType> readDtcTypes, List<DtcType> clearDtcTypes) {
        //定制功能：读清索引值不同
        VHGCacheManager.getInstance()
                .setEcuReadDtcTypes(readDtcTypes)
                .setEcuClearDtcTypes(clearDtcTypes);
    }

    /**
     * Uses a callback rather than an observable. The parts and failure mode list for detectSerial
     * is written into the model, and the model goes to consumer on both success and failure, with
     * successful telling the two outcomes apart.
     */
    @Override
    public void getPartsList(ExecuteConsumer<DtcInfoDataModel> consumer, String detectSerial) {
        ServiceApiManager serviceApiManager = $service();
        DtcActionImpl dtcAction = new DtcActionImpl();
        serviceApiManager.put(dtcAction.getPartsList(detectSerial))
                .execute(new Callback<ResponseResult<List<PartsAndFailureModeBean>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<PartsAndFailureModeBean>> result) {
                        DtcInfoDataModel resultModel = $model();
                        resultModel.setSuccessful(true);
                        // The server message is stored even on success, so it may be null or empty
                        // there.
                        resultModel.setMessage(result.getMsg());
                        resultModel.setPartsBean(result.getData());

                        CommonUtils.get().accept(consumer, resultModel);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        DtcInfoDataModel resultModel = $model();
                        resultModel.setSuccessful(false);
                        // The failure path does not touch the parts list; it only sets successful
                        // to false and the error text.
                        resultModel.setMessage(getErrorMessage(error));

                        CommonUtils.get().accept(consumer, resultModel);
                    }
                });
    }

    /**
     * Wraps the function list request in an observable, but the emitter is not referenced, so
     * results reach the caller only through consumer. The request is issued from within the
     * subscribe callback.
     */
    @Override
    public DataModelObservable<DtcInfoDataModel> getFunction(final ExecuteConsumer<DtcInfoDataModel> consumer) {
        return DataModelObservable
                .put(new ObservableOnSubscribe<DtcInfoDataModel>() {
                    @Override
                    public void subscribe(@NonNull final ObservableEmitter<DtcInfoDataModel> emitter) {
                        // Gets the manager through ServiceApiManager.getInstance(), where the
                        // other methods use $service().
                        ServiceApiManager serviceApiManager = ServiceApiManager.getInstance();
                        DtcActionImpl dtcAction = new DtcActionImpl();
                        serviceApiManager.put(dtcAction.getFunctionList())
                                .execute(new Callback<ResponseResult<List<DtcFunctionBean>>>() {
                                    @Override
                                    public void onSuccess(ResponseResult<List<DtcFunctionBean>> result) {
                                        DtcInfoDataModel resultModel = $model();
                                        resultModel.setSuccessful(true);
                                        resultModel.setMessage(result.getMsg());
                                        resultModel.setDtcFunctionBean(result.getData());

                                        CommonUtils.get().accept(consumer, resultModel);
                                    }

                                    @Override
                                    public void onFailure(ErrorResult error) {
                                        DtcInfoDataModel resultModel = $model();
                                        resultModel.setSuccessful(false);
                                        resultModel.setMessage(getErrorMessage(error));

                                        CommonUtils.get().accept(consumer, resultModel);
                                    }
                                });
                    }
                });
    }

    /**
     * Follows the same callback pattern as getPartsList, looking up fault phenomena by key and
     * storing them with setDtcFaultPhenomenaBean before calling consumer.
     */
    @Override
    public void getFaultPhenomena(String key, ExecuteConsumer<DtcInfoDataModel> consumer) {
        ServiceApiManager serviceApiManager = $service();
        DtcActionImpl dtcAction = new DtcActionImpl();
        serviceApiManager.put(dtcAction.getFaultPhenomenaList(key))
                .execute(new Callback<ResponseResult<List<DtcFaultPhenomenaBean>>>() {
                    @Override
                    public void onSuccess(ResponseResult<List<DtcFaultPhenomenaBean>> result) {
                        DtcInfoDataModel resultModel = $model();
                        resultModel.setSuccessful(true);
                        resultModel.setMessage(result.getMsg());
                        resultModel.setDtcFaultPhenomenaBean(result.getData());

                        CommonUtils.get().accept(consumer, resultModel);
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        DtcInfoDataModel resultModel = $model();
                        resultModel.setSuccessful(false);
                        // As in the other lookups, the failure path leaves the phenomena list as
                        // it is and only reports the error text through the consumer.
                        resultModel.setMessage(getErrorMessage(error));

                        CommonUtils.get().accept(consumer, resultModel);
                    }
                });
    }
}
