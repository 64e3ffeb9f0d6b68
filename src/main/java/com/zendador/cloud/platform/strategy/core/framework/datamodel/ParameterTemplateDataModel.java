/*
 * Holds two template lists of different types, local ones as ParameterTemplateItemEntity and
 * online ones as TemplateEntity, so they cannot share one list without conversion.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;

import java.util.List;

/**
 * Parameter templates: those stored locally and those offered online.
 */
public class ParameterTemplateDataModel extends DefaultDataModel {

    /**
     * Set and read on its own; one list may be filled while the other is still null.
     */
    private List<ParameterTemplateItemEntity> localTemplates;

    private List<TemplateEntity> onlineTemplates;

    public List<ParameterTemplateItemEntity> getLocalTemplates() {
        return localTemplates;
    }

    public void setLocalTemplates(List<ParameterTemplateItemEntity> localTemplates) {
        this.localTemplates = localTemplates;
    }

    public List<TemplateEntity> getOnlineTemplates() {
        return onlineTemplates;
    }

    public void setOnlineTemplates(List<TemplateEntity> onlineTemplates) {
        this.onlineTemplates = onlineTemplates;
    }
}
