/*
 * Static facade over the native list of avoidance areas: it adds, replaces, removes, enables,
 * counts, reads and saves areas. Every public method first checks that NaviSession is initialized.
 * If it is not, the method skips the native call, logs through printLog, and returns false, zero
 * or null, or does nothing for void methods. Area data crosses to native code as the four Rect
 * edges plus a name.
 */
package com.ellaza.navi;

import android.graphics.Rect;

import com.ellaza.mapdal.Logger;

/**
 * 回避区域系统.
 * <ul>
 * <li>在这个系统中包含有一个回避区域列表，当设置了导航路线之后，导航系统会将这些区域中的道路从路网中去掉，后续的算路如路口诱导、偏航重算等都不经过该路径.</li>
 * </ul>
 */
public class AvoidanceManager {

	private static final String TAG = "AvoidanceManager";
	
	/**
	 * Logs at error level that the named API was called before NaviSession was initialized.
	 */
	private static void printLog(String apiName) {
		Logger.e(TAG, "[" + apiName + "]" +" -> NaviSession Uninitialized");
	}
	
	/**
	 * The private constructor means the class cannot be instantiated from other classes and is
	 * used only through its static methods.
	 */
	private AvoidanceManager() {
		
	};
	
	/**
	 *  保存回避信息到本地文件.
	 * @return 如果为true，表示保存成功，否则为false.
	 */
	public static boolean saveAvoidanceInfo2File() {
		boolean result = false;
		// When the session is not initialized this returns false, the same value as a failed save.
		if(NaviSession.getInstance().isInited()) {
			result = nativeSaveAvoidanceInfo2File();
			Logger.i(4, TAG, "[saveAvoidanceInfo2File] -> " + result);
		} else {
			printLog("saveAvoidanceInfo2File");
		}
		
		return result;
	}
	
	
	
	private static native boolean nativeSaveAvoidanceInfo2File();
	
	
	/**
	 * 是否在指定的区域上有道路.
	 * @param bound 将要检查的区域范围.
	 * @return boolean 如果为true，表示在指定区域上有道路，否则为false.
	 */
	public static boolean isAreaValid(Rect bound) {
		boolean result = false;
		if(NaviSession.getInstance().isInited()) {
			// Passes the Rect edges in left, top, right, bottom order; bound must not be null when
			// the session is initialized.
			result = nativeIsAreaValid(bound.left, bound.top, bound.right, bound.bottom);
			Logger.i(4, TAG, "[isAreaValid] -> " + result);
		} else {
			printLog("isAreaValid");
		}
		return result;
	}
	private static native boolean nativeIsAreaValid(int left, int top, int right, int bottom);
	
	
	
	/**
	 * 新增一个回避区域.
	 * @param area 要增加的回避区域.
	 * @return boolean 如果增加成功，则返回为true, 否则为false.
	 */
	public static boolean addArea(AvoidanceArea area) {
		boolean result = false;
		if(NaviSession.getInstance().isInited()) {
			// Reads the Rect in area.area and the name in area.name, so both area and its Rect
			// must be non-null.
			result = nativeAddArea(area.area.left, area.area.top, area.area.right, area.area.bottom, area.name);
			Logger.i(4, TAG, "[addArea] -> " + result);
		} else {
			printLog("addArea");
		}
		return result;
	}
	private static native boolean nativeAddArea(int left, int top, int right, int bottom, String name);
		
	
	/**
	 * 根据Id号，删除一个回避区域.
	 * @param id 要删除的回避区域的id.
	 */
	public static void removeAreaById(int id) {
		if(NaviSession.getInstance().isInited()) {
			Logger.i(4, TAG, "[removeAreaById] -> id = " + id);
			nativeRemoveAreaById(id);
		} else {
			printLog("removeAreaById");
		}
	}
	private static native void nativeRemoveAreaById(int id);
	
	/**
	 * 删除所有的回避区域.
	 */
	public static void removeAllAreas() {
		if(NaviSession.getInstance().isInited()) {
			Logger.i(4, TAG, "[removeAllAreas]");
			nativeRemoveAllAreas();
		} else {
			printLog("removeAllAreas");
		}
	}
	private static native void nativeRemoveAllAreas();
	
