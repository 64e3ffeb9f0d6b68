/* Stand-in for the native map and navigation engine that com.ellaza.* wraps (not available here): plain class, no engine behind it. */
package com.ellaza.mapdal;

public class WorldManager {

    private static final WorldManager sInstance = new WorldManager();
    private boolean mInited;

    public static WorldManager getInstance() {
        return sInstance;
    }

    public boolean isInited() {
        return mInited;
    }

    public void init() {
        mInited = true;
    }

    public void cleanup() {
        mInited = false;
    }
}
