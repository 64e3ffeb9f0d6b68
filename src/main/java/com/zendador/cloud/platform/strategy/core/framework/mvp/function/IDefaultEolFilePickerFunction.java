package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.kit.base.view.IBaseView;

public interface IDefaultEolFilePickerFunction {

    interface Model {

    }

    interface View extends IBaseView {

    }

    interface Presenter {

    }
}
