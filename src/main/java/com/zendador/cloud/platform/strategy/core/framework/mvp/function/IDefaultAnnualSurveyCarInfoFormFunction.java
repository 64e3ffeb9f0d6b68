package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultAnnualSurveyCarInfoFormFunction {

    interface Model extends IDefaultModel<AnnualSurveyCarInfoFormDataModel> {

    }

    interface View extends IDefaultView<AnnualSurveyCarInfoFormDataModel> {

    }

    interface Presenter {

    }
}
