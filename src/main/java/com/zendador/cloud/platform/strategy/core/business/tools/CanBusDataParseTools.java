/*
 * Static helpers that turn raw CAN monitor lines into CanMonitorInfoEntity lists and run them
 * through a DbcAssistant.Builder to attach decoded signals. They also merge two result lists
 * without duplicates and check the format of a payload string. Parsed lists are sorted by the
 * entity's index field. Merged lists are sorted by CAN id or by index, as the caller chooses.
 */
package com.zendador.cloud.platform.strategy.core.business.tools;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMonitorInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dbc.DbcAnalysisInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.domain.CanDbcDataInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CanBusDataParseTools {

    private CanBusDataParseTools () {

    }

    /**
     * Each line is built through CanMonitorInfoEntity.Builder, and the list is then sorted
     * ascending by index, so the input order does not affect the output. A null msgs list throws
     * NullPointerException in the loop.
     */
    public static List<CanMonitorInfoEntity> parseCanMonitorData (List<String> msgs) {
        final List<CanMonitorInfoEntity> results = new ArrayList<>();
        for (String canMsg : msgs) {
            results.add(CanMonitorInfoEntity.Builder.create(canMsg).build());
        }
        Collections.sort(results, new Comparator<CanMonitorInfoEntity>() {
            @Override
            public int compare(CanMonitorInfoEntity s1, CanMonitorInfoEntity s2) {
                return Integer.valueOf(s1.index).compareTo(Integer.valueOf(s2.index));
            }
        });
        return results;
    }

    /**
     * The builder keeps multi-frame state between calls, so entities must arrive in their original
     * order. A frame that only continues a transfer yields no element, and the finished transfer
     * appears under the frame that closes it. The frame entity goes into parent and each decoded
     * signal into children. A frame that throws is printed and skipped, so the remaining frames
     * are still processed.
     */
    public static List<CanDbcDataInfoEntity> parseDbcAnalysisData(DbcAssistant.Builder builder, List<CanMonitorInfoEntity> entities) {
        final List<CanDbcDataInfoEntity> results = new ArrayList<>();
        for (CanMonitorInfoEntity entity : entities) {
            try {
                List<Object> objects = builder.analyze(entity.getResult());
                if (!Check.isEmpty(objects)) {
                    CanDbcDataInfoEntity element = new CanDbcDataInfoEntity();
                    for (Object o : objects) {
                        if (o instanceof CanMonitorInfoEntity) {
                            element.parent = (CanMonitorInfoEntity) o;
                        } else if (o instanceof DbcAnalysisInfoEntity) {
                            element.children.add((DbcAnalysisInfoEntity) o);
                        }
                    }
                    results.add(element);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    public static List<CanMonitorInfoEntity> filterCanMonitorData(final List<CanMonitorInfoEntity> inputMonitorDatas, final List<CanMonitorInfoEntity> outputMonitorDatas, boolean isCanId) {
        // 去掉重复的数据
        HashSet<CanMonitorInfoEntity> messageHashSet = new HashSet<>();
        // Removing and then adding keeps the last occurrence, so entries from outputMonitorDatas
        // replace equal entries from inputMonitorDatas. Equality is decided by
        // CanMonitorInfoEntity's equals and hashCode.
        for (CanMonitorInfoEntity msg : inputMonitorDatas) {
            if (messageHashSet.contains(msg)) {
                messageHashSet.remove(msg);
            }
            messageHashSet.add(msg);
        }
        for (CanMonitorInfoEntity msg : outputMonitorDatas) {
            if (messageHashSet.contains(msg)) {
                messageHashSet.remove(msg);
            }
            messageHashSet.add(msg);
        }
        // A HashSet has no defined order, so the sort below is what fixes the order of the output.
        List<CanMonitorInfoEntity> results = new ArrayList<>(messageHashSet);
        if (isCanId) {
            // 根据canId排序
            SortingTools.sortCanMonitorDataByCanId(results);
        } else {
            // 根据index排序
            SortingTools.sortCanMonitorDataByIndex(results);
        }
        return results;
    }

    public static List<CanDbcDataInfoEntity> filterCanDbcData(final List<CanDbcDataInfoEntity> inputDbcDatas, final List<CanDbcDataInfoEntity> outputDbcDatas, boolean isCanId) {
        // 去掉重复的数据
        HashSet<CanDbcDataInfoEntity> messageHashSet = new HashSet<>();
        // Same rule as in filterCanMonitorData: a later equal entry, and output entries over input
        // entries, replace earlier ones.
        for (CanDbcDataInfoEntity msg : inputDbcDatas) {
            if (messageHashSet.contains(msg)) {
                messageHashSet.remove(msg);
            }
            messageHashSet.add(msg);
        }
        for (CanDbcDataInfoEntity msg : outputDbcDatas) {
            if (messageHashSet.contains(msg)) {
                messageHashSet.remove(msg);
            }
            messageHashSet.add(msg);
        }

        List<CanDbcDataInfoEntity> results = new ArrayList<>(messageHashSet);
        if (isCanId) {
            // 根据canId排序
            Collections.sort(results, new Comparator<CanDbcDataInfoEntity>() {
                @Override
                public int compare(CanDbcDataInfoEntity s1, CanDbcDataInfoEntity s2) {
                    // canId is compared as a string, character by character, so "0CF00400" sorts
                    // before "18FECA00". Every entry needs a non-null parent and canId here.
                    return s1.parent.canId.compareTo(s2.parent.canId);
                }
            });
        } else {
            // 根据index排序
            Collections.sort(results, new Comparator<CanDbcDataInfoEntity>() {
                @Override
                public int compare(CanDbcDataInfoEntity s1, CanDbcDataInfoEntity s2) {
                    return Integer.valueOf(s1.parent.index).compareTo(Integer.valueOf(s2.parent.index));
                }
            });
        }
        return results;
    }

    /**
     * 检验CAN总线数据是否满足规则：
     * 16个16进制字符
     */
    public static boolean isValidCanData(final String canData) {
        // Requires exactly 16 hex digits with no spaces, which is the compact form of 8 data
        // bytes. DbcAssistant expects a different, 23-character spaced form. The pattern is
        // recompiled on every call.
        Pattern compile = Pattern.compile("[0-9a-fA-F]{16}");
        Matcher matcher = compile.matcher(canData);
        if (matcher.matches()){
            return true;
        }
        return false;
    }
}
