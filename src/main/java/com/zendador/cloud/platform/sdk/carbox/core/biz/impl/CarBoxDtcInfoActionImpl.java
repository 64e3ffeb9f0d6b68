/*
 * Turns the dtcStyle string from box info into DTC read and clear type lists, and uses them to map
 * a DtcType to the index the BoxService expects. getDtcConfigActionsMap parses the config and
 * stores both lists in the shared CarBoxDataHolder singleton. getReadDtcTypes and getClearDtcTypes
 * read those lists, parsing only when the stored list is null or empty. The index getters turn
 * list positions into 1-based indexes that readDtc and clearDtc pass to the service.
 */
package com.zendador.cloud.platform.sdk.carbox.core.biz.impl;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.biz.BaseCarBoxDelegate;
import com.zendador.cloud.platform.sdk.carbox.core.biz.ICarBoxDtcInfoAction;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.executor.CarBoxObservable;
import com.zendador.cloud.platform.sdk.carbox.core.result.BoxInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.FrameInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.WriteInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.lorrazo.carbox.BoxService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarBoxDtcInfoActionImpl extends BaseCarBoxDelegate
        implements ICarBoxDtcInfoAction {
    public CarBoxDtcInfoActionImpl(BoxService service) {
        super(service);
    }

    @Override
    public CarBoxObservable<Map<DtcType, List<DtcType>>> getDtcConfigActionsMap() {
        // The map pairs each read type with its clear types, and the two flat lists collect all
        // read and all clear types in config order.
        return CarBoxObservable.createDefault(() -> {
            List<DtcType> readDtcList = new ArrayList<>();
            List<DtcType> clearDtcList = new ArrayList<>();
            Map<DtcType, List<DtcType>> dtcTypeMap = new HashMap<>();

            // Box info comes from a cache-only createJsonFile call with a plain OK code rather
            // than from a device query, and it is executed inline within this supplier.
            BoxInfoJsonResult result = CarBoxObservable.createJsonFile(BoxInfoJsonResult.class, () -> ErrorCode.OK.getCode()).execute();

            if (result != null && result.info != null) {
                String dtcStyle = result.info.dtcStyle;
                if (dtcStyle != null && !dtcStyle.isEmpty()) {
                    // dtcStyle is a comma list of entries, each a read type optionally followed by
                    // | and clear types. For example, X|YZ,W gives the map {X:[Y,Z], W:[]}, the
                    // read list [X,W] and the clear list [Y,Z].
                    String[] array = dtcStyle.split(",");
                    if (array != null && array.length > 0) {
                        for (String s : array) {
                            if (s == null || s.isEmpty()) continue;
                            // The | is escaped because split takes a regex. A token made only of |
                            // splits to an empty array and is skipped by the length check.
                            String[] dtc = s.split("\\|");
                            List<DtcType> clearDtcTypes = new ArrayList<>();
                            if (dtc.length > 0) {
                                DtcType readDtcType = DtcType.valueOfTypeName(dtc[0].trim());

                                // Clear types are read only when exactly one | is present, so
                                // X|Y|Z keeps X as the read type with no clear types.
                                if (dtc.length == 2) {
                                    // Each character is looked up as its own type name, so clear
                                    // types are single-character names.
                                    char[] clearTypeChars = dtc[1].trim().toCharArray();
                                    if (clearTypeChars != null) {
                                        for (char clearTypeChar : clearTypeChars) {
                                            DtcType dtcType = DtcType.valueOfTypeName(clearTypeChar + "");
                                            clearDtcTypes.add(dtcType);
                                        }
                                    }
                                }
                                // A repeated read type replaces its map entry but is added to
                                // readDtcList again.
                                dtcTypeMap.put(readDtcType, clearDtcTypes);
                                readDtcList.add(readDtcType);
                                clearDtcList.addAll(clearDtcTypes);
                            }
                        }
                        // The holder is updated only on this path. If box info or dtcStyle is
                        // missing, the holder keeps its old lists and an empty map is returned.
                        CarBoxDataHolder.getInstance().setEcuReadDtcTypes(readDtcList);
                        CarBoxDataHolder.getInstance().setEcuClearDtcTypes(clearDtcList);
                        return dtcTypeMap;
                    }
                }
            }
            return dtcTypeMap;
        });
    }

    @Override
    public CarBoxObservable<List<DtcType>> getReadDtcTypes() {
        return CarBoxObservable.createDefault(() -> {
            List<DtcType> ecuReadDtcTypes = CarBoxDataHolder.getInstance().getEcuReadDtcTypes();
            // The parse runs only when the holder has no read types, and it can still leave them
            // null, so the result may be null.
            if (ecuReadDtcTypes == null || ecuReadDtcTypes.isEmpty()) {
                getDtcConfigActionsMap().execute();
                ecuReadDtcTypes = CarBoxDataHolder.getInstance().getEcuReadDtcTypes();
            }
            return ecuReadDtcTypes;
        });
    }

    @Override
    public CarBoxObservable<List<DtcType>> getClearDtcTypes() {
        return CarBoxObservable.createDefault(() -> {
            List<DtcType> ecuClearDtcTypes = CarBoxDataHolder.getInstance().getEcuClearDtcTypes();
            // One parse fills both lists, the same way as for read types.
            if (ecuClearDtcTypes == null || ecuClearDtcTypes.isEmpty()) {
                getDtcConfigActionsMap().execute();
                ecuClearDtcTypes = CarBoxDataHolder.getInstance().getEcuClearDtcTypes();
            }
            return ecuClearDtcTypes;
        });
    }

    @Override
    public CarBoxObservable<Integer> getReadIndex(final DtcType readDtcType) {
        return CarBoxObservable.createDefault(() -> {
            List<DtcType> readDtcTypes = getReadDtcTypes().execute();
            int result = 0;
            if (readDtcTypes != null && !readDtcTypes.isEmpty()) {
                // Indexes are 1-based. A type not in the list gives indexOf -1 and so 0, as a null
                // or empty list does. For example, with the list [X,W], W gives 2.
                result = readDtcTypes.indexOf(readDtcType) + 1;
            }
            return result;
        });
    }

    @Override
    public CarBoxObservable<Integer> getClearIndex(final DtcType clearDtcType) {
        return CarBoxObservable.createDefault(() -> {
            List<DtcType> clearDtcTypes = getClearDtcTypes().execute();
            int result = 0;
            if (clearDtcTypes != null && !clearDtcTypes.isEmpty()) {
                result = clearDtcTypes.indexOf(clearDtcType) + 1;
            }
            return result;
        });
    }

    @Override
    public CarBoxObservable<DtcInfoJsonResult> readDtcCache() {
        return CarBoxObservable.createJsonFile(DtcInfoJsonResult.class, () -> ErrorCode.OK.getCode());
    }

    @Override
    public CarBoxObservable<DtcInfoJsonResult> readDtc(final DtcType dtcType) {
        return CarBoxObservable.createJsonFile(DtcInfoJsonResult.class, () -> {
            Integer index = getReadIndex(dtcType).execute();
            // A null index is sent as 0, the same value an unknown type maps to.
            return service().getDtcInfo(index == null ? 0 : index);
        });
    }

    @Override
    public CarBoxObservable<DtcInfoJsonResult> clearDtc(final DtcType dtcType) {
        // The clear reply is parsed as WriteInfoJsonResult, then apply maps it into a
        // DtcInfoJsonResult so callers get the same type as from readDtc.
        return CarBoxObservable.createJsonFile(WriteInfoJsonResult.class, () -> {
            Integer index = getClearIndex(dtcType).execute();
            return service().clearDTCInfo(index == null ? 0 : index);
        }).apply(clearDtcResult -> {
            DtcInfoJsonResult dtcInfoJsonResult = new DtcInfoJsonResult();
            if (clearDtcResult != null) {
                dtcInfoJsonResult.enOK = clearDtcResult.enOK;
                // The message falls back to error when it is null or empty. A null reply yields an
                // empty DtcInfoJsonResult.
                if (clearDtcResult.message != null && !clearDtcResult.message.isEmpty()) {
                    dtcInfoJsonResult.message = clearDtcResult.message;
                } else {
                    dtcInfoJsonResult.message = clearDtcResult.error;
                }
                dtcInfoJsonResult.setErrorCode(clearDtcResult.getErrorCode());
            }
            return dtcInfoJsonResult;
        });
    }

    @Override
    public CarBoxObservable<FrameInfoJsonResult> readFrameInfo(final String type) {
        return CarBoxObservable.createJsonFile(FrameInfoJsonResult.class, () -> service().getFrameInfo(type));
    }

}
