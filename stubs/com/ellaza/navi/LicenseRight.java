/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.navi;

/** A right of the engine licence; no caller reads its fields. */
public class LicenseRight {
}
