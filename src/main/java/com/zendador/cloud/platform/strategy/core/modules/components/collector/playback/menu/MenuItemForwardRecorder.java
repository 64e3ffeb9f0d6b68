/*
 * Logs navigation to a view as a playback operation entry. The entry's description is the router
 * map text for the view name.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.playback.menu;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BasePlaybackRecorder;

/**
 * 导航菜单跳转录制器
 * <p>
 */
public class MenuItemForwardRecorder extends BasePlaybackRecorder {

    /**
     * Single instance created lazily by getInstance under double-checked locking.
     */
    private static volatile MenuItemForwardRecorder mInstance;

    /**
     * 获取实例
     *
     * @return 导航菜单跳转录制器
     */
    public static MenuItemForwardRecorder getInstance() {
        if (mInstance == null) {
            synchronized (MenuItemForwardRecorder.class) {
                if (mInstance == null) {
                    mInstance = new MenuItemForwardRecorder();
                }
            }
        }
        return mInstance;
    }

    private MenuItemForwardRecorder() {
    }

    public void recordForwardOperation(String viewName) {
        execute(() -> _record_forward_operation(viewName));
    }

    /**
     * If getValueByRouterMap throws, the catch logs the raw view name instead, so the forward is
     * still recorded. Both paths log an anonymous empty subclass of BaseControllerMethod whose
     * middle argument is the description.
     */
    private void _record_forward_operation(String viewName) {
        try {
            String description = BoxClientConfig.getInstance().getValueByRouterMap(viewName);
            generateTaskOperationLogInfo(new BaseControllerMethod("", description, "") {
            }, description);
        } catch (Exception e) {
            e.printStackTrace();
            generateTaskOperationLogInfo(new BaseControllerMethod("", viewName, "") {
            }, viewName);
        }
    }
}
