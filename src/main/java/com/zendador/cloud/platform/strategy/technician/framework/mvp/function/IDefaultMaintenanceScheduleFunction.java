package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;

import java.util.Map;

/**
 * Maintenance schedule page: loads the schedule with the given parameters and shows its url.
 */
public interface IDefaultMaintenanceScheduleFunction {

    interface View extends IBaseView {
        void onDisplay(String url);
    }

    interface Presenter {
        void load(Map<String, Object> params);
    }
}
