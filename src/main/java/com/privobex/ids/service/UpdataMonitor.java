/*
 * Process-wide singleton that holds three optional listeners in public mutable fields; callers
 * assign them directly and read them back through get().
 */
package com.privobex.ids.service;

/**
 * 升级对话框的外部处理：设置后，升级、取消、跳过先交给对应的监听者，返回 true 表示已处理
 */
public class UpdataMonitor {

    private static final UpdataMonitor INSTANCE = new UpdataMonitor();

    /**
     * Each listener stays null until a caller assigns it.
     */
    public UpgradeUpdateListener upgradeUpdate;
    public UpgradeCancelListener upgradeCancel;
    public UpgradeSkipListener upgradeSkip;

    private UpdataMonitor() {
    }

    public static UpdataMonitor get() {
        return INSTANCE;
    }

    public interface UpgradeUpdateListener {
        boolean update(Object... objects);
    }

    public interface UpgradeCancelListener {
        boolean cancel(Object... objects);
    }

    public interface UpgradeSkipListener {
        boolean skip(Object... objects);
    }
}
