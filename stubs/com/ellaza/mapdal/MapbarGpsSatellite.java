/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.mapdal;

/** A satellite as the engine's GPS tracker takes it; no caller reads its fields. */
public class MapbarGpsSatellite {
}
