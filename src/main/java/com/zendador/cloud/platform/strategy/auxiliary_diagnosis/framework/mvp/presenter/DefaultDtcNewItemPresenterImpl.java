/*
 * Adds floating menu loading and two fault-code menu checks on top of the inherited fault-code
 * item presenter. onCreateTask registers the inherited tasks first, then three more. In those, the
 * model's callback writes the result straight to the view. Their Observables emit nothing, so the
 * result handlers stay empty. The casts of $model() depend on the model that onCreateModel
 * creates.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultDtcNewItemFunction;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model.DefaultDtcNewItemModelImpl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDtcItemPresenterImpl;

import io.reactivex.Observable;

public class DefaultDtcNewItemPresenterImpl extends DefaultDtcItemPresenterImpl
        implements IDefaultDtcNewItemFunction.Presenter {

    @Override
    protected DefaultDtcNewItemModelImpl onCreateModel(Context context) {
        return new DefaultDtcNewItemModelImpl(context);
    }

    /**
     * The ordinals are the task ids. INIT_FLOAT_MENU_LIST is 6, CHECK_INTELLIGENT_INSPECTION is 7
     * and CHECK_CLOUD_DIAGNOSIS is 8, so inserting or reordering constants shifts them.
     */
    protected enum Tasks{
        LOAD_DTC_ITEM,
        SELECT_DTC_ITEM,
        READ_SUB_FREEZE_FRAME,
        SHOW_PATRS,
        DTC_FUNCTION,
        FAULT_PHENOMENA,
        INIT_FLOAT_MENU_LIST,
        CHECK_INTELLIGENT_INSPECTION,
        CHECK_CLOUD_DIAGNOSIS
    }

    @Override
    protected void onCreateTask() {
        // The parent's tasks are registered before the three below.
        super.onCreateTask();

        restartableFirst(Tasks.INIT_FLOAT_MENU_LIST.ordinal(), args -> {
            // The result goes to the view through getViewType() inside the callback instead of
            // through the emitter.
            return Observable.create( emiter -> {
                ((IDefaultDtcNewItemFunction.Model) $model()).initFloatMenuList( result -> {
                    ((IDefaultDtcNewItemFunction.View) getViewType()).loadFloatMenuList(result);
                });
            });
        } , (view, dataModel) -> {

        });

        restartableFirst(Tasks.CHECK_INTELLIGENT_INSPECTION.ordinal(), args -> {
            String dtcCode = (String) args[ 0 ];
            // Passes a fixed true flag along with the fault code, which comes from args[0].
            return Observable.create( emiter -> {
                ((IDefaultDtcNewItemFunction.Model) $model()).checkIntelligentInspectionMenu(dtcCode , true ,result -> {
                    ((IDefaultDtcNewItemFunction.View) getViewType()).addIntelligentInspectionMenu(result);
                });
            });
        } , (view, dataModel) -> {

        });

        restartableFirst(Tasks.CHECK_CLOUD_DIAGNOSIS.ordinal(), args -> {
            String dtcCode = (String) args[ 0 ];
            return Observable.create( emiter -> {
                ((IDefaultDtcNewItemFunction.Model) $model()).checkCloudDiagnosisMenu(dtcCode , result -> {
                    ((IDefaultDtcNewItemFunction.View) getViewType()).addCloudDiagnosisMenu(result);
                });
            });
        } , (view, dataModel) -> {

        });


    }


    @Override
    public void initFloatMenuList() {
        start(Tasks.INIT_FLOAT_MENU_LIST.ordinal());
    }

    @Override
    public void checkIntelligentInspectionMenu(String dtcCode) {
        // The fault code becomes args[0] of the inspection task.
        start(Tasks.CHECK_INTELLIGENT_INSPECTION.ordinal(),dtcCode);
    }

    @Override
    public void checkCloudDiagnosisMenu(String dtcCode) {
        start(Tasks.CHECK_CLOUD_DIAGNOSIS.ordinal(),dtcCode);
    }


}
