/*
 * Static entry point that tells the native arrow renderer which junction description of a route to
 * draw from. It passes the route's native handle from getRouteBase, so routeBase must not be null.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.Logger;

/**
 * 描述路口交叉点的绘制.
 */
public class ArrowRenderer {
	private static final String TAG = "[ArrowRenderer]";

	/**
	 * 通知箭头绘制引擎从指定的路口描述开始绘制.<br>
	 * 必须先保证导航引擎已经进入路口放大图状态.
	 * 
	 * @param routeBase 所指向的指定路线.
	 * @param description 描述的序列号<br>
	 */
	public static void updateByDescriptionIndex(RouteBase routeBase, int description) {
		Logger.i(4, TAG, "[updateByDescriptionIndex]");
		nativeUpdateByDescriptionIndex(routeBase.getRouteBase(), description);
	}
	
	private final native static void nativeUpdateByDescriptionIndex(long base, int description);
}
