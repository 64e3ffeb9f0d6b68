/*
 * Static helpers that turn a packed IPv4 number into dotted text, convert between dp or sp units
 * and pixels using the system display metrics, and load Typeface objects from the app's assets.
 * Font lookups share one static cache keyed by bare file name, which also remembers failed lookups
 * as the default typeface.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for small conversion task
 */
public class ConversionTools {
    /**
     * Keyed by the last path segment of the requested name, so "fonts/a.ttf" and "a.ttf" share one
     * entry.
     */
    private static Map<String, Typeface> cachedFontMap = new HashMap<>();

    /**
     * 将32位整数的ip地址转换成字符串格式
     *
     * @param ip 32位ip地址
     * @return 字符串格式ip地址
     */
    public static String long2ip(long ip) {
        //取ip的首字节
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf((int) (ip & 0xff)));
        sb.append('.');

        //取ip的二字节
        sb.append(String.valueOf((int) ((ip >> 8) & 0xff)));
        sb.append('.');

        //取ip的三字节
        sb.append(String.valueOf((int) ((ip >> 16) & 0xff)));
        sb.append('.');

        //取ip的四字节
        sb.append(String.valueOf((int) ((ip >> 24) & 0xff)));
        return sb.toString();
    }

    /**
     * 获取指定dp转换成px后的像素值
     *
     * @param dipValue dp值
     * @return 输入的dp值对应的px值
     */
    public static int dip2px(float dipValue) {
        //获取当前设备屏幕的像素密度
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5, which is 28.
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * 将指定的px转换成dp
     *
     * @param pxValue 指定的px值
     * @return 输入的px值对应的dp值
     */
    public static int px2dip(float pxValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // For example, 46 px at density 3 gives 15.33 + 0.5, which truncates to 15.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 将指定的px转换成sp
     *
     * @param pxValue 指定的px值
     * @return 输入的px值对应的sp值
     */
    public static int px2sp(float pxValue) {
        // scaledDensity includes the user's font-size setting, so sp results differ from dp ones
        // when text is scaled.
        float density = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return Math.round(pxValue / density);
    }

    /**
     * 将指定的sp转换成px
     *
     * @param spValue 指定的sp值
     * @return 输入的sp值对应的px值
     */
    public static int sp2px(float spValue) {
        float density = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return Math.round(spValue * density);
    }

    /**
     * 根据字体名称，返回相应的字体
     * @param context 上下文
     * @param fontName 字体名称
     * @param defaultName 默认字体名称
     * @return 找到的字体，找不到时为系统默认字体
     */
    public static Typeface findFont(Context context, String fontName, String defaultName){
        Typeface typeface;

        //为空时，返回默认字体
        if(fontName == null){
            return Typeface.DEFAULT;
        }

        // Only this last path segment is used as the cache key and for the fonts and iconfonts
        // lookups.
        String name = new File(fontName).getName();
        String defaultFileName = "";
        if (!TextUtils.isEmpty(defaultName)) {
            defaultFileName = new File(defaultName).getName();
        }
        //缓存已存在，则直接返回缓存集中对应的字体
        if(cachedFontMap.containsKey(name)){
            return cachedFontMap.get(name);
        }

        try {
            AssetManager manager = context.getResources().getAssets();

            //直接匹配字体
            if (Arrays.asList(manager.list("")).contains(fontName)) {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
                cachedFontMap.put(name, typeface);
                return typeface;
            }
            //在fonts目录中匹配字体
            else if (Arrays.asList(manager.list("fonts")).contains(name)) {
                typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", name));
                cachedFontMap.put(name, typeface);
                return typeface;
            }
            else if (Arrays.asList(manager.list("iconfonts")).contains(name)) {
                typeface = Typeface.createFromAsset(context.getAssets(), String.format("iconfonts/%s", name));
                cachedFontMap.put(name, typeface);
                return typeface;
            }
            //默认处理
            else if(!TextUtils.isEmpty(defaultName) && Arrays.asList(manager.list("")).contains(defaultName)){
                typeface = Typeface.createFromAsset(context.getAssets(), defaultName);
                // The default typeface is cached under the default's file name, not the requested
                // one, so the next call with the same fontName repeats the asset listings.
                cachedFontMap.put(defaultFileName, typeface);
                return typeface;
            }

            // The catch turns this, and any listing or loading error, into the default typeface.
            throw new Exception("Font not Found");
        } catch (Exception e) {
            //用默认字体
            cachedFontMap.put(name, Typeface.DEFAULT);
            return Typeface.DEFAULT;
        }
    }
}
