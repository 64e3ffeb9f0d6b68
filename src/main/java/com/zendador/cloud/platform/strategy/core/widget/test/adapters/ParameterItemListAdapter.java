/*
 * Shows parameter items as rows with a name, a parameter switch and, for DIGITAL items, a curve
 * switch, and keeps the selection in the TestTemplateDataModel that the shared controller exposes.
 * Switch toggles go through setSimpleSwitchViewStatus into selectParam or selectCurve. These edit
 * the model's selected-param and selected-curve lists in place, enforce the model's limits with a
 * toast, and clear the selected template name. Selecting a curve also selects its parameter, and
 * deselecting a parameter also deselects its curve. notifyDataSetChanged re-sorts the backing list
 * before redrawing, and the template entity methods load or save a selection as sid lists.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.util.UiHandler;
import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.SortingTools;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * [测试控制器-参数选项列表]
 *
 */
public class ParameterItemListAdapter extends BaseListAdapter<ParameterItemModel> {

    /**
     * Cached on the first getTemplateController call; all selection state is read through it
     * rather than held in the adapter.
     */
    protected RmiTestTemplateController testTemplateController;

    /**
     * Looks the controller up by the name testTemplateController once and reuses it; the cast
     * assumes the registered object is an RmiTestTemplateController.
     */
    public RmiTestTemplateController getTemplateController() {
        if (testTemplateController == null)
            testTemplateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        return testTemplateController;
    }
    /**
     * Not cached: each call asks the controller for its model.
     */
    public TestTemplateDataModel getDataModel() {
        return getTemplateController().$model();
    }

    /** [为true时通用参数名称后追加"*"] */
    protected boolean isVariance = false;

    /**
     * Current search text; when non-empty, matching rows are highlighted and sorted first. setList
     * resets it to null, while updateByKeyword and updateByClassify keep it by calling the base
     * setList.
     */
    protected String keyword;

    /**
     * Row background for keyword matches and for other rows, both set in initData.
     */
    protected int searchBgColor;
    protected int defBgColor;

    public ParameterItemListAdapter(Context context) {
        super(context);
        initData();
    }

    /**
     * Runs from the constructor, so an overriding subclass sets its colors before the first bind,
     * but the subclass's own fields are not yet initialized when it runs.
     */
    protected void initData() {
        searchBgColor = Color.parseColor("#04AEFD");
        defBgColor = Color.parseColor("#FBFBFB");
    }

    /**
     * Adds or removes one item in the model's selected-param list and returns whether the request
     * was accepted. Checking an item that is already selected succeeds without a limit check;
     * otherwise a model at its param limit rejects the item with a toast and false. Unchecking
     * removes the item and then also deselects its curve through selectCurve, so no curve stays
     * selected without its parameter. That call reads the model from getDataModel rather than from
     * the model argument.
     */
    protected boolean selectParam(TestTemplateDataModel model, ParameterItemModel itemData, boolean isChecked) {
        // Any manual edit means the selection no longer matches a loaded template, so the template
        // name is cleared first, even when the request is later rejected.
        if (model.getSelectedTestTemplateName() != null) {
            model.setSelectedTestTemplateName(null);
        }

        List<ParameterItemModel> paramItems = model.getSelectedParamItems();
        boolean result = true;

        if (isChecked) {
            if (paramItems.contains(itemData))
                return true;

            if (model.isExceedMaxParamNum()) {
                showToast(getContext().getString(R.string.paramter_param_max_num_tip, model.getMaxParamNum()));
                return false;
            }

            if (!paramItems.contains(itemData)) {
                result = paramItems.add(itemData);
            }

        } else {
            if (paramItems.contains(itemData)) {
                result = paramItems.remove(itemData);
            }

            // result is still true when the item was not selected, so the curve is cleared in that
            // case too.
            if (result) {
                result = selectCurve(itemData, false);
            }
        }

        return result;
    }

    /**
     * Convenience overload using the controller's current model.
     */
    protected boolean selectParam(ParameterItemModel itemData, boolean isChecked) {
        return selectParam(getDataModel(), itemData, isChecked);
    }

