/*
 * Builds the HTML fragments of a feedback mail body by plain string concatenation, inserting
 * values exactly as given. collectDeviceInfo gathers the app version and the static Build fields
 * into a string map, and generateDeviceInfoHtml turns selected keys of that map into table rows.
 * The list helpers wrap item strings in ul and li tags. createProblemListHtml uses them to render
 * checked phenomena, each with a nested list of its checked children.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mail;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.zendador.cloud.platform.strategy.core.modules.feedback.model.ProblemPhenomenonBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生成邮件HTML脚本工具类
 */

public class HtmlTextHelper {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private HtmlTextHelper(){}
    /**
     * 收集应用版本信息和设备信息
     */
    public static Map<String, String> collectDeviceInfo(Context context) {
        Map<String,String> infos = new HashMap<>();
        try {
            //获取当前应用的版本号和名称
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is stored as the literal text "null"; the integer versionCode
                // is stored as its decimal string.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the map simply lacks the two version keys, and
            // collection continues with the device fields.
            Log.e("LogFileManager", "an error occured when collect package info", e);
        }
        //获取当前设备信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object value = field.get(null);
                // Null values are left out of the map, so a later get on that key returns null.
                if(value!=null){
                    infos.put(field.getName(), value.toString());
                }
                Log.d("LogFileManager", field.getName() + " : " + value);
            } catch (Exception e) {
                Log.e("LogFileManager", "an error occured when collect crash info", e);
            }
        }
        return infos;
    }

    private static String generateDeviceInfoHtml(Map<String,String> deviceInfo){
        StringBuilder builder = new StringBuilder();
        builder.append("<table>");
        builder.append(createTableItemHtml("版本号", deviceInfo.get("versionCode")));
        builder.append(createTableItemHtml("版本名称", deviceInfo.get("versionName")));
        // The SDK level is read directly from Build.VERSION, not from the collected map.
        builder.append(createTableItemHtml("系统版本", Build.VERSION.SDK_INT + ""));
        builder.append(createTableItemHtml("厂商", deviceInfo.get("MANUFACTURER")));
        builder.append(createTableItemHtml("设备", deviceInfo.get("DEVICE")));
        builder.append(createTableItemHtml("硬件", deviceInfo.get("HARDWARE")));
        builder.append(createTableItemHtml("CPU_ABI", deviceInfo.get("CPU_ABI")));
        builder.append(createTableItemHtml("CPU_ABI2", deviceInfo.get("CPU_ABI2")));
        builder.append(createTableItemHtml("FINGERPRINT", deviceInfo.get("FINGERPRINT")));
        builder.append("</table>");
        return builder.toString();
    }

    public static String createDeviceInfoHtml(Context context){
        return generateDeviceInfoHtml(collectDeviceInfo(context));
    }

    /**
     * The border number goes straight into the border attribute; a null item list yields an empty
     * table element.
     */
    public static String createTableHtml(int border, List<String> tableItemHtml) {
        StringBuilder builder = new StringBuilder();
        builder.append("<table style=\"border-collapse:collapse;\" border=\"");
        builder.append(border);
        builder.append("\">");
        if(tableItemHtml!=null){
            for(String tableItem : tableItemHtml){
                builder.append(tableItem);
            }
        }
        builder.append("</table>");
        return builder.toString();
    }

    /**
     * A null key or value is concatenated as the text "null"; for example ("A", "B") gives
     * "<tr><td>A</td><td>B</td></tr>".
     */
    public static String createTableItemHtml(String key, String value) {
        return "<tr><td>"+key+"</td><td>"+value+"</td></tr>";
    }

    public static String createListHtml(List<String> listItemHtmlList) {
        StringBuilder builder = new StringBuilder();
        builder.append("<ul>");
        if(listItemHtmlList!=null){
            for(String listItemHtml : listItemHtmlList){
                builder.append(listItemHtml);
            }
        }
        builder.append("</ul>");
        return builder.toString();
    }

    public static String createListItemHtml(String text) {
        return "<li>"+text+"</li>";
    }

    /**
     * Only checked parents are rendered; for example, a checked parent P with a checked child C1
     * and an unchecked child C2 yields "<li>P<ul><li>C1</li></ul></li>" inside the outer list.
     */
    public static String createProblemListHtml(List<ProblemPhenomenonBean> problemPhenomenonList) {
        List<String> temp = new ArrayList<>();
        if(problemPhenomenonList!=null){
            for(ProblemPhenomenonBean problemPhenomenon : problemPhenomenonList){
                if(!problemPhenomenon.isChecked()) continue;

                // childPhenomenonStr starts as the parent's text, and the child list is appended
                // to it below.
                String childPhenomenonStr = problemPhenomenon.getParentPhenomenon();

                List<ProblemPhenomenonBean> childProblems = problemPhenomenon.getChildPhenomenonList();
                if(childProblems!=null){
                    List<String> childs = new ArrayList<>();

                    for(ProblemPhenomenonBean child : childProblems){
                        if(child.isChecked()) childs.add(createListItemHtml(child.getParentPhenomenon()));
                    }

                    // The nested list is appended only when at least one child is checked, so no
                    // empty ul is emitted.
                    if(childs.size()>0) childPhenomenonStr+=createListHtml(childs);
                }
                temp.add(createListItemHtml(childPhenomenonStr));
            }
        }
        // A null list, or one with no checked parents, produces "<ul></ul>".
        return createListHtml(temp);
    }
}
