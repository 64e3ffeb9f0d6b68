/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.navi;

/** A service point found by the engine; no caller reads its fields. */
public class FourServicesInfo {
}