    /**
     * Curve counterpart of selectParam, returning whether the request was accepted. Checking a
     * curve also checks its parameter. So it first rejects the item if the param limit is reached
     * and the item is not already a parameter, and then applies the curve limit. Unchecking
     * removes only the curve and leaves the parameter selected.
     */
    protected boolean selectCurve(ParameterItemModel itemData, boolean isChecked) {
        TestTemplateDataModel model = getDataModel();
        if (model.getSelectedTestTemplateName() != null) {
            model.setSelectedTestTemplateName(null);
        }

        List<ParameterItemModel> curveItems = model.getSelectedCurveItems();
        boolean result = true;

        if (isChecked) {
            if (curveItems.contains(itemData))
                return true;

            // An item already among the parameters does not grow the param list, so it passes this
            // check even at the limit.
            if (model.isExceedMaxParamNum()) {
                List<ParameterItemModel> paramItems = model.getSelectedParamItems();
                if (!paramItems.contains(itemData)) {
                    showToast(getContext().getString(R.string.paramter_param_max_num_tip, model.getMaxParamNum()));
                    return false;
                }
            }

            if (model.isExceedMaxCurveNum()) {
                showToast(getContext().getString(R.string.paramter_curve_max_num_tip, model.getMaxCurveNum()));
                return false;
            }

            if (!curveItems.contains(itemData)) {
                result = curveItems.add(itemData);
            }

            // The curve entry is added first, then selectParam with the same model adds the
            // parameter, and its result becomes this method's result.
            if (result) {
                // 选取曲线时同时选取参数
                result = selectParam(model, itemData, true);
            }

        } else {
            if (curveItems.contains(itemData)) {
                result = curveItems.remove(itemData);
            }

        }

        return result;
    }

    /**
     * One listener is created lazily and shared by every param switch; it finds the row through
     * the Integer position that bindView stores in the switch tag.
     */
    protected SimpleSwitchView.OnSwitchChangeListener onParamListener;
    protected SimpleSwitchView.OnSwitchChangeListener getOnParamListener() {
        if (onParamListener == null) {
            onParamListener = new SimpleSwitchView.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(SimpleSwitchView switchView, boolean isOpen) {

                    Object handerTag = switchView.getTag();
                    // Ignores switches whose tag bindView has not set to a position.
                    if (handerTag == null || !(handerTag instanceof Integer))
                        return;

                    int position = (int) handerTag;

                    ParameterItemModel itemData = getItem(position);

                    setSimpleSwitchViewStatus(switchView, itemData, isOpen, false);
                }
            };
        }

