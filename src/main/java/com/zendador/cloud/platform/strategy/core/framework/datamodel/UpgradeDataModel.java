package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import android.util.Pair;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.sdk.update.UpdateInfoEntity;

import java.util.List;

/**
 * The update options offered on the upgrade page.
 */
public class UpgradeDataModel extends DefaultDataModel {

    /**
     * The update options offered, each with the class its update info is read into.
     */
    private List<? extends Pair<? extends DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items;

    @SuppressWarnings("unchecked")
    public List<Pair<DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> getItems() {
        return (List) items;
    }

    public void setItems(List<? extends Pair<? extends DefaultUpdateOptions, Class<? extends UpdateInfoEntity>>> items) {
        this.items = items;
    }
}
