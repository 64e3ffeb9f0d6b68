/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.navi;

public class HighwayGuideItem {

    public String name;
    public int type;
}
