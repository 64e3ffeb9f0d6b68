/*
 * Extends the base OBD code read so that the codes returned by the parent get descriptions from a
 * synchronous remote lookup before they are handed back. getReadDtcItems collects the non-null
 * codes, requests titles keyed by the target ECU model, indexes them by pcode in dtcInfoMap, and
 * copies non-blank content onto matching items. Any lookup error is swallowed, so in that case the
 * parent's items come back as they were.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo.DefaultOBDInfoDtcControllerImpl;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.ObdDtcInfoActionImpl;
import com.privobex.fawjf.sdk.domain.ObdDtcTitleEntity;

import java.util.ArrayList;
import java.util.List;

public class TechnicianObdInfoDtcControllerImpl extends DefaultOBDInfoDtcControllerImpl {
    private ArrayMap<String, ObdDtcTitleEntity> dtcInfoMap;

    /**
     * Synchronized so that two reads on this controller cannot interleave clearing and filling the
     * shared map while one of them waits on the network.
     */
    @Override
    protected synchronized List<DtcInfoEntity> getReadDtcItems(DtcType dtcType, DtcInfoJsonResult result) throws Exception {
        List<DtcInfoEntity> dtcItems = super.getReadDtcItems(dtcType, result);
        int size = dtcItems.size();
        // An empty list skips the lookup entirely and is returned as is.
        if (size > 0) {
            DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
            getDtcInfoMap().clear();
            String model = targetInfo.getEcuModel();
            List<String> requestArguments = new ArrayList<>(size);
            for (DtcInfoEntity item : dtcItems) {
                if (item != null) {
                    requestArguments.add(item.code);
                }
            }
            try {
                // blockingFirst holds the calling thread until the first response arrives, which
                // lets the result be merged before the method returns.
                ResponseResult<List<ObdDtcTitleEntity>> blockingFirst = ObdDtcInfoActionImpl.get()
                        .getDtcTitle(requestArguments, model)
                        .blockingFirst();

                // An unsuccessful response leaves every item with its original description.
                if (blockingFirst.isSuccessful()) {
                    List<ObdDtcTitleEntity> dtcTitleList = blockingFirst.getData();
                    if (dtcTitleList != null && dtcTitleList.size() > 0) {
                        for (ObdDtcTitleEntity item : dtcTitleList) {
                            if (item != null) {
                                // Response entries are keyed by pcode and matched against each
                                // item's code below; a repeated pcode keeps the last entry.
                                dtcInfoMap.put(item.getPcode(), item);
                            }
                        }
                        if (dtcInfoMap.size() > 0) {
                            for (DtcInfoEntity item : dtcItems) {
                                ObdDtcTitleEntity obdDtcTitleEntity = item != null ? dtcInfoMap.get(item.code) : null;
                                if (obdDtcTitleEntity != null) {
                                    String content = obdDtcTitleEntity.getContent();
                                    // Blank content is ignored. For example, "  " trims to empty
                                    // and the item keeps its text.
                                    if (content != null && content.trim().length() > 0) {
                                        item.content = content;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // on lookup failure the items keep their original descriptions
            }
        }
        return dtcItems;
    }

    public ArrayMap<String, ObdDtcTitleEntity> getDtcInfoMap() {
        if (dtcInfoMap == null) {
            dtcInfoMap = new ArrayMap<>();
        }
        return dtcInfoMap;
    }
}
