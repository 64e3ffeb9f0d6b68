/*
 * Records menu item forwards by name through the singleton MenuItemForwardRecorder, printing and
 * swallowing any exception. A shared instance is built lazily by getInstance, while the public
 * constructor still allows separate instances.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.menu.MenuItemForwardRecorder;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IMenuItemForwardDelegate;

public class DefaultMenuForwardDelegate extends ControllerDelegate implements IMenuItemForwardDelegate {

    /**
     * Being volatile lets the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    protected static volatile DefaultMenuForwardDelegate INSTANCE;

    public DefaultMenuForwardDelegate(RmiController<?> controller) {
        super(controller);
    }

    public static DefaultMenuForwardDelegate getInstance() {
        if (INSTANCE == null) {
            synchronized (DefaultMenuForwardDelegate.class) {
                if (INSTANCE == null) {
                    // The shared instance has no controller, so mController is null for it.
                    INSTANCE = new DefaultMenuForwardDelegate(null);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void recordForward(String switcherName){
        try {
            MenuItemForwardRecorder.getInstance().recordForwardOperation(switcherName);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
