/*
 * Loads a page of intelligent inspection records for a keyword, fault code and vehicle, using the
 * same view and model contracts as the diagnosis knowledge list presenter. initData starts a
 * single task whose factory unpacks the arguments, shows progress and calls the model's
 * initIltData. The callback result is emitted into an observable and finally shown through
 * showSolutions once progress is dismissed.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultDiagnosisKnowledgeDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDiagnosisKnowledgeFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultIntelligentInspectionListModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import io.reactivex.Observable;

public class DefaultIntelligentInspectionListPresenter
        extends DefaultPresenter<IDefaultDiagnosisKnowledgeFunction.View, IDefaultDiagnosisKnowledgeFunction.Model, DefaultDiagnosisKnowledgeDataModel>
        implements IDefaultDiagnosisKnowledgeFunction.Presenter {

    @Override
    protected IDefaultDiagnosisKnowledgeFunction.Model onCreateModel(Context context) {
        // A fresh model instance is built from the context supplied by the base presenter.
        return new DefaultIntelligentInspectionListModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();

        // The args follow start's order: keyword, dtcCode, lang, langCode, pages, rowCount,
        // commontype, then the brand, series and model codes. That order differs from initData's
        // parameters and from initIltData's, so the casts here must track the start call exactly.
        restartableFirst(TaskEnum.INIT_ILT_DATA.ordinal(), args -> {
            String keyword = (String) args[0];
            String dtcCode = (String) args[1];
            String lang = (String) args[2];
            String langCode = (String) args[3];
            int pages = (int) args[4];
            int rowCount = (int) args[5];
            int commontype = (int) args[6];
            String vehicleBrandCode = (String) args[7];
            String vehicleSeriesCode = (String) args[8];
            String vehicleModelCode = (String) args[9];
            // The callback passed as e::onNext is what carries the model's result to the consumer
            // below.
            return Observable.<DefaultDiagnosisKnowledgeDataModel>create(e -> {
                getUiHelper().showProgress();
                $model().initIltData(keyword, dtcCode, vehicleBrandCode, vehicleSeriesCode, vehicleModelCode, lang,
                        langCode, pages, rowCount, commontype, e::onNext);
            });
        }, (uiView, dataModel) -> {
            getUiHelper().dismissProgress();
            // showSolutions is called with the data model in both branches, so the view must
            // handle null records itself.
            if (dataModel.getRecords() != null) {
                uiView.showSolutions(dataModel);
            } else {
                uiView.showSolutions(dataModel);
            }
        });

    }

    @Override
    public void initData(String keyword, String dtcCode, String vehicleBrandCode, String vehicleSeriesCode,
                         String vehicleModelCode, String lang, String langCode, int pages, int rowCount, int commontype) {
        // The vehicle codes are placed after commontype so they arrive at args[7] to args[9], and
        // the int values are boxed for the Object args array.
        start(TaskEnum.INIT_ILT_DATA.ordinal(), keyword, dtcCode, lang, langCode, pages, rowCount, commontype,
                vehicleBrandCode, vehicleSeriesCode, vehicleModelCode);
    }

    /**
     * INIT_ILT_DATA's ordinal is the task id shared by registration and start.
     */
    protected enum TaskEnum {
        INIT_ILT_DATA
    }

}
