/*
 * Reads type A trouble codes from the car box, then fetches their titles from the service API and
 * writes each title's content into the matching read entity. readDtc either emits a failure model
 * or passes the read entities to matchDtcInfoDescribe. That method stores the entities in the
 * model, sends one title request built with the vehicle style and ECU model, and copies the
 * results back by code. A cached style and a code-to-title map are shared fields, and both are
 * reset at the start of each match.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDpfControllerImpl;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.DtcInfoActionImpl;
import com.privobex.fawjf.sdk.domain.DtcTitleEntity;

import java.util.ArrayList;
import java.util.List;

public class DpfControllerImpl extends DefaultDpfControllerImpl {


    @Override
    public DataModelObservable<DpfDataModel> readDtc() {

        // The read types are set when readDtc is called, before the emitter body runs, so the car
        // box read that follows uses type A's settings.
        CarBoxDataHolder.getInstance().setEcuReadDtcTypes(DtcOperationHelper.getReadDtcTypes(DtcType.A.getTypeName()));

        return DataModelObservable.put(emitter -> {
            CarBoxObservable<DtcInfoJsonResult> jsonResult = $carbox().getDtcInfoAction().readDtc(DtcType.A);
            jsonResult.execute(carboxResult -> {
                boolean successful = carboxResult.enOK;
                DpfDataModel dpfDataModel = $model();
                dpfDataModel.setSuccessful(successful);
                // The alert flag is the inverse of success, so only failed reads raise an alert.
                dpfDataModel.setMessageAlert(!successful);
                if (successful) {
                    // On success, the outer emitter emits only when the match observable hands
                    // back its model, and it then completes.
                    matchDtcInfoDescribe(carboxResult.infos).execute((ExecuteConsumer<DpfDataModel>) data -> {
                        emitter.onNext(data);
                        emitter.onComplete();
                    });
                } else {
                    // Falls back to the result_tips_failure string when the car box message is
                    // empty.
                    dpfDataModel.setMessage(Check.isEmpty(carboxResult.message) ? getContext().getString(R.string.result_tips_failure) : carboxResult.message);
                    emitter.onNext(dpfDataModel);
                    emitter.onComplete();
                }
            });
        });
    }

    /**
     * Cached vehicle style; null means it has not been loaded yet.
     */
    private Integer style;

    /**
     * Prefers the assembly style and caches it. If the assembly style is null, the ECU style is
     * returned without being cached, so every later call reads preferences again. For example,
     * with assembly null and ECU 3, each call returns 3 and style stays null.
     */
    public Integer getStyle() {
        if (style == null) {
            DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            style = targetInfo.getAssemblyStyle();
            if (style == null) {
                return targetInfo.getEcuStyle();
            }
        }
        return style;
    }

    /**
     * ECU model of the stored target info, sent with the title request.
     */
    private String getEcuModel() {
        return PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class).getEcuModel();
    }

    /**
     * Maps a DTC code to its fetched title; the field is created lazily by getDtcInfoMap.
     */
    ArrayMap<String, DtcTitleEntity> dtcInfoMap;

    public ArrayMap<String, DtcTitleEntity> getDtcInfoMap() {
        if (dtcInfoMap == null) {
            dtcInfoMap = new ArrayMap<>();
        }
        return dtcInfoMap;
    }


    protected DataModelObservable<DpfDataModel> matchDtcInfoDescribe(final List<DtcInfoEntity> dtcItems) {

        // A null or empty list skips the service call, clears the model's dtcItems and emits the
        // model at once.
        if (dtcItems == null || dtcItems.size() == 0) {
            return DataModelObservable.put(emitter -> {
                DpfDataModel model = $model();
                model.dtcItems.clear();
                emitter.onNext(model);
            });
        }

        final int dtcCodeSize = dtcItems.size();

        // The list is stored when the method is called, not when it is subscribed. The success
        // callback later edits these same entity objects in place.
        $model().dtcItems = dtcItems;

        return DataModelObservable.put(emitter -> {

            // Clearing the style makes getStyle read the target info again for each match.
            // Clearing through getDtcInfoMap drops titles from earlier reads and also ensures the
            // map exists before the callback writes to the field directly.
            style = null;
            getDtcInfoMap().clear();

            List<DtcTitleEntity> maps = new ArrayList<>(dtcCodeSize);
            for (DtcInfoEntity dtcInfoEntity : $model().dtcItems) {
                // Null entries are skipped here and again when titles are applied.
                if (dtcInfoEntity == null) {
                    continue;
                }
                DtcTitleEntity infoMap = new DtcTitleEntity(getStyle(), dtcInfoEntity);
                maps.add(infoMap);
            }
            // All codes go out in one request together with the ECU model. onSuccessResult itself
            // never touches the emitter.
            ServiceApiManager.getInstance().put(DtcInfoActionImpl.getInstance().getDtcTitle(maps, getEcuModel())).execute(new ResponseResultCallback<ResponseResult<List<DtcTitleEntity>>>(emitter) {
                @Override
                protected void onSuccessResult(ResponseResult<List<DtcTitleEntity>> result) {
                    List<DtcTitleEntity> data = result.getData();
                    // A null or empty response leaves every entity's content as it was.
                    if (data != null && data.size() > 0) {
                        for (DtcTitleEntity map : data) {
                            if (map != null) {
                                // Entries are keyed by code, so a duplicate code in the response
                                // overwrites the earlier entry.
                                dtcInfoMap.put(map.code, map);
                            }
                        }
                        // Fill in each read DTC's description from the fetched titles
                        for (DtcInfoEntity dtcItem : $model().dtcItems) {
                            if (dtcItem == null) {
                                continue;
                            }
                            // For example, if the read list holds codes X and Y but the response
                            // has a title only for X, only X's content changes and Y keeps its
                            // previous content.
                            DtcTitleEntity dtcTitleEntity = dtcInfoMap.get(dtcItem.code);
                            if (dtcTitleEntity != null) {
                                dtcItem.content = dtcTitleEntity.content;
                            }
                        }
                    }

                }
            });


        });

    }
}
