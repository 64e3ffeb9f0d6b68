package com.zendador.cloud.platform.strategy.core.framework.base;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;

/**
 * View side of a screen: it gets the data model its presenter updates, and errors.
 */
public interface IDefaultView<DM extends DataModel> extends IBaseView {

    void onError(Throwable throwable);

    void onUpdateDataModel(DM dataModel);

    void onChangedDataModel(DM dataModel);
}
