/*
 * An Android panel that lists test parameters, each with a parameter check and a curve check, plus
 * search, select-all and cancel-all boxes, a template-name tip and a work condition picker. Each
 * constructor inflates the layout and builds a ViewHolder, which finds the child views, wires the
 * list adapter and wraps its events. User actions pass through the holder, which updates local UI
 * state first, and then reach the presenter. Presenter callbacks such as showParameterItems,
 * selectTemplate and updateWorkConditionRange come back to refresh the holder. Any manual change
 * of selection clears the shown template name, and checkbox states set from code detach their
 * listeners first so they do not feed back into the presenter.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultTestTemplateParameterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultTestTemplateParameterPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFrameLayout;
import com.zendador.cloud.platform.strategy.core.kit.widget.SimpleLoadingView;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterItemListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

@RequiresPresenter(value = DefaultTestTemplateParameterPresenterImpl.class)
public class TestTemplateParameterPanel extends BaseFrameLayout<DefaultTestTemplateParameterPresenterImpl> implements IDefaultTestTemplateParameterFunction.View {
    /**
     * Assigned in initView, which each constructor calls, so every other method can use it without
     * a null check.
     */
    protected ViewHolder viewHolder;
    protected ParameterTemplateCategory category;
    /**
     * When true, listParameters always asks for work condition OFF, and the flag is also handed to
     * the adapter's setList.
     */
    protected boolean isVariance;

    public TestTemplateParameterPanel(Context context) {
        super(context);
        initView(context);
    }

    public TestTemplateParameterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ParameterTemplateCategory getCategory() {
        return category;
    }

    public void setCategory(ParameterTemplateCategory category) {
        this.category = category;
    }

    public void setVariance(boolean variance) {
        this.isVariance = variance;
    }

    private RmiTestTemplateController testController;

    /**
     * Looks the controller up by the key "testTemplateController" on first use and caches it;
     * while the lookup returns null, each call tries again.
     */
    public RmiTestTemplateController getTestController() {
        if (testController == null) {
            testController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        }
        return testController;
    }

    protected void initView(Context context) {
        // Attaching to this panel makes the panel itself the container that ViewHolder searches
        // for child ids.
        LayoutInflater.from(context).inflate(com.zendador.cloud.platform.strategy.core.R.layout.widget_test_template_parameter_panel, this, true);
        // The field is assigned before initViewHolder runs, so the lambdas below that read
        // this.viewHolder see the same holder.
        initViewHolder(viewHolder = new ViewHolder(this));
    }

    protected void initViewHolder(ViewHolder viewHolder) {
        // By this point the holder has already filtered the adapter by the trimmed keyword; the
        // presenter then runs its own search with that keyword.
        viewHolder.setOnSearchClickListener(v -> getPresenter().search(this.viewHolder.getSearchKeyword()));
        viewHolder.setOnCheckAllCheckedChangeListener((buttonView, isChecked) -> selectAll(isChecked));
        // Only unchecking acts here, by clearing all selections; the holder's wrapper has already
        // disabled the box before this runs.
        viewHolder.setOnCancelAllCheckedChangeListener((compoundButton, isChecked) -> {
            if (!isChecked) {
                selectAll(false);
            }
        });
        // Adapter item events arrive here after the holder has cleared any template name, and are
        // passed on to the presenter by sid.
        viewHolder.setOnSelectedListener(new ParameterItemListAdapter.OnSelectedListener() {
            @Override
            public void onParamSelected(ParameterItemModel entity, boolean checked) {
                getPresenter().selectParameter(entity.sid, checked);
            }

            @Override
            public void onCurveSelected(ParameterItemModel entity, boolean checked) {
                getPresenter().selectCurve(entity.sid, checked);
            }
        });
    }

    @Override
    public void loadDefaultTemplate() {
        // Looks up the stored default for the current category and posts it as a select-template
        // event instead of applying it directly; with no stored default, nothing happens.
        ParameterTemplateItemEntity itemEntity = ParameterTemplateDefaultTableDao.get().queryDefaultParameterTemplate(getCategory());
        if (itemEntity != null) {
            TestTemplateParameterEvent.selectTemplate().post(itemEntity);
        }
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onChangedDataModel(TestTemplateDataModel model) {

    }

    @Override
    public void onUpdateDataModel(TestTemplateDataModel model) {

    }

    @Override
    public void listParameters() {
        // Example: with isVariance true the option is OFF whatever the config says; with
        // isVariance false and config work condition on, it is ON.
        boolean isWorkCondition = !isVariance && BoxClientConfig.getInstance().isWorkCondition();
        getPresenter().listParameters(isWorkCondition ? WorkConditionOption.ON : WorkConditionOption.OFF);
    }

    @Override
    public void filtrateParameters(DynamicInfoEntity entity) {
        getPresenter().filtrateParameters(entity);
    }


    public void queryWorkConditionRange(WorkConditionEntity entity) {
        // The loading view stays visible until updateWorkConditionRange calls cancelLoading.
        viewHolder.startLoading();
        getPresenter().queryWorkConditionRange(entity);
    }

    @Override
    public void search(String keyword){
        // Only writes the keyword into the search field; neither the adapter nor the presenter is
        // called here.
        if(viewHolder.searchView != null){
            viewHolder.searchView.setText(keyword);
        }
    }

    @Override
    public void selectClassify(String classifys){
        viewHolder.setSelectedClassify(classifys, true);
    }

    public void showClassifyLayout(boolean isClassify){
        // When classify is enabled, the stored listener forwards the chosen classify to the
        // presenter; otherwise null is stored, which clears it.
        viewHolder.setClassifyLayoutAndListener(isClassify ? classify-> getPresenter().selectClassify(classify) : null);
    }
    @Override
    public void selectParameter(Integer sid, Boolean isSelect) {
        // Null-safe unboxing: null and false both become false, and only Boolean.TRUE gives true.
        Boolean isCheck = false;
        if(isSelect != null && isSelect){
            isCheck = true;
        }
        // The presenter is told first, then the list row is updated and any shown template name is
        // cleared, because the selection no longer matches a template.
        getPresenter().selectParameter(sid,isCheck);
        onSelectedParameter(sid,isCheck);
    }

    public void onSelectedParameter(Integer sid, boolean isSelect) {
        // Passing null clears the template tip only if a name is currently shown.
        showTestTemplateName(null);
        viewHolder.getItemListAdapter().selectParam(sid, isSelect);
    }

    @Override
    public void selectCurve(Integer sid, Boolean isSelect) {
        // Same null-safe unboxing as in selectParameter: only Boolean.TRUE selects the curve.
        Boolean isCheck = false;
        if(isSelect != null && isSelect){
            isCheck = true;
        }
        // The presenter is updated before the adapter row, the same order used for parameters.
        getPresenter().selectCurve(sid, isCheck);
        onSelectedCurve(sid,isCheck);
    }

    public void showToChart(ParameterItemModel parameterItemModel){
        getPresenter().showToChart(parameterItemModel);
    }

    public void onSelectedCurve(Integer sid, boolean isSelect) {
        showTestTemplateName(null);
        viewHolder.getItemListAdapter().selectCurve(sid, isSelect);
    }

    @Override
    public void selectAll(Boolean isSelectAll) {
        // Null is treated as false, so selectAll(null) clears all selections.
        Boolean isCheck = false;
        if(isSelectAll != null && isSelectAll){
            isCheck = true;
        }
        // The presenter is only told when the adapter reports the change as applied, keeping both
        // sides in agreement.
        if (onSelectedAll(isCheck)) {
            getPresenter().selectAll(isCheck);
        }
    }


    /**
     * Returns the adapter's result from ViewHolder.setAllChecked, which also syncs both header
     * boxes and clears any template name.
     */
    public boolean onSelectedAll(boolean isSelectAll) {
        return viewHolder.setAllChecked(isSelectAll);
    }

    @Override
    public void selectTemplate(ParameterTemplateItemEntity templateEntity) {
        // A null template is ignored, and neither the view nor the presenter changes.
        if (templateEntity != null) {
            String templateName;
            // The name is shown before the adapter applies the template, and the same name is
            // later passed to the presenter.
            showTestTemplateName(templateName = templateEntity.templateName);
            String curveIds = templateEntity.curveIds;
            String idsStr = templateEntity.paramIds;
            // The adapter applies the template's ids and returns whether everything is selected;
            // null leaves the select-all box as it is.
            Boolean isAll = viewHolder.getItemListAdapter().setParameterTemplateItemEntity(templateEntity);
            if (isAll != null) {
                viewHolder.setSelectAllChecked(isAll);
            }
            // The presenter receives the template name and the raw id strings for parameters and
            // curves, as stored on the entity.
            getPresenter().selectTemplate(templateName, idsStr, curveIds);
        }
    }


    @Override
    public void showParameterItems(List<ParameterItemModel> items) {
        // Replaces the list, clears any old template name and stops the loading view started when
        // the holder was built.
        viewHolder.getItemListAdapter().setList(items, isVariance);
        showTestTemplateName(null);
        viewHolder.cancelLoading();
        // In remote mode no default template is applied; otherwise loadDefaultTemplate may post
        // one.
        if (!RemoteAgency.getInstance().isRemoteMode()) {
            loadDefaultTemplate();
        }
    }

    @Override
    public void showTestTemplateName(String templateName) {
        // Example: a non-null name is always shown; null clears the tip only when one is shown;
        // null with no name shown does nothing.
        if (null != templateName || viewHolder.isHasTemplateName()) {
            viewHolder.setParameterTemplateName(templateName);
        }
    }

    public void createParameterTemplate(ParameterTemplateCategory category) {
        // Takes the adapter's current selection as a template entity and hands it with the
        // category to the presenter for saving.
        ParameterTemplateItemEntity entity = viewHolder.getItemListAdapter().getTemplateEntity();
        getPresenter().addParameterTemplate(category, entity);
    }

    public void setSearchEnabled(boolean searchEnabled) {
        viewHolder.setSearchEnabled(searchEnabled);
    }

    public void setShareCsv(boolean shareCsv) {
        viewHolder.showShareCsv(shareCsv);
    }

    public void showWorkConditionList(List<WorkConditionEntity> workConditionList) {
        // Work condition is enabled only for a non-empty list; with null or empty it is disabled,
        // and the list is still forwarded as given.
        setWorkConditionEnabled(workConditionList != null && workConditionList.size() > 0);
        viewHolder.setWorkConditionList(workConditionList);
    }

    @Override
    public void updateWorkConditionRange() {
        // The range query started in queryWorkConditionRange has finished, so only the loading
        // view is hidden here.
        viewHolder.cancelLoading();
    }

    public void setWorkConditionEnabled(boolean enabled) {
        viewHolder.setWorkConditionEnabled(enabled);
        if (enabled) {
            // The listener is only installed when enabling; disabling does not replace a listener
            // set earlier.
            viewHolder.setWorkConditionChangeListener(entity -> {
                if (entity != null) {
                    // A picked entity with an empty tag is logged and skipped, so no loading view
                    // or query starts for it; a null entity is ignored silently.
                    if (TextUtils.isEmpty(entity.getTag())) {
                        Log.e("工况", "参数为空");
                    } else {
                        queryWorkConditionRange(entity);
                    }
                }
            });
        }
    }

    public WorkConditionEntity getWorkConditionSelect() {
        // Returns null when the layout has no tips view.
        return viewHolder.testTemplateTipsView == null ? null : viewHolder.testTemplateTipsView.getSelectWorkCondition();
    }

    /**
     * Finds the panel's child views by id and keeps the selection UI state: whether select-all and
     * cancel-all are allowed by config, whether a template name is shown and whether a classify
     * filter is active. Most methods null-check the view fields, since a layout may omit them.
     */
    public static class ViewHolder {
        public LinearLayout layoutSearch;
        public SearchView searchView;
        public TextView shareCsvView;
        public TestTemplateTipsView testTemplateTipsView;
        public LinearLayout layoutSelectAll;
        public CheckBox checkBoxAll;
        public ListView parameterListView;
        public LinearLayout simpleLoadingLayout;
        public SimpleLoadingView simpleLoadingView;
        //取消所有参数
        public LinearLayout layoutCancelAll;
        public CheckBox cancelAll;
        protected ParameterItemListAdapter itemListAdapter;

        public TextView tvCurveProcess;
        public TextView tvParameterProcess;

        protected SearchView.OnSearchClickListener onSearchClickListener;
        //全选按钮事件
        protected CompoundButton.OnCheckedChangeListener onSelectAllCheckedChangeListener;
        //取消所有参数
        protected CompoundButton.OnCheckedChangeListener onCancelAllCheckedChangeListener;
        protected ParameterItemListAdapter.OnSelectedListener onSelectedListener;

        protected OnClickListener listener;
        /**
         * Read from BoxClientConfig once in initViewListener; when false, the matching box is
         * hidden and its setters do nothing.
         */
        protected boolean isCanSelectAllParameters = false;
        protected boolean isCanCancelAllParameters = false;
        /**
         * True while a non-empty template name is shown; selection events check it to decide
         * whether to clear the name.
         */
        protected boolean hasTemplateName = false;
        protected boolean hasSelectedClassify = false;

        /**
         * Wrapper listeners, built lazily by the getters below and reused so that detaching and
         * reattaching sets back the same instance.
         */
        protected CompoundButton.OnCheckedChangeListener onCancelAllListener;
        protected CompoundButton.OnCheckedChangeListener onSelectAllListener;

        public ViewHolder(View container) {
            layoutSearch = (LinearLayout) container.findViewById(com.zendador.cloud.platform.strategy.core.R.id.parameter_test_layout_search);
            searchView = (SearchView) container.findViewById(com.zendador.cloud.platform.strategy.core.R.id.parameter_test_search);
            shareCsvView = (TextView) container.findViewById(com.zendador.cloud.platform.strategy.core.R.id.parameter_test_template_csv);
            testTemplateTipsView = (TestTemplateTipsView) container.findViewById(com.zendador.cloud.platform.strategy.core.R.id.parameter_test_template_tips);
            layoutSelectAll = (LinearLayout) container.findViewById(com.zendador.cloud.platform.strategy.core.R.id.parameter_test_layout_select_all);
            checkBoxAll = (CheckBox) container.findViewById(com.zendador.cloud.platform.strategy.core.R.id.parameter_test_check_box_all);
            parameterListView = (ListView) container.findViewById(com.zendador.cloud.platform.strategy.core.R.id.parameter_list_view);
            simpleLoadingLayout = (LinearLayout) container.findViewById(com.zendador.cloud.platform.strategy.core.R.id.simple_loading_layout);
            simpleLoadingView = (SimpleLoadingView) container.findViewById(com.zendador.cloud.platform.strategy.core.R.id.simple_loading_view);

            //取消所有参数
            layoutCancelAll = (LinearLayout) container.findViewById(com.zendador.cloud.platform.strategy.core.R.id.parameter_test_layout_cancel_all);
            cancelAll = (CheckBox) container.findViewById(com.zendador.cloud.platform.strategy.core.R.id.parameter_test_cancel_all);

            tvParameterProcess = (TextView) container.findViewById(com.zendador.cloud.platform.strategy.core.R.id.tv_parameter_process);
            tvCurveProcess = (TextView) container.findViewById(com.zendador.cloud.platform.strategy.core.R.id.tv_curve_process);

            // Runs after all views are found, because the listener and adapter setup read these
            // fields.
            initViewData(container.getContext());
        }

        /**
         * Returns null when cancel-all is not allowed. The wrapper clears any template name and
         * disables the box when it is unchecked, so it can't be checked again by hand until
         * setCancelAllChecked(true) enables it.
         */
        protected CompoundButton.OnCheckedChangeListener getCancelAllListener(){
            if(isCanCancelAllParameters && onCancelAllListener == null){
                onCancelAllListener = (buttonView, isChecked) -> {
                    if (hasTemplateName) {
                        setParameterTemplateName(null);
                    }
                    if (!isChecked) {
                        buttonView.setEnabled(false);
                    }
                    if (onCancelAllCheckedChangeListener != null) {
                        onCancelAllCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                    }
                };
            }
            return onCancelAllListener;
        }
        /**
         * Returns null when select-all is not allowed; the wrapper clears any template name before
         * passing the change on.
         */
        protected CompoundButton.OnCheckedChangeListener getSelectAllListener(){
            if(isCanSelectAllParameters && onSelectAllListener == null){
                onSelectAllListener = (buttonView, isChecked) -> {
                    if (hasTemplateName) {
                        setParameterTemplateName(null);
                    }
                    if (onSelectAllCheckedChangeListener != null) {
                        onSelectAllCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                    }
                };
            }
            return onSelectAllListener;
        }

        protected void initViewData(Context context) {
            initViewListener(context);

            // The adapter is created after the listeners so that initParameterAdapter can bind it
            // to the list view and wrap its events.
            itemListAdapter = new ParameterItemListAdapter(context);
            initParameterAdapter(itemListAdapter);
        }

        protected void initViewListener(Context context) {
            // Loading is shown from creation until cancelLoading, which showParameterItems calls
            // when items arrive.
            startLoading();
            // Boolean.TRUE.equals treats a null config value as false.
            isCanSelectAllParameters = Boolean.TRUE.equals(BoxClientConfig.getInstance().parameterTestCanSelectAll());
            isCanCancelAllParameters = Boolean.TRUE.equals(BoxClientConfig.getInstance().parameterTestCanCancelAll());
            if(testTemplateTipsView != null){
                testTemplateTipsView.setShowWorkType(false);
            }
            if (searchView != null) {
                // Filters the adapter locally first, then calls the outer search callback.
                searchView.setOnSearchClickListener(v -> {
                    if (getItemListAdapter() != null) {
                        getItemListAdapter().updateByKeyword(getSearchKeyword());
                    }
                    if (onSearchClickListener != null) {
                        onSearchClickListener.onSearchClick(v);
                    }
                });
            }

            if (checkBoxAll != null) {
                if (isCanSelectAllParameters) {
                    // The listener is only attached when allowed; otherwise the box is hidden.
                    checkBoxAll.setOnCheckedChangeListener(getSelectAllListener());
                }
                checkBoxAll.setVisibility(isCanSelectAllParameters ? View.VISIBLE : View.GONE);
            }

            //取消所有
            if(layoutCancelAll != null){
                // Cancel-all starts disabled and becomes enabled once onNotifyData sees at least
                // one selected parameter.
                cancelAll.setEnabled(false);
                layoutCancelAll.setVisibility(isCanCancelAllParameters ? View.VISIBLE : View.GONE);
            }
        }

        protected void initParameterAdapter(ParameterItemListAdapter itemListAdapter) {
            if (itemListAdapter != null) {
                if (parameterListView != null) {
                    parameterListView.setAdapter(itemListAdapter);
                }
                itemListAdapter.setOnSelectedListener(new ParameterItemListAdapter.OnSelectedListener() {
                    @Override
                    public void onParamSelected(ParameterItemModel entity, boolean checked) {
                        if (hasTemplateName) {
                            setParameterTemplateName(null);
                        }
                        // Unchecking any single parameter unchecks the select-all box without
                        // firing its listener.
                        if (!checked) {
                            setSelectAllChecked(false);
                        }
                        if (onSelectedListener != null) {
                            onSelectedListener.onParamSelected(entity, checked);
                        }
                    }

                    @Override
                    public void onCurveSelected(ParameterItemModel entity, boolean checked) {
                        if (hasTemplateName) {
                            setParameterTemplateName(null);
                        }
                        if (onSelectedListener != null) {
                            onSelectedListener.onCurveSelected(entity, checked);
                        }
                    }

                    @Override
                    public void onNotifyData(TestTemplateDataModel model) {
                        // Counts selected parameters to fill the progress labels and to drive the
                        // cancel-all and select-all boxes.
                        int paramLengh = model.getSelectedParamItems().size();
                        if(tvParameterProcess != null){
                            if(tvParameterProcess.getVisibility() != View.VISIBLE){
                                tvParameterProcess.setVisibility(View.VISIBLE);
                            }
                            // The denominator is the smaller of the limit and the list size.
                            // Example: limit 20 with 8 items and 3 selected shows "(3/8)".
                            int maxPramLength = Math.min(model.getMaxParamNum(), model.getParameterItems().size());
                            tvParameterProcess.setText(String.format("(%d/%d)", paramLengh, maxPramLength));
                        }
                        if(tvCurveProcess != null){
                            if(tvCurveProcess.getVisibility() != View.VISIBLE){
                                tvCurveProcess.setVisibility(View.VISIBLE);
                            }
                            // Only DIGITAL items count toward the curve total. Example: 10 items
                            // with 4 DIGITAL, curve limit 6 and 2 selected shows "(2/4)".
                            int curveTotal = 0;
                            for(ParameterItemModel parameterItemModel : model.getParameterItems()){
                                if(parameterItemModel.getItemStyleType() == ItemStyleType.DIGITAL){
                                    curveTotal++;
                                }
                            }
                            int maxCurveLength = Math.min(model.getMaxCurveNum(), curveTotal);
                            tvCurveProcess.setText(String.format("(%d/%d)", model.getSelectedCurveItems().size(), maxCurveLength));
                        }

                        // Cancel-all is checked and enabled only while at least one parameter is
                        // selected; at zero, select-all is also cleared. Selected curves are not
                        // counted here.
                        boolean selectAll = paramLengh > 0;
                        setCancelAllChecked(selectAll);
                        if (!selectAll) {
                            setSelectAllChecked(false);
                        }
                        if (onSelectedListener != null) {
                            onSelectedListener.onNotifyData(model);
                        }
                    }
                });
                // Gives the adapter an initial null template; the returned Boolean is not used
                // here.
                itemListAdapter.setParameterTemplateItemEntity(null);
            }
        }

        public String getSearchKeyword() {
            // Null text gives an empty string; otherwise the text is trimmed. searchView is read
            // without a null check.
            Editable text = searchView.getText();
            return text == null ? "" : text.toString().trim();
        }

        public void setCancelAllChecked(boolean selectAll) {
            // Acts only when allowed, present and the state differs. The listener is detached
            // during setChecked so the wrapper does not clear the template name or call out; the
            // enabled state mirrors the checked state.
            if (isCanCancelAllParameters &&
                    cancelAll != null && selectAll != cancelAll.isChecked()) {
                cancelAll.setOnCheckedChangeListener(null);
                cancelAll.setEnabled(selectAll);
                cancelAll.setChecked(selectAll);
                cancelAll.setOnCheckedChangeListener(getCancelAllListener());
            }
        }

        /**
         * Same pattern as setCancelAllChecked: the wrapper listener is detached while the state is
         * set from code, then put back.
         */
        public void setSelectAllChecked(boolean selectAll) {
            if (isCanSelectAllParameters &&
                    checkBoxAll != null && selectAll != checkBoxAll.isChecked()) {
                checkBoxAll.setOnCheckedChangeListener(null);
                checkBoxAll.setChecked(selectAll);
                checkBoxAll.setOnCheckedChangeListener(getSelectAllListener());
            }
        }


        /**
         * Example: isAll true and the adapter applies it, so select-all and cancel-all are both
         * checked and true is returned. If the adapter refuses, select-all is unchecked,
         * cancel-all is left alone, and false stops the presenter call in selectAll.
         */
        public boolean setAllChecked(boolean isAll) {
            if (hasTemplateName) {
                setParameterTemplateName(null);
            }
            boolean isSelected = itemListAdapter.selectAll(isAll);
            setSelectAllChecked(isSelected == isAll);
            if (isSelected) {
                setCancelAllChecked(isAll);
            }
            return isSelected;
        }

        public void cancelLoading() {
            if (simpleLoadingView != null) {
                simpleLoadingView.cancel();
            }
            if (simpleLoadingLayout != null) {
                simpleLoadingLayout.setVisibility(View.GONE);
            }
        }

        public void startLoading() {
            if (simpleLoadingView != null) {
                simpleLoadingView.start();
            }
            if (simpleLoadingLayout != null) {
                simpleLoadingLayout.setVisibility(View.VISIBLE);
            }
        }


        public void setClassifyLayoutAndListener(OnClickListener listener){
            this.listener = listener;
        }

        /**
         * An empty or null classify clears the filter flag; the template name is only cleared when
         * asked and a name is shown.
         */
        protected synchronized void updateByClassify(String classify, boolean isClearTemplateName){
            hasSelectedClassify = !Check.isEmpty(classify);
            if(itemListAdapter != null){
                itemListAdapter.updateByClassify(classify);
            }
            if(isClearTemplateName && hasTemplateName){
                setParameterTemplateName(null);
            }
        }

        public void setSelectedClassify(String classify, boolean isAuto){

        }

        /**
         * A null or empty name sets hasTemplateName to false; the tip view receives the value
         * unchanged.
         */
        public synchronized void setParameterTemplateName(String templateName) {
            hasTemplateName = !Check.isEmpty(templateName);
            if (testTemplateTipsView != null) {
                testTemplateTipsView.setTemplateName(templateName);
            }
            if(hasTemplateName && hasSelectedClassify){
                setSelectedClassify(null, false);
            }
        }

        public ParameterItemListAdapter getItemListAdapter() {
            return itemListAdapter;
        }

        public boolean isHasTemplateName() {
            return hasTemplateName;
        }

        public void setOnSearchClickListener(SearchView.OnSearchClickListener onSearchClickListener) {
            this.onSearchClickListener = onSearchClickListener;
        }

        public void setOnCheckAllCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            onSelectAllCheckedChangeListener = listener;
        }

        public void setOnCancelAllCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            this.onCancelAllCheckedChangeListener = listener;
        }

        public void setOnSelectedListener(ParameterItemListAdapter.OnSelectedListener onSelectedListener) {
            this.onSelectedListener = onSelectedListener;
        }

        public void setSearchEnabled(boolean searchEnabled) {
            if (layoutSearch != null) {
                layoutSearch.setVisibility(searchEnabled ? View.VISIBLE : View.GONE);
            }
        }

        public void showShareCsv(boolean isShowShareCsv) {
            if(shareCsvView != null){
                if (isShowShareCsv) {
                    // The click listener is only added when showing; each click posts a shareCsv
                    // event carrying an empty category array.
                    shareCsvView.setOnClickListener(view ->
                            TestTemplateParameterEvent.shareCsv().post(new ParameterTemplateCategory[0]));
                }
                shareCsvView.setVisibility(isShowShareCsv ? View.VISIBLE : View.GONE);
            }
        }

        public void setWorkConditionEnabled(boolean workConditionEnabled) {
            if (testTemplateTipsView != null) {
                // Passes the enable flag on to the tips view, if the layout has one.
                testTemplateTipsView.changeWorkCondition(workConditionEnabled);
            }
        }

        public void setWorkConditionList(List<WorkConditionEntity> workConditionList) {
            if (testTemplateTipsView != null) {
                testTemplateTipsView.setWorkConditionList(workConditionList);
            }
        }

        public void setWorkConditionChangeListener(TestTemplateTipsView.WorkConditionChangeListener workConditionChangeListener) {
            if (testTemplateTipsView != null) {
                testTemplateTipsView.setWorkConditionChangeListener(workConditionChangeListener);
            }
        }
    }

    /**
     * Callback for a chosen classify, stored by ViewHolder.setClassifyLayoutAndListener.
     */
    public interface OnClickListener {
        void onSelectedClassify(String classify);
    }
}
