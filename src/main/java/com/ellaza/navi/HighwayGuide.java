/*
 * Reads highway guidance items from native code through static calls, and gets or sets the
 * guidance mode as one of the Mode values. getNextServiceArea turns the native placeholder item
 * into null.
 */
package com.ellaza.navi;

import android.text.TextUtils;

import com.ellaza.mapdal.Logger;

/**
 * 高速引导相关信息
 */
public class HighwayGuide {
	
	/**
	 * Item type codes; 0 marks an item with no valid type.
	 */
	public class Type {
		/** 无效值 */
		public static final int invalid = 0;
		/** 高速出入口 */
		public static final int IC = 1;
		/** 高速立交 */
		public static final int JC = 2;
		/** 服务区 */
		public static final int SA = 3;
		/** 停车区 */
		public static final int PA = 4;
		/** 收费站 */
		public static final int TG = 5;
	}
	
	public class Mode {
		/** 正常模式 */
		public static final int stardard			 = 0;
		/** 不算服务区 */
		public static final int excludeServiceArea   = 1;
		/** 服务区优先 */
		public static final int preferServiceArea    = 2;
		/** 全路况文本 */
		public static final int complete             = 3;
	}
	
	private static final String TAG = "[HighwayGuide]";
	
	public static HighwayGuideItem[] getItems() {
		HighwayGuideItem[] items = nativeGetItems();
		Logger.i(4, TAG, "[getItems] -> items size = " + items.length);
		return items;
	}
	
	public static int getMode() {
		int mode = nativeGetMode();
		Logger.i(4, TAG, "[getMode] -> mode = " + mode);
		return mode;
	}
	
	public static void setMode(int mode) {
		Logger.i(4, TAG, "[setMode] -> mode = " + mode);
		nativeSetMode(mode);
	}
	
	public static HighwayGuideItem getNextServiceArea() {
		Logger.i(4, TAG, "[getNextServiceArea]");
		HighwayGuideItem serviceAreaItem = nativeGetNextServiceArea();
		// 如果name为空，并且type为0（invalid）,则认为是无效的
		if (TextUtils.isEmpty(serviceAreaItem.name) && serviceAreaItem.type == Type.invalid) {
			serviceAreaItem = null;
		}
		return serviceAreaItem;
	}
	
	private static native HighwayGuideItem[] nativeGetItems();
	private static native HighwayGuideItem nativeGetNextServiceArea();

	private static native int nativeGetMode();
	private static native void nativeSetMode(int mode);
}
