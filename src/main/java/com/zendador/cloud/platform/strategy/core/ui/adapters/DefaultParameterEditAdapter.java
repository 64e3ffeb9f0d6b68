/*
 * Lets the user pick parameters and curves for a parameter template, within limits read from
 * BoxClientConfig. initData clears every flag, then re-selects the ids stored in the template
 * entity and counts them into currentParamNum and currentCurveNum. The select listener keeps those
 * counters in step with each toggle and refuses picks past the limits. saveTemplate writes the
 * selections back as comma-separated sid lists and saves them through the template edit
 * controller.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

public class DefaultParameterEditAdapter extends BaseTemplateEditAdapter {

    /**
     * Number of parameters currently selected; saveTemplate relies on it equalling the selected
     * count when it places commas.
     */
    protected int currentParamNum;
    protected int currentCurveNum;

    /**
     * The limits stay 0 until initData runs, so any pick made before that is refused.
     */
    protected int parameterTestItemMaxNum;
    protected int parameterTestCurveMaxNum;

    private UiHelper uiHelper;

    public DefaultParameterEditAdapter(Context context) {
        super(context);

        uiHelper = new UiHelper(context);
    }

    @Override
    protected void initData(List<ParameterItemModel> params, ParameterTemplateEditDataModel parentModel) {
        // Keys are sids as strings, so they match the pieces of the stored comma-separated ids.
        ArrayMap<String, ParameterItemModel> _data_source = new ArrayMap<>(params.size());
        for (ParameterItemModel param : params) {
            param.setNameSelected(false);
            param.setReportSelected(false);
            _data_source.put(""+param.sid, param);
        }
        parameterTestItemMaxNum = BoxClientConfig.getInstance().parameterTestItemMaxNum();
        parameterTestCurveMaxNum = BoxClientConfig.getInstance().parameterTestCurveMaxNum();
        // The data model must already hold an entity, because its fields are read without a check.
        ParameterTemplateItemEntity entity = parentModel.getEntity();;
        String paramIds = entity.paramIds;

        if (TextUtils.isEmpty(paramIds)) {
            currentParamNum = 0;
        } else {
            String[] split = paramIds.split(",");
            // This counts only ids with a matching parameter. For example, "3,5,9" gives 3 when
            // all three are loaded, and "3,5," gives 2 because split drops trailing empty parts.
            currentParamNum = 0;
            if (split.length > 0) {
                for (String s : split) {
                    ParameterItemModel model = _data_source.get(s);
                    if (model != null && !model.isNameSelected()) {
                        model.setNameSelected(true);
                        currentParamNum++;
                    }
                }
            }
        }

        String curveIds = entity.curveIds;
        if (TextUtils.isEmpty(curveIds)) {
            currentCurveNum = 0;
        } else {
            // Curve ids are counted like parameter ids, but a curve found here does not also
            // select its parameter.
            String[] split = curveIds.split(",");
            currentCurveNum = 0;
            if (split.length > 0) {
                for (String s : split) {
                    ParameterItemModel model = _data_source.get(s);
                    if (model != null && !model.isReportSelected()) {
                        model.setReportSelected(true);
                        currentCurveNum++;
                    }
                }
            }
        }
    }

    @Override
    public TemplateEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_defualt_parameter_info, parent, false);
        // Rows get the shared listener, so every toggle passes through the counters below.
        return new TemplateEditViewHolder(itemView, onSelectListener);
    }

    protected OnSelectListener onSelectListener = new OnSelectListener() {
        @Override
        public void onParamSelect(boolean selected, int position) {
            ParameterItemModel model = allParams.get(position);
            if (selected) {
                // at the limit: reject the selection and tell the user
                if (currentParamNum == parameterTestItemMaxNum || ++currentParamNum > parameterTestItemMaxNum) {
                    currentParamNum = parameterTestItemMaxNum;
                    getUiHelper().showToast(String.format(getContext().getString(R.string.paramter_param_max_num_tip), parameterTestItemMaxNum));
                    notifyItemChanged(position);
                    return;
                }
            } else {
                // Dropping a parameter also drops its curve, because a curve needs its parameter.
                currentParamNum--;
                if (model.isReportSelected()) {
                    currentCurveNum--;
                    model.setReportSelected(false);
                }
            }
            model.setNameSelected(selected);
            notifyItemChanged(position);
        }

        @Override
        public void onCurveSelect(boolean selected, int position) {
            ParameterItemModel model = allParams.get(position);
            if (selected) {
                // A curve slot is reserved first, then a parameter slot if the parameter is not
                // yet chosen.
                if (currentCurveNum == parameterTestCurveMaxNum || ++currentCurveNum > parameterTestCurveMaxNum) {
                    currentCurveNum = parameterTestCurveMaxNum;
                    getUiHelper().showToast(String.format(getContext().getString(R.string.paramter_curve_max_num_tip), parameterTestCurveMaxNum));
                    notifyItemChanged(position);
                    return;
                }
                // a curve also needs its parameter selected
                if (!model.isNameSelected()) {
                    if (currentParamNum == parameterTestItemMaxNum || ++currentParamNum > parameterTestItemMaxNum) {
                        currentParamNum = parameterTestItemMaxNum;
                        // When no parameter slot is free, the curve slot reserved above is handed
                        // back, so both counters stay unchanged.
                        currentCurveNum--;
                        getUiHelper().showToast(String.format(getContext().getString(R.string.paramter_param_max_num_tip), parameterTestItemMaxNum));
                        notifyItemChanged(position);
                        return;
                    }
                    model.setNameSelected(true);
                }
            } else {
                // Deselecting a curve leaves its parameter selected.
                currentCurveNum--;
            }
            model.setReportSelected(selected);
            notifyItemChanged(position);
        }
    };

    public UiHelper getUiHelper() {
        // A missing helper gives a fresh one for this call only; it is not stored.
        return null == uiHelper ? new UiHelper(getContext()) : uiHelper;
    }

    public void saveTemplate() {
        // The controller is looked up by name and cast, so it must be registered under
        // parameterTemplateEditController as that type.
        RmiParameterTemplateEditController controller = (RmiParameterTemplateEditController) ControllerSupportWrapper.getController("parameterTemplateEditController");
        ParameterTemplateEditDataModel $model = controller.$model();
        ParameterTemplateItemEntity entity = $model.getEntity();
        StringBuilder paramSb = new StringBuilder();
        StringBuilder curveSb = new StringBuilder();
        int pSize = 0;
        int cSize = 0;
        for (ParameterItemModel m : allParams) {
            if (m.isNameSelected()) {
                paramSb.append(m.sid);
                pSize++;
                // A comma follows each sid until currentParamNum is reached, so selected sids 4
                // and 8 with a count of 2 give "4,8" with no trailing comma.
                if (pSize < currentParamNum) {
                    paramSb.append(",");
                }
            }
            if (m.isReportSelected()) {
                curveSb.append(m.sid);
                cSize++;
                if (cSize < currentCurveNum) {
                    curveSb.append(",");
                }
            }
        }

        // Both id strings are written to the entity before the empty check, so a refused save
        // still leaves them in place.
        entity.curveIds = curveSb.toString();
        entity.paramIds = paramSb.toString();

        if (TextUtils.isEmpty(entity.paramIds)) {
            getUiHelper().showToast(R.string.parameter_template_choose_one);
            return;
        }

        $model.saveCurrentEntity();

        // If the default template for this category has the same name, it is replaced by the
        // edited entity so the default stays current.
        ParameterTemplateItemEntity defaultEntity = ParameterTemplateDefaultTableDao.get()
                .queryDefaultParameterTemplate(category);

        if (defaultEntity != null) {
            if (defaultEntity.templateName.equals(entity.templateName)) {
                ParameterTemplateDefaultTableDao.get().saveDefaultParameterTemplate(category, entity);
            }
        }
        getUiHelper().showToast(R.string.paramter_model_saved);
    }
}
