/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.navi;

/** Traffic states along a route; no caller reads its fields. */
public class TmcSections {
}
