/*
 * Declares the three roles of a screen that lists EOL files: the model fetches the list through a
 * Callback wrapping a ResponseResult, the presenter starts the query, and the view receives the
 * items to show.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;

import java.util.List;

/**
 * Contract of the EOL file picker screen: its model, view and presenter.
 */
public interface IDefaultEolFilePickerFunction {

    interface Model {

        void queryItems(Callback<ResponseResult<List<EolFileEntity>>> callback);
    }

    interface View extends IBaseView {

        void onShowItems(List<EolFileEntity> items);
    }

    interface Presenter {

        void queryItems();
    }
}
