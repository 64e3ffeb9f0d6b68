/*
 * Variance parameter monitor table. After the base table builds its layout, a variance view holder
 * is bound to the table panel. The holder sends curve selections to the test controller and to the
 * curve-selection event. Recording data reaches the holder through a second consumer on the
 * recording event, held under a private owner and removed in onDestroy. On every display, the
 * holder is given the template's selected target parameters.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import android.util.Pair;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorTableFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorTableItemListAdapter;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.variance.VarianceParameterMonitorViewHolder;

import io.reactivex.functions.Consumer;

/**
 * Parameter monitor table of the variance screens: the table's list shows variance rows, whose
 * marks are saved into the latest variance record of the ECU.
 */
public class DefaultVarianceParameterMonitorTableFragment extends DefaultParameterMonitorTableFragment {

    /**
     * Null until onContentLayoutCreated runs; the recording consumer and onDisplay check it, so
     * they do nothing before then.
     */
    protected VarianceParameterMonitorViewHolder varianceViewHolder;
    // Owner of the holder's event registration, apart from the table's own.
    private final Object varianceEventOwner = new Object();

    @Override
    protected void onContentLayoutCreated(View rootView) {
        // The base layout must exist first, because the holder is built from the panel view found
        // in it.
        super.onContentLayoutCreated(rootView);
        // The variance holder binds its own adapter to the panel's list.
        varianceViewHolder = new VarianceParameterMonitorViewHolder(findViewById(R.id.parameter_monitor_table_panel));
        varianceViewHolder.setOnSelectedListener(new ParameterMonitorTableItemListAdapter.OnSelectedListener() {
            @Override
            public void onCurveSelected(ParameterItemModel entity, boolean isSelected) {
                // The controller is updated only when one is attached, but the selection event is
                // posted either way, so event listeners hear of each toggle.
                if (getTestController() != null) {
                    getTestController().selectCurve(entity.sid, isSelected);
                }
                TestTemplateParameterEvent.selectCurve().post(new Pair<Integer, Boolean>(entity.sid, isSelected));
            }

            @Override
            public void onClickRange(ParameterItemModel entity) {
            }
        });
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Registered under its own owner, so the table's own consumer keeps its registration.
        CurveChartTestEvent event = CurveChartTestEvent.recording();
        // Unregistering first means a second registerEvent call replaces this owner's consumer
        // rather than adding another.
        event.unregister(varianceEventOwner);
        event.register(varianceEventOwner, (Consumer<ParameterMonitorDataModel>) dataModel -> {
            if (varianceViewHolder != null) {
                varianceViewHolder.setParameterMonitor(dataModel);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removed before the base teardown so the consumer stops feeding the holder once the
        // fragment is destroyed.
        CurveChartTestEvent.recording().unregister(varianceEventOwner);
        super.onDestroy();
    }

    @Override
    protected void onDisplay() {
        super.onDisplay();
        // Items are shown only after onContentLayoutCreated has built the holder and while a
        // controller is attached.
        if (getTestController() != null && varianceViewHolder != null) {
            TestTemplateDataModel templateModel = getTestController().$model();
            if (templateModel != null) {
                // Runs on every display, so the table follows the current template selection.
                varianceViewHolder.showParameterItems(templateModel.getSelectedTargetParamItems());
            }
        }
    }
}
