/*
 * Supplies chart line colors in two ways: a sized array taken from a resource list, the fixed
 * ten-color table or random colors, and a random color per id. The per-id color is remembered in
 * the shared static map, so an id keeps the same color for the life of the process.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.graphics.Color;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.charts.util.ChartUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ChartColorUtils {

    public static final int[] DEFAULT_COLORS = {
            Color.parseColor("#FF4444"),
            Color.parseColor("#FFBB33"),
            Color.parseColor("#00B370"),
            Color.parseColor("#33B5E5"),
            Color.parseColor("#AA66CC"),
            Color.parseColor("#F300F7"),
            Color.parseColor("#99CC00"),
            Color.parseColor("#875400"),
            Color.parseColor("#3E56A3"),
            Color.parseColor("#0000DC"),
    };

    public static final Map<String, Integer> COLOR_MAP = new HashMap<>();

    public static int[] buildLineColor(Context context, int size) {
        // A negative size is clamped to zero, which returns an empty array.
        size = size >= 0 ? size : 0;

        String[] colorValues = context.getResources().getStringArray(R.array.parameter_monitor_chart_colors);

        int[] colors = new int[size];
        // With no configured resource colors, every entry stays 0, which Android reads as fully
        // transparent.
        if(Check.isEmpty(colorValues)) {
            return colors;
        }

        for (int i = 0; i < size; i++) {
            // The source is chosen by the total size, not by i. With 8 resource colors, a size of
            // 9 takes all 9 from DEFAULT_COLORS, and a size of 11 takes all 11 from
            // ChartUtils.nextColor.
            if(size <= colorValues.length) {
                colors[i] = Color.parseColor(colorValues[i]);
            } else if(size <= DEFAULT_COLORS.length) {
                colors[i] = DEFAULT_COLORS[i];
            } else {
                colors[i] = ChartUtils.nextColor();
            }
        }

        return colors;
    }

    public static int buildLineColor(String id) {
        int color;
        // Ids are cached in the static COLOR_MAP, so a repeated id gets its first color back.
        if(COLOR_MAP.containsKey(id)) {
            color = COLOR_MAP.get(id);
        } else {
            Random r = new Random();
            String RR = Integer.toHexString(r.nextInt(256)).toUpperCase();
            String GG = Integer.toHexString(r.nextInt(256)).toUpperCase();
            String BB = Integer.toHexString(r.nextInt(256)).toUpperCase();

            // Pads a single hex digit so parseColor always sees six digits: nextInt returning 10
            // gives "A", which becomes "0A". With no alpha digits, the color is opaque.
            RR = RR.length()==1 ? "0" + RR : RR;
            GG = GG.length()==1 ? "0" + GG : GG;
            BB = BB.length()==1 ? "0" + BB : BB;

            color = android.graphics.Color.parseColor("#" + RR + GG + BB);
            COLOR_MAP.put(id, color);
        }
        return color;
    }
}