	/**
	 * 决定是否启用回避区域.
	 * 
	 * <p>如果不启用，则在算路的时候不使用回避区域中的道路进行算路.</p>
	 * @param enabled 表示是否启用回避区域，如果为true，表示启用，false表示不启用.
	 */
	public static void enableAllAreas(boolean enabled) {
		if(NaviSession.getInstance().isInited()) {
			Logger.i(4, TAG, "[enableAllAreas] -> enable = " + enabled);
			nativeEnableAllAreas(enabled);
		} else {
			printLog("enableAllAreas");
		}
	}
	private static native void nativeEnableAllAreas(boolean enable);
	
	/**
	 * 得到回避区域的个数.
	 * @return 回避区域的数量.
	 */
	public static int getAreaNumber() {
		int result = 0;
		if(NaviSession.getInstance().isInited()) {
			result = nativeGetAreaNumber();
			Logger.i(4, TAG, "[getAreaNumber] -> number = " + result);
			
		} else {
			printLog("getAreaNumber");
		}
		
		return result;
	}
	private static native int nativeGetAreaNumber();
	
	/**
	 * 得到回避区域.
	 * @param index 回避区域索引.
	 * @return 指定索引的区域，如果不合法，则返回为null.
	 */
	public static AvoidanceArea getArea(int index) {
		AvoidanceArea result = null;
		if(NaviSession.getInstance().isInited()) {
			// Requests a run of length 1 starting at index; an empty result becomes null.
			AvoidanceArea[] temp = nativeGetArea(index, 1);
			Logger.i(4, TAG, "[getArea] -> index = " + index);
			result = (temp.length == 0) ? null : temp[0]; 
		} else {
			printLog("getArea");
		}
		
		return result;
	}
	
	/**
	 * 得到回避区域.
	 * @param startIndex 从第几个区域开始查询.
	 * @param endIndex 到第几个区域结束，包含endIndex.
	 * @return 指定区间的区域集合.
	 */
	public static AvoidanceArea[] getArea(int startIndex, int endIndex) {
		AvoidanceArea[] result = null;
		if(NaviSession.getInstance().isInited()) {
			// endIndex is inclusive, so the count is endIndex - startIndex + 1; for example, 2 to
			// 4 requests 3 areas, and equal indexes request 1.
			result = nativeGetArea(startIndex, endIndex - startIndex + 1);
			Logger.i(4, TAG, "[getArea] -> start = " + startIndex + ", end = " + endIndex);
		} else {
			printLog("getArea");
		}
		
		return result;
	}
	
	/**
	 * 得到回避区域.
	 * @param startIndex 开始索引.
	 * @param number 获取的区域数量.
	 * @return 指定获取个数的回避区域集合.
	 */
	public static AvoidanceArea[] getAreas(int startIndex, int number) {
		AvoidanceArea[] result = null;
		if(NaviSession.getInstance().isInited()) {
			// Unlike getArea(start, end), the second argument here is already a count and is
			// passed through unchanged.
			result = nativeGetArea(startIndex, number);
			Logger.i(4, TAG, "[getAreas] -> start = " + startIndex + ", number = " + number);
		} else {
			printLog("getAreas");
		}
		
		return result;
	}
	private static native AvoidanceArea[] nativeGetArea(int startIndex, int length);
	
	/**
	 * 替换添加的回避区域，将新的区域替换已添加进的指定id的区域.
	 * @param id 已添加进的区域id.
	 * @param area 新的区域.
	 */
	public static void replaceAreaById(int id, AvoidanceArea area) {
		if(NaviSession.getInstance().isInited()) {
			Logger.i(4, TAG, "[replaceAreaById] -> id = " + id);
			// Unpacks the arguments the same way as addArea, with the id of the area to replace
			// placed first.
			nativeReplaceAreaById(id, area.area.left, area.area.top, area.area.right, area.area.bottom, area.name);
		} else {
			printLog("replaceAreaById");
		}
		
	}
	private static native void nativeReplaceAreaById(int id, int left, int top, int right, int bottom, String name);
}
