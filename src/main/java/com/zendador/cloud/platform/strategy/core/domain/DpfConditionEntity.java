/*
 * Subclass of TableConfig whose second constructor copies status, index, value and name from an
 * existing TableConfig.
 */
package com.zendador.cloud.platform.strategy.core.domain;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.TableConfig;

public class DpfConditionEntity extends TableConfig {
    public DpfConditionEntity() {
    }
    public DpfConditionEntity(TableConfig entity) {
        this.status = entity.status;
        this.index = entity.index;
        this.value = entity.value;
        this.name = entity.name;
    }
}
