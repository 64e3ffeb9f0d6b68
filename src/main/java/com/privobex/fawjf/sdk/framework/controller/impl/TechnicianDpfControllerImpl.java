/*
 * Reads type-A fault codes from the vehicle box and fills in their descriptions from a remote
 * lookup before handing one DpfDataModel to subscribers. readDtc first records which ECU code
 * types to read and then runs the box read. On success it passes the codes to
 * matchDtcInfoDescribe; on failure it builds an alert message. matchDtcInfoDescribe stores the
 * codes on the shared model, asks the service for titles keyed by the target ECU's style and
 * model, and writes matching descriptions back into those same items. The dtcInfoMap field holds
 * the latest lookup response, keyed by code.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDpfControllerImpl;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.DtcInfoActionImpl;
import com.privobex.fawjf.sdk.domain.DtcTitleEntity;

import java.util.ArrayList;
import java.util.List;

public class TechnicianDpfControllerImpl extends DefaultDpfControllerImpl {

    /**
     * Code-to-title map for the latest lookup. getDtcInfoMap creates it lazily, and each lookup
     * clears it before the request, so entries from an earlier response are dropped before new
     * ones arrive.
     */
    ArrayMap<String, DtcTitleEntity> dtcInfoMap;

    @Override
    public DataModelObservable<DpfDataModel> readDtc() {
        // Records the code types for the ECU read on the shared holder before the box read starts,
        // derived from the type-A name.
        CarBoxDataHolder.getInstance().setEcuReadDtcTypes(DtcOperationHelper.getReadDtcTypes(DtcType.A.getTypeName()));
        return DataModelObservable
                .<DpfDataModel>put(emitter -> $carbox().getDtcInfoAction().readDtc(DtcType.A).execute(result -> {
                    if (result.enOK) {
                        matchDtcInfoDescribe(result.infos)
                                .execute(model -> {
                                    if (!model.isSuccessful()) {
                                        String message = model.getMessage();
                                        if (!TextUtils.isEmpty(message)) {
                                            model.setMessage("故障查询：" + message);
                                            model.setMessageType(DataModel.MessageType.Toast);
                                        }
                                    }
                                    // Success is set after the lookup, so a failed description
                                    // lookup surfaces only as a toast while the codes read from
                                    // the box still count as a successful read.
                                    model.setSuccessful(true);
                                    emitter.onNext(model);
                                    emitter.onComplete();
                                });
                    } else {
                        DpfDataModel result2 = $model();
                        // Builds the failure text in three ways: an empty message becomes a fixed
                        // text, a message already containing the word for fault code is kept as
                        // is, and anything else gets a prefix. For example, "timeout" becomes
                        // "获取故障码：timeout".
                        result2.setMessage(TextUtils.isEmpty(result.message)
                                ? "获取故障码失败"
                                : (result.message.contains("故障码") ? result.message : ("获取故障码：" + result.message)));
                        result2.setMessageAlert(true);
                        result2.setSuccessful(false);
                        emitter.onNext(result2);
                        emitter.onComplete();
                    }
                }));
    }

    /**
     * Creates the map on first use so the lookup can clear and fill it without its own null check.
     */
    public ArrayMap<String, DtcTitleEntity> getDtcInfoMap() {
        if (dtcInfoMap == null) {
            dtcInfoMap = new ArrayMap<>();
        }
        return dtcInfoMap;
    }

    protected DataModelObservable<DpfDataModel> matchDtcInfoDescribe(List<DtcInfoEntity> dtcItems) {
        // A null or empty list yields a model with its items cleared and no service call.
        if (dtcItems == null) return DataModelObservable.put(emitter -> {
            final DpfDataModel model = $model();
            model.dtcItems.clear();
            emitter.onNext(model);
        });

        int size = dtcItems.size();
        if (size == 0) return DataModelObservable.put(emitter -> {
            final DpfDataModel model = $model();
            model.dtcItems.clear();
            emitter.onNext(model);
        });

        // Assigned when the method is called, not when the observable runs, so the request loop
        // and the response handler below both read this list back from the model.
        $model().dtcItems = dtcItems;
      return       DataModelObservable.put(emitter -> {
                DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                Integer ecuStyle = targetInfo.getAssemblyStyle();
                // The assembly style wins, and the plain ECU style is the fallback when it is
                // null.
                if (ecuStyle == null) ecuStyle = targetInfo.getEcuStyle();
                String model = targetInfo.getEcuModel();
                getDtcInfoMap().clear();
                // Capacity matches the input, but null items are skipped, so the request may hold
                // fewer entries than dtcItems.
                List<DtcTitleEntity> requestArguments = new ArrayList<>(size);
                for (DtcInfoEntity item : $model().dtcItems) {
                    if (item != null) requestArguments.add(new DtcTitleEntity(ecuStyle, item));
                }
                // The callback is handed the emitter; onSuccessResult only edits items in place
                // and emits nothing itself.
                $service()
                        .put(DtcInfoActionImpl
                                .getInstance()
                                .getDtcTitle(requestArguments, model))
                        .execute(new ResponseResultCallback<ResponseResult<List<DtcTitleEntity>>>(emitter) {
                            @Override
                            protected void onSuccessResult(ResponseResult<List<DtcTitleEntity>> result) {
                                List<DtcTitleEntity> response = result.getData();
                                if (response != null && response.size() > 0) {
                                    for (DtcTitleEntity item : response) {
                                        // The field is read directly here and is non-null because
                                        // getDtcInfoMap ran before the request. A later entry with
                                        // the same code overwrites an earlier one.
                                        if (item != null)
                                            dtcInfoMap.put(item.code, item);
                                    }

                                    for (DtcInfoEntity item : $model().dtcItems) {
                                        DtcTitleEntity titleEntity = item == null ? null : dtcInfoMap.get(item.code);
                                        // Only non-blank descriptions replace an item's content.
                                        // For example, a title whose content is "   " leaves the
                                        // box text untouched, and codes without a title keep
                                        // theirs too.
                                        if (titleEntity != null && titleEntity.content != null && titleEntity.content.trim().length() > 0)
                                            item.content = titleEntity.content;
                                    }
                                }
                            }
                        });
            });
    }

}
