/*
 * Feeds a RecyclerView of parameter rows for editing a test template; each row shows a parameter
 * name with a parameter switch and, for digital items, a curve switch. The constructor uses the
 * parameter list already cached in the test-template controller's model when it is non-empty, and
 * otherwise asks that controller to list parameters, filling in once a non-empty result arrives.
 * Filling replaces allParams, sets category from the edit controller's current category and then
 * calls the subclass hook. Rows are bound from allParams by position, and switch changes go out
 * through OnSelectListener with the holder's adapter position.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

/**
 * 测试模板编辑界面Adapter
 *
 */
public abstract class BaseTemplateEditAdapter extends RecyclerView.Adapter<BaseTemplateEditAdapter.TemplateEditViewHolder> {

    /**
     * Set only in initData: 1 maps to DynamicTest and 0 to ParameterTest, while any other
     * currentCategory keeps the previous value, which starts as null.
     */
    protected ParameterTemplateCategory category     = null;
    /**
     * Backing list for every row; getItemCount and onBindViewHolder both read it, so the list
     * shows 0 rows until a non-empty parameter source has been copied in.
     */
    protected AccessList<ParameterItemModel> allParams = new AccessArrayList<>();

    /**
     * May be null; getContext then falls back to the application context.
     */
    private Context context;

    public BaseTemplateEditAdapter(Context context) {
        this.context = context;

        // Controllers are looked up by registered name and cast, so the name must map to an object
        // of the cast type or the cast throws ClassCastException.
        RmiTestTemplateController testTemplateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        TestTemplateDataModel testTemplateDataModel = testTemplateController.$model();
        final AccessList<ParameterItemModel> modelSource = testTemplateDataModel.getSource();
        // A non-empty cached source is copied synchronously, so rows exist before the constructor
        // returns; a null or empty source triggers a fresh load instead.
        if (modelSource != null && modelSource.size() > 0) {
            initData(modelSource);

        } else {
            // The loaded result is used only when it is non-empty; a null or empty result leaves
            // allParams empty and the subclass hook is never called.
            testTemplateController.listParameters()
                                  .execute(new ExecuteConsumer<TestTemplateDataModel>() {
                                      @Override
                                      public void accept(TestTemplateDataModel dataModel) {
                                          AccessList<ParameterItemModel> nextSource = dataModel.getSource();
                                          if (nextSource != null && nextSource.size() > 0) {
                                              initData(nextSource);
                                          }
                                      }
                                  });
        }
    }

    /**
     * Clears before adding, so a second call replaces the rows instead of appending duplicates.
     */
    private void initData(List<ParameterItemModel> sourceParams) {
        allParams.clear();
        allParams.addAll(sourceParams);

        RmiParameterTemplateEditController templateEditController = (RmiParameterTemplateEditController) ControllerSupportWrapper.getController("parameterTemplateEditController");
        ParameterTemplateEditDataModel templateEditDataModel = templateEditController.$model();
        if (templateEditDataModel.currentCategory == 1) {
            category = ParameterTemplateCategory.DynamicTest;

        } else if (templateEditDataModel.currentCategory == 0) {
            category = ParameterTemplateCategory.ParameterTest;
        }

        initData(sourceParams, templateEditDataModel);
    }

    public Context getContext() {
        return this.context == null
                ? BoxClientConfig.getInstance().getAppContext()
                : this.context;
    }

    /**
     * Subclass hook, called after allParams holds a copy of sourceParams and category has been
     * set; it receives the same source list and the edit controller's data model.
     */
    protected abstract void initData(List<ParameterItemModel> sourceParams, ParameterTemplateEditDataModel templateEditDataModel);

    @Override
    public int getItemCount() {
        return allParams.size();
    }

    @Override
    public void onBindViewHolder(TemplateEditViewHolder holder, int position) {
        // A null entry is skipped, so its row keeps whatever the holder last showed.
        ParameterItemModel paramItem = allParams.get(position);
        if (paramItem != null) {
            String newName = paramItem.getDisplayName();
            // The parameter switch mirrors isNameSelected and the curve switch mirrors
            // isReportSelected.
            holder.switchViewParam.setSwitchStatus(paramItem.isNameSelected());
            holder.switchViewCurve.setSwitchStatus(paramItem.isReportSelected());
            holder.itemParameterNameTextView.setText(newName == null ? "" : newName);
            // The curve switch is shown only for DIGITAL items; GONE removes it from the layout
            // for every other style.
            holder.switchViewCurve.setVisibility(paramItem.getItemStyleType() == ItemStyleType.DIGITAL ? View.VISIBLE : View.GONE);
        }
    }

    public static class TemplateEditViewHolder extends RecyclerView.ViewHolder {

        public TextView itemParameterNameTextView;
        public SimpleSwitchView switchViewParam;
        public SimpleSwitchView switchViewCurve;

        public OnSelectListener onSelectListener;

        /**
         * A null listener removes both switch callbacks; a non-null one installs callbacks that
         * read the field when a switch fires, so replacing the listener later takes effect without
         * re-wiring. The index sent is getAdapterPosition, which is RecyclerView.NO_POSITION (-1)
         * when the holder has no current adapter position.
         */
        public TemplateEditViewHolder setOnSelectListener(OnSelectListener onSelectListener) {
            this.onSelectListener = onSelectListener;
            switchViewParam.setOnSwitchChangeListener(onSelectListener == null ? null : new SimpleSwitchView.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(boolean status) {
                    if (TemplateEditViewHolder.this.onSelectListener != null) {
                        TemplateEditViewHolder.this.onSelectListener.onParamSelect(status, getAdapterPosition());
                    }
                }
            });

            switchViewCurve.setOnSwitchChangeListener(onSelectListener != null? new SimpleSwitchView.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(boolean status) {
                    if (TemplateEditViewHolder.this.onSelectListener != null) {
                        TemplateEditViewHolder.this.onSelectListener.onCurveSelect(status, getAdapterPosition());
                    }
                }
            } : null);

            return this;
        }

        /**
         * Delegates first so the switches are found before setOnSelectListener attaches callbacks
         * to them.
         */
        public TemplateEditViewHolder(View itemView, OnSelectListener onSelectListener) {
            this(itemView);
            setOnSelectListener(onSelectListener);
        }

        /**
         * The item layout must contain all three ids; findViewById returns null for a missing one.
         */
        public TemplateEditViewHolder(View itemView) {
            super(itemView);
            itemParameterNameTextView = (TextView) itemView.findViewById(R.id.item_parameter_name_textView);
            switchViewParam = (SimpleSwitchView) itemView.findViewById(R.id.item_parameter_param_switchView);
            switchViewCurve = (SimpleSwitchView) itemView.findViewById(R.id.item_parameter_curve_switchView);
        }

    }

    /**
     * Each callback receives a switch's new state and the row's adapter position.
     */
    public interface OnSelectListener {

        void onParamSelect(boolean status, int index);

        void onCurveSelect(boolean status, int index);
    }

}
