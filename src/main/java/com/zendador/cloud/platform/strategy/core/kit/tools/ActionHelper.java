package com.zendador.cloud.platform.strategy.core.kit.tools;

/**
 * Process-wide click throttle. One shared lastTime and viewId serve every caller.
 */
public class ActionHelper {

    private static class SingletonHolder {
        private static final ActionHelper INSTANCE = new ActionHelper();
    }

    public static ActionHelper get() {
        return SingletonHolder.INSTANCE;
    }

    private int viewId = -1;

    private long lastTime = -1;

    public boolean isRestricted() {
        return isRestricted(1000L);
    }

    public boolean isRestricted(long restricted) {
        synchronized (this) {
            long time = System.currentTimeMillis();
            // Only an unrestricted call starts a new restriction window
            boolean isInRestricted = time - lastTime < restricted;
            if (!isInRestricted) {
                this.lastTime = time;
            }
            return isInRestricted;
        }
    }

    /**
     * An int argument binds to this overload; a long binds to isRestricted(long).
     */
    public boolean isRestricted(int viewId) {
        return !isViewClick(viewId, 500L);
    }

    public boolean isRestricted(int viewId, long restricted) {
        return !isViewClick(viewId, restricted);
    }

    public boolean isViewClick(int viewId) {
        return isViewClick(viewId, 500L);
    }

    public boolean isViewClick(int viewId, long restricted) {
        synchronized (this) {
            // A different viewId short-circuits and starts a new window at this click. Only a repeat
            // click on the same view is checked against the window.
            boolean isNotRestricted = viewId != this.viewId || !isRestricted(restricted);
            if (viewId != this.viewId) {
                this.lastTime = System.currentTimeMillis();
            }
            // Recorded even when restricted, so the next call compares against this view.
            this.viewId = viewId;
            return isNotRestricted;
        }
    }

}
