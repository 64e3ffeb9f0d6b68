/*
 * Checks a user-entered value against an item style and its bounds. It throws a VerifyException
 * whose localized message names the item and the first rule broken. It also looks up display text
 * for a value in a ContentEntity list. SWITCH accepts only "0" or "1", and OPTION only needs a
 * non-blank value. Other styles parse the max and min as BigDecimal; DIGITAL then compares the
 * value numerically, and STRING compares its trimmed length.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ProtocolPair;
import com.zendador.cloud.platform.strategy.core.R;

import java.math.BigDecimal;
import java.util.List;

public class ItemStyleVerifyTools {

	/**
	 * The message is kept in its own field rather than passed to Exception, so callers read it
	 * through getError, which turns null into "".
	 */
	public static class VerifyException extends Exception {
		String error;
		public VerifyException(String error) {
			this.error = error;
		}

		public String getError() {
			return error == null ? "" : error;
		}
	}

	public static ItemStyleType parseStyle(int style) {
		return ItemStyleType.parseStyle(style);
	}
	
	/**
	 * Returns the content of the first entry whose value equals the given one, with null content
	 * turned into "". With no match, a null value or an empty list, it returns the value itself
	 * when isReturnValue is set, and null otherwise.
	 */
	public static String getContentForValue(String value, List<ContentEntity> contentInfos, boolean isReturnValue) {
		if(value != null && contentInfos != null && contentInfos.size() > 0) {
			for(ContentEntity contentInfo : contentInfos) {
				if(value.equals(contentInfo.value))
					return contentInfo.content == null ? "" : contentInfo.content;
			}
		}
		
		return isReturnValue ? value : null;
	}

	/**
	 * Pairs the index of the first matching entry with its English content, using "" for null.
	 * Returns null when nothing matches.
	 */
	public static ProtocolPair<Integer, String> getContentEnForValue(String value, List<ContentEntity> contentInfos) {
		if(value != null && contentInfos != null && contentInfos.size() > 0) {
			int count = contentInfos.size();
			for (int i = 0; i < count; i++) {
				ContentEntity contentInfo = contentInfos.get(i);
				if(value.equals(contentInfo.value))
					return new ProtocolPair<>(i, contentInfo.contentEn == null ? "" : contentInfo.contentEn);
			}
		}
		return null;
	}

	public static boolean verifyItem(Context context, String name, int style, String value, String maxValue, String minValue) throws VerifyException {
		ItemStyleType itemStyle = parseStyle(style);
		// Counts the trimmed text, so "  ab " has a length of 2.
		int valueLength = value == null ? 0 : value.trim().length();

		if(itemStyle == ItemStyleType.SWITCH) {
			// The comparison uses the untrimmed value, so " 1" fails even though its length is
			// non-zero.
			if(valueLength == 0
			|| !("0".equals(value) || "1".equals(value)) ) {
				String error = String.format(context.getResources().getString(R.string.ini_info_data_format_only_boole), name);
				throw new VerifyException(error);
			}
		}
		else if(itemStyle == ItemStyleType.OPTION) {
			if(valueLength == 0) {
				String error = String.format(context.getResources().getString(R.string.ini_info_data_format_only_data), name);
				throw new VerifyException(error);
			}
		}
		else {
			// Any style other than SWITCH and OPTION must have both bounds parse, even when it is
			// neither DIGITAL nor STRING. A null or non-numeric bound throws before the value is
			// checked.
			BigDecimal maxData = null;
			try {
				maxData = new BigDecimal(maxValue);
			} catch(Exception e) {
				String error = context.getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_max_value_data_exception, name, maxValue);
				throw new VerifyException(error);
			}

			BigDecimal minData = null;
			try {
				minData = new BigDecimal(minValue);
			} catch(Exception e) {
				String error = context.getResources().getString(R.string.detection_dynamic_test_parameter_item_tips_min_value_data_exception, name, minValue);
				throw new VerifyException(error);
			}

			if(itemStyle == ItemStyleType.DIGITAL) {
				if(valueLength == 0) {
					String error = String.format(context.getResources().getString(R.string.ini_info_data_format_only_int), name);
					throw new VerifyException(error);
				}

				BigDecimal curData = null;
				try {
					// BigDecimal rejects surrounding whitespace, so " 5" passes the length check
					// above but fails here.
					curData = new BigDecimal(value);
				} catch(Exception e) {
					String error = String.format(context.getResources().getString(R.string.ini_info_data_format_only_int), name);
					throw new VerifyException(error);
				}

				// Both bounds are inclusive: with min 0 and max 10, a value of 10 passes and 10.5
				// fails.
				if(curData.compareTo(maxData) > 0) {
					String error = String.format(context.getResources().getString(R.string.ini_info_data_value_max_overflow), name, maxData.toString());
					throw new VerifyException(error);
				}

				if(curData.compareTo(minData) < 0) {
					String error = String.format(context.getResources().getString(R.string.ini_info_data_value_min_overflow), name, minData.toString());
					throw new VerifyException(error);
				}
			}
			else if(itemStyle == ItemStyleType.STRING) {
				// intValueExact throws ArithmeticException instead of VerifyException when a bound
				// has a fraction or falls outside int range, for example a max of "5.5".
				if(valueLength > maxData.intValueExact()) {
					String error = String.format(context.getResources().getString(R.string.ini_info_data_length_max_overflow), name, maxData.toString());
					throw new VerifyException(error);
				}

				if(valueLength < minData.intValueExact()) {
					String error = String.format(context.getResources().getString(R.string.ini_info_data_length_min_overflow), name, minData.toString());
					throw new VerifyException(error);
				}
			}
		}

		// True is the only value returned; every failed rule throws instead.
		return true;
	}
}
