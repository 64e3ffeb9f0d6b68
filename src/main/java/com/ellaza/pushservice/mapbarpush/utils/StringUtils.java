/*
 * String helpers. There is a blank-or-"null" test that isEquals builds on, and a helper that
 * colours one range of a string. A byte-count formatter picks B, KB, MB or GB by thresholds and
 * truncates its decimals rather than rounding them.
 */
package com.ellaza.pushservice.mapbarpush.utils;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

/**
 * 字符串帮助类：主要提供字符串判空、字符串相等、字符串转换成SpannableString对象、文件大小格式化
 * 
 */
public class StringUtils {
	private static final String LOGTAG = LogUtil.makeLogTag(StringUtils.class);
	public static final String UTF_8 = "utf-8";

	/**
	 * 判断给定字符串是否空白串。 空白串是指由空格、制表符、回车符、换行符组成的字符串
	 * 
	 * @param value
	 *            输入字符串
	 * 
	 * @return 若输入字符串为null、空白串或"null"，返回true
	 */
	public static boolean isEmpty(String value) {
	    // Both checks use the trimmed text and ignore case, so " NuLL " counts as empty.
	    return value == null || "".equalsIgnoreCase(value.trim()) || "null".equalsIgnoreCase(value.trim()) ;
	}

	/**
	 * 判断给定的字符串列表是否相等（忽略大小写）
	 * 
	 * @param agrs
	 *            字符串列表
	 * 
	 * @return 列表中有空串或字符串不全相等时，返回false
	 */
	public static boolean isEquals(String... agrs) {
		// With no arguments the loop is skipped and the result is true. ("a", "A") gives true,
		// while ("a", " ") gives false because a blank entry ends the check at once.
		boolean result = false;
		String last = null;
		for (int i = 0; i < agrs.length; i++) {
			String str = agrs[i];				
			if (isEmpty(str)) {
				return false;
			}
			if (last != null && !str.equalsIgnoreCase(last)) {
				return result;
			}
			last = str;
		}
		result = true;
		return result;
	}

	/**
	 * 封装被SpannableString支持的对象，设置给定文本高亮及字体颜色
	 * 
	 * @param content
	 *            给定的封装字符串
	 * @param color
	 *            颜色
	 * @param start
	 *            高亮开始位置，包含
	 * @param end
	 *            高亮结束位置，不包含
	 * 
	 * @return 封装好的CharSequence对象
	 */
	public static CharSequence getHighLightText(String content, int color,
			int start, int end) {
		CharSequence highLightText = "";		
		if(TextUtils.isEmpty(content)){
			highLightText = "";
		}else{
			// Clamping does not reorder start and end. A start past the length, or an end below
			// zero, is passed on unchanged.
			int safeStart = start < 0 ? 0 : start;
			int safeEnd = end > content.length() ? content.length() : end;
			SpannableString span = new SpannableString(content);
			highLightText = span;
			CharacterStyle foregroundSpan = new ForegroundColorSpan(color);
			span.setSpan(foregroundSpan, safeStart, safeEnd,
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return highLightText;
	}

	/**
	 * format file size.
	 * 
	 * 
	 * @param len
	 *            file size .
	 * @return size string .
	 */
	public static String formatFileSize(long len) {
		return formatFileSize(len, false);
	}

	/**
	 * format file size.
	 * 
	 * @param len
	 *            file size .
	 * @param keepZero
	 *            true means MB sizes below 100MB are formatted with
	 *            DecimalFormat, keeping trailing zeros after the dot.
	 * @return size string .
	 */
	public static String formatFileSize(long len, boolean keepZero) {

		String size = null;
		DecimalFormat formatKeepTwo = new DecimalFormat("#.00");
		DecimalFormat formatKeepOne = new DecimalFormat("#.0");

		// A negative len also falls into this branch and prints as, for example, "-5B".
		if (len < 1024) {
			size = String.valueOf(len + "B");
		} else if (len < 10 * 1024) {
			// Integer math truncates to two decimals before the float division. 1536 B gives
			// 153600 / 1024 = 150, then 1.5 and "1.5KB". 2048 B gives "2.0KB", since
			// String.valueOf keeps one trailing zero.
			size = String.valueOf((len * 100) / 1024 / (float) 100) + "KB";
		} else if (len < 100 * 1024) {
			size = String.valueOf((len * 10) / 1024 / (float) 10) + "KB";
		} else if (len < 1024 * 1024) {
			size = String.valueOf((len / 1024)) + "KB";
		} else if (len < 10 * 1024 * 1024) {
			// keepZero only changes how the value prints. 1572864 B becomes 150 / 100f = 1.5,
			// which "#.00" prints as "1.50MB", versus "1.5MB" otherwise.
			if (keepZero) {
				size = formatKeepTwo.format((len * 100) / 1024 / 1024
						/ (float) 100)
						+ "MB";
			} else {
				size = String.valueOf((len * 100) / 1024 / 1024 / (float) 100)
						+ "MB";
			}
		} else if (len < 100 * 1024 * 1024) {
			if (keepZero) {
				size = formatKeepOne.format((len * 10) / 1024 / 1024
						/ (float) 10)
						+ "MB";
			} else {
				size = String.valueOf((len * 10) / 1024 / 1024 / (float) 10)
						+ "MB";
			}
		} else if (len < 1024 * 1024 * 1024) {
			// From 100 MB up to 1 GB the size is shown in whole megabytes, truncated. From 1 GB
			// up, GB is used with two truncated decimals.
			size = String.valueOf((len / 1024 / 1024)) + "MB";
		} else {
			size = String.valueOf(len * 100 / 1024 / 1024 / 1024 / (float) 100)
					+ "GB";
		}
		return size;
	}	
}