        return onParamListener;
    }

    /**
     * Shared curve-switch listener, matching the param one but routed with isCurve true.
     */
    protected SimpleSwitchView.OnSwitchChangeListener onCurveListener;
    protected SimpleSwitchView.OnSwitchChangeListener getOnCurveListener() {
        if (onCurveListener == null) {
            onCurveListener = new SimpleSwitchView.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(SimpleSwitchView switchView, boolean isOpen) {

                    Object handerTag = switchView.getTag();
                    if (handerTag == null || !(handerTag instanceof Integer))
                        return;

                    int position = (int) handerTag;

                    ParameterItemModel itemData = getItem(position);

                    setSimpleSwitchViewStatus(switchView, itemData, isOpen, true);

                }
            };
        }

        return onCurveListener;
    }

    /**
     * Applies a switch toggle to the model. When the toggle is accepted it re-sorts and redraws
     * through notifyDataSetChanged and then tells onSelectedListener; a rejected toggle is turned
     * back off on the switch.
     */
    protected void setSimpleSwitchViewStatus(SimpleSwitchView switchView, ParameterItemModel itemData, boolean isOpen, boolean isCurve) {
        // A null item with isCurve true falls through to selectParam, not selectCurve.
        boolean result = (itemData != null && isCurve) ? selectCurve(itemData, isOpen) : selectParam(itemData, isOpen);
        if (result) {
            notifyDataSetChanged();
            if (onSelectedListener != null) {
                if (isCurve)
                    onSelectedListener.onCurveSelected(itemData, isOpen);
                else
                    onSelectedListener.onParamSelected(itemData, isOpen);
            }

        } else {
            // The limit checks reject only switch-on requests for items not yet selected, so
            // turning the switch off matches the state the model still holds.
            switchView.setSwitchStatus(false);
        }
    }

    /**
     * A fresh ViewHolder is built on every call, so a recycled row's views are looked up again at
     * each bind.
     */
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflateView();
        }
        ViewHolder holder = new ViewHolder(convertView);
        ParameterItemModel itemData = getItem(position);
        String showName = itemData.getDisplayName();

        // String.contains is case-sensitive: keyword "Temp" highlights "Oil Temp" but not "oil
        // temp".
        boolean isSelected = !TextUtils.isEmpty(keyword) && showName.contains(keyword);
        convertView.setBackgroundColor(isSelected ? searchBgColor : defBgColor);

        if (holder.parameterNameTextView != null) {
            // With isVariance on, common items get a trailing star, e.g. "Speed" shows as
            // "Speed*".
            holder.parameterNameTextView.setText(isVariance && itemData.isCommon() ? showName + "*" : showName);
        }

        TestTemplateDataModel model = getDataModel();
        if (holder.paramSwitchView != null) {
            boolean enable = model.getSelectedParamItems().contains(itemData);
            holder.paramSwitchView.setTag(position);
            // The listener is removed while the switch is set from the model, so that restoring a
            // recycled row's state is not taken as a user toggle, and is then put back.
            holder.paramSwitchView.setOnSwitchChangeListener(null);
            holder.paramSwitchView.setSwitchStatus(enable);
            holder.paramSwitchView.setOnSwitchChangeListener(getOnParamListener());
        }

        if (holder.curveSwitchView != null) {
            SimpleSwitchView curveSwitchView = holder.curveSwitchView;
            // Only DIGITAL items can be plotted as curves; other rows hide the switch and force it
            // off.
            if (itemData.getItemStyleType() == ItemStyleType.DIGITAL) {
                boolean enable = model.getSelectedCurveItems().contains(itemData);
                curveSwitchView.setVisibility(View.VISIBLE);
                curveSwitchView.setTag(position);
                curveSwitchView.setOnSwitchChangeListener(null);
                curveSwitchView.setSwitchStatus(enable);
                curveSwitchView.setOnSwitchChangeListener(getOnCurveListener());

            } else {
                curveSwitchView.setVisibility(View.INVISIBLE);
                curveSwitchView.setSwitchStatus(false);
            }
        }

        return convertView;
    }

    public View inflateView() {
        // Inflated without a parent, so the layout parameters on the XML root are not applied.
        return getInflater().inflate(R.layout.item_defualt_parameter_info, null);
    }

    /**
     * Stores the star flag before loading, so the rows bound for this list already use it.
     */
    public void setList(List<ParameterItemModel> dataList, boolean isVariance) {
        this.isVariance = isVariance;
        setList(dataList);
    }

    @Override
    public void setList(List<ParameterItemModel> dataList) {
        // New data starts without a search, which clears the highlight and keyword-first sorting.
        this.keyword = null;
        super.setList(dataList);
    }

    /**
     * Reorders the current list so that rows whose display name contains the keyword come first,
     * with each group keeping its order: with keyword "x", [A, Bx, C, Dx] becomes [Bx, Dx, A, C].
     * An empty or null keyword reloads the model's full parameter items and drops the keyword.
     */
    public void updateByKeyword(String keyword) {
        this.keyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {

            List<ParameterItemModel> prev = new ArrayList<>();
            List<ParameterItemModel> more = new ArrayList<>();

            for (ParameterItemModel model : getList()) {
                String showName = model.getDisplayName();
                boolean isSelected = showName.contains(keyword);
                if (isSelected) {
                    more.add(model);
                } else {
                    prev.add(model);
                }

            }

            // 匹配关键字的项排在前面
            List<ParameterItemModel> result = new ArrayList<>();
            result.addAll(more);
            result.addAll(prev);

            // The base setList is used so that the override does not reset the keyword just
            // stored.
            super.setList(result);

        } else {
            // Goes through the override, which sets keyword back to null.
            setList(getDataModel().getParameterItems());
        }
    }

    /**
     * Rebuilds the list from the model's parameter items, using the parameter keyword as a
     * classify filter and the stored search keyword for ordering. Items the filter excludes are
     * also removed from the selected curves and params, so hidden items do not stay selected. With
     * a stored search keyword, matches come first as in updateByKeyword.
     */
    public synchronized void updateByClassify(String keyword) {
        TestTemplateDataModel model = getDataModel();
        boolean isOnKeyword = keyword != null && keyword.length() > 0;

        List<ParameterItemModel> parameterItems = model.getParameterItems();
        List<ParameterItemModel> mParameterItems = new ArrayList<>();

        List<ParameterItemModel> selectCurveItems = model.getSelectedCurveItems();
        List<ParameterItemModel> selectParamItems = model.getSelectedParamItems();

        // Computed once before the loop from the param list alone; when that list is empty no
        // removals are attempted.
        boolean isSelect = selectParamItems != null && selectParamItems.size() > 0;

        boolean isKeyword = !TextUtils.isEmpty(this.keyword);
        List<ParameterItemModel> prev = null;
        List<ParameterItemModel> more = null;
        if (isKeyword) {
            prev = new ArrayList<>();
            more = new ArrayList<>();
        }

        for (ParameterItemModel parameterItem : parameterItems) {
            if (isOnKeyword) {
                // An item is kept when CommonUtils.isContains accepts the filter for its classify
                // value; with an empty or null filter isOnKeyword is false and no item is dropped.
                if (!CommonUtils.get().isContains(keyword, parameterItem.classify)) {
                    if (isSelect) {
                        selectCurveItems.remove(parameterItem);
                        selectParamItems.remove(parameterItem);
                    }
                    continue;
                }
            }

            if (isKeyword) {
                String showName = parameterItem.getDisplayName();
                if (showName.contains(this.keyword)) {
                    more.add(parameterItem);
                } else {
                    prev.add(parameterItem);
                }
            } else {
                mParameterItems.add(parameterItem);
            }
        }

        if (isKeyword) {
            mParameterItems.addAll(more);
            mParameterItems.addAll(prev);
        }

        // The base setList keeps this.keyword; the classify filter itself is not stored.
        super.setList(mParameterItems);
    }

    /**
     * Selects or deselects by sid from outside the list. A null sid becomes -1 so that equals can
     * be called on it. The first item in the model's source with that sid is changed, whether or
     * not it is shown, and the list is re-sorted and redrawn even if the change was rejected. No
     * match leaves everything unchanged, and onParamSelected is not called here.
     */
    public void selectParam(Integer sid, boolean isChecked) {
        if (sid == null)
            sid = -1;

        TestTemplateDataModel model = getDataModel();

        for (ParameterItemModel item : model.getSource()) {
            if (sid.equals(item.sid)) {
                selectParam(model, item, isChecked);

                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Curve version of the sid lookup, with the same null handling and first-match rule; it calls
     * the item overload, which reads the model through getDataModel.
     */
    public void selectCurve(Integer sid, boolean isChecked) {
        if (sid == null)
            sid = -1;

        TestTemplateDataModel model = getDataModel();

        for (ParameterItemModel item : model.getSource()) {
            if (sid.equals(item.sid)) {
                selectCurve(item, isChecked);

                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Sorts the backing list in place before the base redraw, then passes the model to
     * onNotifyData. With a keyword, items whose display name contains it come before the rest and
     * SortingTools orders items within each group; without one, SortingTools alone decides. Rows
     * can therefore move after each toggle.
     */
    @Override
    public void notifyDataSetChanged() {
        TestTemplateDataModel model = getDataModel();

        Collections.sort(getList(), new Comparator<ParameterItemModel>() {
            @Override
            public int compare(ParameterItemModel prev, ParameterItemModel more) {
                if (prev == more) {
                    return 0;
                }

                // With keyword "x", "Ax" against "B" gives -1 and "B" against "Ax" gives 1.
                if (!TextUtils.isEmpty(keyword)) {
                    if (prev.getDisplayName().contains(keyword) && more.getDisplayName().contains(keyword)) {
                        return SortingTools.sortByCurveAndParamItems(model, prev, more);
                    } else if (prev.getDisplayName().contains(keyword) && !more.getDisplayName().contains(keyword)) {
                        return -1;
                    } else if (!prev.getDisplayName().contains(keyword) && more.getDisplayName().contains(keyword)) {
                        return 1;
                    } else {
                        return SortingTools.sortByCurveAndParamItems(model, prev, more);
                    }
                } else {
                    return SortingTools.sortByCurveAndParamItems(model, prev, more);
                }
            }
        });

        super.notifyDataSetChanged();

        if (onSelectedListener != null) {
            onSelectedListener.onNotifyData(model);
        }
    }

    /**
     * Checks or unchecks every item of the model's parameter list, not only the rows shown, and
     * returns false only when selecting would pass the param limit. Deselecting with nothing
     * selected returns true without a redraw. Per-item results are ignored, and deselecting each
     * item also clears its curve.
     */
    public boolean selectAll(boolean selected) {
        TestTemplateDataModel model = getDataModel();

        if (!selected && model.getSelectedParamItems().size() == 0) {
            return true;
        }

        List<ParameterItemModel> list = model.getParameterItems();

        if (selected) {
            int maxParamNum = model.getMaxParamNum();
            // The whole list must fit: with a limit of 20, a 25-item list is refused with a toast
            // and nothing is selected.
            if (list.size() > maxParamNum) {
                showToast(getContext().getString(R.string.paramter_param_max_num_tip, maxParamNum));
                return false;
            }
        }

        for (ParameterItemModel itemData : list) {
            selectParam(model, itemData, selected);
        }

        notifyDataSetChanged();

        return true;
    }

    /**
     * Skips empty text and a missing application context, and posts to the UI thread when called
     * from another thread, so callers on any thread can show a toast.
     */
    @Override
    public void showToast(final String tip) {
        if (TextUtils.isEmpty(tip))
            return;

        final Context context = CommonUtils.getAppContext(getContext());

        if (context == null)
            return;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toaster.info(context, tip).show();

        } else {
            UiHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toaster.info(context, tip).show();
                }
            });

        }
    }

    /**
     * Replaces the selection with the sids in a template entity and returns a three-way result. It
     * returns null when the model is missing, when either id list is over its limit, or when both
     * lists are empty. Otherwise it returns true when every source item ended up a selected
     * parameter, and false if not. The limit checks run before anything is cleared, so a refused
     * template leaves the current selection intact. A null entity is replaced with a new one.
     */
    public Boolean setParameterTemplateItemEntity(ParameterTemplateItemEntity entity) {
        if (entity == null) {
            entity = new ParameterTemplateItemEntity();
        }

        TestTemplateDataModel model = getDataModel();
        if (model == null) {
            return null;
        }

        List<String> paramIdList = entity.getParamIdList();
        List<String> curveIdList = entity.getCurveIdList();
        boolean isParamSelect = paramIdList.size() > 0;
        boolean isCurveSelect = curveIdList.size() > 0;

        if (isParamSelect) {
            int maxParamNum = model.getMaxParamNum();
            if (paramIdList.size() > maxParamNum) {
                showToast(getContext().getString(R.string.paramter_param_max_num_tip, maxParamNum));
                return null;
            }
        }
        if (isCurveSelect) {
            int maxCurveNum = model.getMaxCurveNum();
            if (curveIdList.size() > maxCurveNum) {
                showToast(getContext().getString(R.string.paramter_curve_max_num_tip, maxCurveNum));
                return null;
            }
        }

        if (isParamSelect || isCurveSelect) {
            model.setSelectedTestTemplateName(entity.templateName);

            List<ParameterItemModel> selectParamItems = model.getSelectedParamItems();
            selectParamItems.clear();

            List<ParameterItemModel> selectCurveItems = model.getSelectedCurveItems();
            selectCurveItems.clear();

            AccessList<ParameterItemModel> source = model.getSource();
            for (ParameterItemModel item : source) {
                String itemSid = String.valueOf(item.sid);
                // Ids are compared as strings against String.valueOf(sid), e.g. sid 12 matches
                // "12".
                if (isParamSelect && paramIdList.contains(itemSid)) {
                    selectParamItems.add(item);
                }

                // Only DIGITAL items become curves. When the entity lists no param ids, each curve
                // item is added as a parameter too; when it does list them, the param list holds
                // just those ids.
                if (isCurveSelect && item.getItemStyleType() == ItemStyleType.DIGITAL && curveIdList.contains(itemSid)) {
                    selectCurveItems.add(item);
                    if (!isParamSelect) {
                        selectParamItems.add(item);
                    }
                }

            }

            notifyDataSetChanged();

            // With 30 source items all listed as params this is true; with 29 of them it is false.
            return selectParamItems.size() == source.size();
        }

        return null;
    }

    /**
     * Saves the current selection as comma-joined sid strings in selection order, e.g. sids 3, 7
     * and 12 give "3,7,12". An empty selection gives an empty string rather than null.
     */
    public ParameterTemplateItemEntity getTemplateEntity() {
        ParameterTemplateItemEntity entity = new ParameterTemplateItemEntity();

        TestTemplateDataModel model = getDataModel();
        entity.paramIds = "";

        List<ParameterItemModel> selectParams = model.getSelectedParamItems();
        if (selectParams.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int index = 0, size = selectParams.size(); index < size; index++) {
                ParameterItemModel paramItemModel = selectParams.get(index);
                sb.append(paramItemModel.sid);
                // No separator is added after the last entry.
                if (index < size - 1) {
                    sb.append(",");
                }
            }
            entity.paramIds = sb.toString();
        }

        List<ParameterItemModel> selectCurves = model.getSelectedCurveItems();
        entity.curveIds = "";
        if (selectCurves.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int index = 0, size = selectCurves.size(); index < size; index++) {
                ParameterItemModel paramItemModel = selectCurves.get(index);
                sb.append(paramItemModel.sid);
                if (index < size - 1) {
                    sb.append(",");
                }
            }
            entity.curveIds = sb.toString();
        }

        return entity;
    }

    /**
     * Optional; when it is null no selection callbacks are sent.
     */
    protected OnSelectedListener onSelectedListener;

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    /**
     * Callbacks for selection changes, of which only onParamSelected must be implemented.
     * onParamSelected and onCurveSelected fire after accepted switch toggles. onNotifyData fires
     * after each notifyDataSetChanged of this adapter, including those from the sid-based methods
     * and selectAll.
     */
    public static abstract class OnSelectedListener {

        public abstract void onParamSelected(ParameterItemModel param, boolean selected);

        public void onCurveSelected(ParameterItemModel param, boolean selected) {
        }

        public void onNotifyData(TestTemplateDataModel model) {
        }

    }

    /**
     * Looks up the row's name text and two switches; any of them may be missing from the layout,
     * which bindView checks for null. Construction detaches old listeners and applies the theme
     * primary color to the switches.
     */
    protected class ViewHolder {

        public TextView parameterNameTextView;
        public SimpleSwitchView paramSwitchView;
        public SimpleSwitchView curveSwitchView;

        public ViewHolder(View rootView) {
            parameterNameTextView = (TextView) parseView(rootView, R.id.item_parameter_name_textView);

            paramSwitchView = (SimpleSwitchView) parseView(rootView, R.id.item_parameter_param_switchView);
            curveSwitchView = (SimpleSwitchView) parseView(rootView, R.id.item_parameter_curve_switchView);
            Context context = rootView.getContext();
            int switchColor = context.getResources().getColor(R.color.theme_color_primary);
            if (paramSwitchView != null) {
                paramSwitchView.setOnSwitchChangeListener(null);
                paramSwitchView.setStyleColor(switchColor);
            }
            if (curveSwitchView != null) {
                curveSwitchView.setOnSwitchChangeListener(null);
                curveSwitchView.setStyleColor(switchColor);
            }
        }
    }

}
