package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;

/**
 * The parameter template being edited or previewed: a local template (entity) of a category
 * (0 parameter test, 1 dynamic test), or an online one.
 */
public class ParameterTemplateEditDataModel extends DefaultDataModel {

    public int currentCategory;

    private ParameterTemplateItemEntity entity;

    private TemplateEntity currentSelectOnlineTemplate;

    public ParameterTemplateItemEntity getEntity() {
        return entity;
    }

    public void setEntity(ParameterTemplateItemEntity entity) {
        this.entity = entity;
    }

    public TemplateEntity getCurrentSelectOnlineTemplate() {
        return currentSelectOnlineTemplate;
    }

    public void setCurrentSelectOnlineTemplate(TemplateEntity currentSelectOnlineTemplate) {
        this.currentSelectOnlineTemplate = currentSelectOnlineTemplate;
    }

    /**
     * Stores the edited local template.
     */
    public void saveCurrentEntity() {
        if (entity != null) {
            ParameterTemplateTableDao.get().save(entity);
        }
    }
}
