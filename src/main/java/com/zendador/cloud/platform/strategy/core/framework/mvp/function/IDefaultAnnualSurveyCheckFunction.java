package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultAnnualSurveyCheckFunction {

    interface Model extends IDefaultModel<AnnualSurveyReportDataModel> {

    }

    interface View extends IDefaultView<AnnualSurveyReportDataModel> {

    }

    interface Presenter {

    }
}
