/*
 * Keeps a fixed, statically built list of work-order types and maps between their display names
 * and ids.
 */
package com.welvivik.offline.logic;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 工单类型管理
 */

public class OrderTypeManager {
    /**
     * Filled once in the static block with ids 1 and 2. Callers only get an unmodifiable view, so
     * the list cannot change after the class loads.
     */
    private static List<OrderType> sOrderType = new ArrayList<>();
    static {
        sOrderType.add(new OrderType(1, "进出站"));
        sOrderType.add(new OrderType(2, "外出救援"));
    }

    public static List<OrderType> getOrderTypeList(){
        return Collections.unmodifiableList(sOrderType);
    }

    public static String[] getOrderTypeNameList() {
        String[] array = new String[sOrderType.size()];
        for (int i = 0; i < sOrderType.size(); ++i) {
            array[i] = sOrderType.get(i).text;
        }
        return array;
    }

    /**
     * Returns -1 for a null, empty or unknown name. The loop does not stop at the first match, so
     * if two entries share a text the last id wins. For example, "外出救援" gives 2.
     */
    public static int getOrderTypeIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        int id = -1;
        for (int i = 0; i < sOrderType.size(); ++i) {
            if (name.equals(sOrderType.get(i).text)) {
                id = sOrderType.get(i).id;
            }
        }
        return id;
    }
}
