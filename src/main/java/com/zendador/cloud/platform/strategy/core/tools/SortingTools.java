/*
 * Static helpers that sort carbox protocol entity lists in place and order selected test
 * parameters. Index sorts go through one generic helper that compares boxed integer keys in
 * ascending order. A separate comparator puts curve items ahead of normal parameter items for a
 * test template. Collections.sort is stable, so entries with equal keys keep their original
 * relative order.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

import java.util.Collections;
import java.util.List;

public class SortingTools {

    private SortingTools() {}

    public static void sortBasicInfo(List<BasicInfoEntity> infoEntities) {
        sort(infoEntities, info -> parseInteger(info.index), info -> parseInteger(info.index));
    }

    public static void sortIniInfo(List<IniInfoEntity> iniInfoEntities) {
        sort(iniInfoEntities, info -> parseInteger(info.index), info -> parseInteger(info.index));
    }

    public static void sortCanMonitorDataByIndex(List<CanMonitorInfoEntity> infoEntities) {
        sort(infoEntities, info -> parseInteger(info.index), info -> parseInteger(info.index));
    }

    public static void sortCanMonitorDataByCanId(List<CanMonitorInfoEntity> infoEntities) {
        // Orders by the natural compareTo of canId rather than by the numeric index used in
        // sortCanMonitorDataByIndex.
        Collections.sort(infoEntities, (t1, t2) -> t1.canId.compareTo(t2.canId));
    }

    /**
     * Takes one key extractor for the left operand and one for the right; every caller here passes
     * the same index extractor twice, which gives a plain ascending sort by key.
     */
    private static <T> void sort(List<T> arrayList, SoreIndexAction<T> target1, SoreIndexAction<T> target2) {
        Collections.sort(arrayList, (t1, t2) ->
                target1.getIndex(t1).compareTo(target2.getIndex(t2))
        );
    }

    /**
     * Boxes the int index into an Integer so the comparator can call compareTo on it.
     */
    private static Integer parseInteger(int obj) {
        return obj;
    }

    private interface SoreIndexAction<T> {
        Integer getIndex(T t);
    }


    /**
     * Three-way comparator for parameter items: selected curve items sort first, then selected
     * normal items, then everything else. Items in the same group compare equal. For example, with
     * o1 only in the normal list and o2 in the curve list, the first two checks fail, the third
     * returns 1, and o2 goes first. Nulls and identical references also compare equal.
     */
    public static int sortByCurveAndParamItems(TestTemplateDataModel dataModel, ParameterItemModel o1, ParameterItemModel o2) {
        if (null == o1 || null == o2 || o1 == o2) {
            return 0;
        }

        List<ParameterItemModel> normalParamItems = dataModel.getSelectedParamItems();
        List<ParameterItemModel> curveParamItems = dataModel.getSelectedCurveItems();

        if (curveParamItems.contains(o1) && curveParamItems.contains(o2)) {
            return 0;
        } else if (curveParamItems.contains(o1) && !curveParamItems.contains(o2)) {
            return -1;
        } else if (!curveParamItems.contains(o1) && curveParamItems.contains(o2)) {
            return 1;
        } else if (normalParamItems.contains(o1) && normalParamItems.contains(o2)) {
            return 0;
        } else if (normalParamItems.contains(o1) && !normalParamItems.contains(o2)) {
            return -1;
        } else if (!normalParamItems.contains(o1) && normalParamItems.contains(o2)) {
            return 1;
        } else {
            return 0;
        }
    }
}
