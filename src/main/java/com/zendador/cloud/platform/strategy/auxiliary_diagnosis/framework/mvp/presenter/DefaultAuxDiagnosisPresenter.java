/*
 * Searches the tab list of auxiliary diagnosis solutions. searchTabList starts the single
 * SEARCH_TAB_LIST task with two strings. When the task runs, it adds a support flag from
 * AuxDiagnosisConstants and asks the model. The view callback shows the returned tabs, or an empty
 * list plus a possible toast.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.config.AuxDiagnosisConstants;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultAuxDiagnosisModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import io.reactivex.Observable;

import java.util.ArrayList;

public class DefaultAuxDiagnosisPresenter
                extends     DefaultPresenter<
                            IDefaultAuxDiagnosisFunction.View,
                            IDefaultAuxDiagnosisFunction.Model,
                            DefaultAuxDiagnosisDataModel
                        >
                implements  IDefaultAuxDiagnosisFunction.Presenter {
    /**
     * The single constant's ordinal ties the registration in onCreateTask to the start call in
     * searchTabList.
     */
    protected   enum    TaskEnum{
        SEARCH_TAB_LIST
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(TaskEnum.SEARCH_TAB_LIST.ordinal(),
                         param -> {
                             // param[0] is the dtTreeNodeId argument of searchTabList, used here
                             // as the search value; param[1] is its id argument, used as the
                             // brand.
                             final String solutionSearch    = (String)  param[0];
                             final String belongBrand       = (String) param[1];
                             // The support flag is read each time the factory runs, so it reflects
                             // the current context rather than a cached value.
                             final boolean conntected       = AuxDiagnosisConstants.getSupportMark(getContext());
                             return Observable.<DefaultAuxDiagnosisDataModel>create(        emitter   -> {
                                 getUiHelper().showProgress();
                                 $model().searchTabList(solutionSearch,belongBrand,conntected, (dataModel)        -> {
                                              emitter.onNext(dataModel);
                                          });

                             });
                         },
                         (view,           param          ) 			-> {
                             getUiHelper().dismissProgress();
                             if (param != null && param.isSuccessful()) {
                                 // On success with a null or empty tab list, the view still gets a
                                 // fresh empty list so earlier tabs are cleared; a toast follows
                                 // unless the message equals the literal below.
                                 if (param.getTabList() == null || param.getTabList().size() <= 0) {
                                     view.showTabList(new ArrayList<>());
                                     if("操作成功".equals(param.getMessage())){
                                        return;
                                     }
                                     getUiHelper().showToast(param.getMessage());
                                 } else{
                                     view.showTabList(param.getTabList());
                                 }
                             } else {
                                 // A failed result leaves the shown tabs unchanged and only
                                 // reports its message.
                                 getUiHelper().showToast(param.getMessage());
                             }
                         });
    }

    @Override
    public void searchTabList(String dtTreeNodeId,String id) {
        // Both arguments pass through unchanged as param[0] and param[1].
        start(TaskEnum.SEARCH_TAB_LIST.ordinal(), dtTreeNodeId,id);
    }

    @Override
    protected IDefaultAuxDiagnosisFunction.Model onCreateModel(Context context) {
        return new DefaultAuxDiagnosisModelImpl(context);
    }
}
