package com.zendador.cloud.platform.strategy.technician.ui.adapters.variance;

import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;

/**
 * Told when the user changes a variance item (its switch or its value).
 */
public interface OnVarianceUpdateListener {

    void onUpdate(VarianceInfoBaseEntity infoBaseEntity);
}
