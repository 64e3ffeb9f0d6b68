/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.mapdal;

/** Result type of NaviCoreUtil.distance2String; only the native engine fills it. */
public class DistanceStringInfo {
}
