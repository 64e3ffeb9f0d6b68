/*
 * Specialises the generic test-template parameter panel with its own layout and a holder whose
 * list adapter is a DpfParameterItemListAdapter. The parameter list is loaded by forwarding
 * listParameters to the presenter named in @RequiresPresenter. The holder stores its adapter both
 * in a typed field and in the inherited itemListAdapter, so inherited code and getItemListAdapter
 * callers share one instance.
 */
package com.zendador.cloud.platform.strategy.core.widget.dpf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultDpfTestTemplateParameterPresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.widget.test.TestTemplateParameterPanel;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.DpfParameterItemListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultDpfTestTemplateParameterPresenterImpl.class )
public class DpfTestTemplateParameterPanel extends TestTemplateParameterPanel {

    /**
     * Subclass-typed reference to the same holder object that initView also stores in the
     * inherited viewHolder field.
     */
    protected ViewHolder                    holder;

    public DpfTestTemplateParameterPanel(Context context ) {
        super(context);
    }

    public DpfTestTemplateParameterPanel(Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context ) {
        // Inflating with attachToRoot true adds the layout to this panel directly, so the returned
        // view is the panel itself and serves as the holder's root.
        final View              contentView = LayoutInflater.from(context).inflate(R.layout.widget_dpf_test_template_parameter_panel, this, true);

        holder = new ViewHolder(contentView);
        // The inherited field is set before initViewHolder runs, so both references point to the
        // same holder when the parent initialises it.
        viewHolder = holder;
        initViewHolder(viewHolder);
    }

    @Override
    public void createParameterTemplate(ParameterTemplateCategory category) {

    }

    @Override
    public void showTestTemplateName(String testTemplateName) {

    }

    @Override
    public void showWorkConditionList(List<WorkConditionEntity> workConditionList) {

    }

    @Override
    public void queryWorkConditionRange(WorkConditionEntity workCoditionEntity) {

    }

    @Override
    public void updateWorkConditionRange() {

    }

    @Override
    public void listParameters() {
        // The panel does no listing itself; the presenter fetches the parameters.
        getPresenter().listParameters();
    }

    public static class ViewHolder extends TestTemplateParameterPanel.ViewHolder {

        protected DpfParameterItemListAdapter listAdapter;

        public ViewHolder(View contentView ) {
            super(contentView);
        }

        @Override
        protected void initViewData(Context context ) {
            // Listeners are set up first, then the adapter is built and handed to the inherited
            // setup.
            initViewListener(context);

            listAdapter = new DpfParameterItemListAdapter(context);
            // The inherited itemListAdapter must hold this adapter before initParameterAdapter
            // runs, so code typed against the parent sees the DPF adapter too.
            itemListAdapter = listAdapter;

            initParameterAdapter(listAdapter);
        }

        @Override
        public DpfParameterItemListAdapter getItemListAdapter() {
            return listAdapter;
        }
    }
}
