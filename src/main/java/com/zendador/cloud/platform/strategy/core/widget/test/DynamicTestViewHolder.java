/*
 * Binds a dynamic-test panel made of a spinner of test entries headed by a placeholder row, text
 * fields describing the chosen entry, and a content area whose parameter widgets depend on the
 * entry's test type. setDynamicInfos fills the spinner. showDynamicInfo posts a changeTestTerm
 * event carrying a JSON copy of the chosen entry, selects the matching spinner row, then rebuilds
 * the text fields and the content area. At most one of the cylinder view and the factory content
 * view is held at a time, and updateValues and getDynamicInfo branch on which one is set.
 * Listeners must be set before showDynamicInfo, because they are handed to content views only when
 * those views are built.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CylinderTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.design.DynamicTestDesignFactory;
import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleSpinnerAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicTestViewHolder extends ViewHolder {
    /**
     * Layout this holder expects; every id looked up in the constructor comes from it.
     */
    public static final int LAYOUT_ID = R.layout.widget_dynamic_test_panel;

    public final LinearLayout llTestTerm;
    public final CompatSpinner testTermSpinner;
    /**
     * Created in the constructor; setDynamicInfos later replaces its list.
     */
    protected SimpleSpinnerAdapter<DynamicInfoEntity> testTermAdapter;
    public final TextView testTermTipsTextView;

    public final NestedScrollView testItemContentScrollView;
    public final LinearLayout llTestItemContent;
    public final LinearLayout llTestItem;
    public final LinearLayout llTestPurpose;
    public final FormSimpleItemView testPurposeItemView;
    public final LinearLayout llTestCondition;
    public final FormSimpleItemView testConditionItemView;
    public final LinearLayout llTestStep;
    public final FormSimpleItemView testStepItemView;
    public final FormSimpleItemView testStatusItemView;

    public final LinearLayout llTestContent;
    public final TextView tvItemHeader;
    public final LinearLayout testContentLayout;
    public final FancyButton settingButton;

    public DynamicTestViewHolder(View itemView) {
        this(itemView, false);
    }

    /**
     * When variance is true, entries whose isCommon() is true get a trailing "*" in the spinner
     * label, so a name "Idle" is shown as "Idle*".
     */
    public DynamicTestViewHolder(View itemView, boolean variance) {
        super(itemView);

        llTestTerm = itemView.findViewById(R.id.ll_test_term);
        testTermSpinner = itemView.findViewById(R.id.test_term_spinner);
        testTermTipsTextView = itemView.findViewById(R.id.test_term_tips_textView);

        testItemContentScrollView = itemView.findViewById(R.id.text_item_content_scrollView);
        llTestItemContent = itemView.findViewById(R.id.ll_text_item_content);
        llTestItem = itemView.findViewById(R.id.ll_test_item);
        llTestPurpose = itemView.findViewById(R.id.ll_test_purpose);
        testPurposeItemView = itemView.findViewById(R.id.test_purpose_itemView);
        llTestCondition = itemView.findViewById(R.id.ll_test_condition);
        testConditionItemView = itemView.findViewById(R.id.test_condition_itemView);
        llTestStep = itemView.findViewById(R.id.ll_test_step);
        testStepItemView = itemView.findViewById(R.id.test_step_itemView);
        testStatusItemView = itemView.findViewById(R.id.test_status_itemView);

        llTestContent = itemView.findViewById(R.id.ll_test_content);
        tvItemHeader = itemView.findViewById(R.id.tv_item_header);
        testContentLayout = itemView.findViewById(R.id.test_content_layout);
        settingButton = itemView.findViewById(R.id.setting_button);

        // Hidden at the start; addDefaultTesting or addDpfTesting may show it again once rows
        // exist.
        if(settingButton != null) {
            settingButton.setVisibility(View.GONE);
        }

        testTermSpinner.setAdapter(testTermAdapter = new SimpleSpinnerAdapter<DynamicInfoEntity>($context()) {
            @Override
            protected String getItemContent(DynamicInfoEntity item) {
                if (variance && item.isCommon()) return item.name + "*";
                return item.name;
            }
        });
    }

    /**
     * Makes a deep copy by writing the entry to JSON and parsing it back, so later edits to the
     * held entry and its parameter list leave the caller's object alone; null in gives null out.
     */
    protected static DynamicInfoEntity copy(DynamicInfoEntity source) {
        if (source != null) {
            GsonConvertFactory factory = GsonConvertFactory.getInstance();
            return factory.fromJson(factory.toJson(source), DynamicInfoEntity.class);
        }

        return null;
    }

    /**
     * Spinner rows, where index 0 is always the placeholder with sid -1.
     */
    protected List<DynamicInfoEntity> items;
    /**
     * The copy made by the last showDynamicInfo call, or null before that call or when it was
     * given null.
     */
    protected DynamicInfoEntity dynamicInfo;
    public DynamicInfoEntity getCurrentDynamicInfo() { return this.dynamicInfo; }
    /**
     * Worked out again from the current copy on every call.
     */
    public DynamicTestType getCurrentDynamicTestType() { return DynamicTestType.parseDynamicInfoEntity(this.dynamicInfo); }

    public void setDynamicInfos(List<DynamicInfoEntity> items) {
        // A new list is built on each call, so the caller's list is not changed; real entries
        // start at index 1, and a null argument leaves only the placeholder.
        this.items = new ArrayList<>();
        DynamicInfoEntity placeholder = new DynamicInfoEntity();
        // sid -1 is not above zero, so updateTestContentLayout builds no content when the
        // placeholder is shown.
        placeholder.sid = -1;
        placeholder.name = $context().getString(R.string.dynamic_test_label_select_project);
        this.items.add(placeholder);
        this.items.addAll(items != null ? items : new ArrayList<>());

        testTermAdapter.setList(this.items);
    }

    /** 更换检测项目入口 */
    public boolean changeTestTerm(Integer sid) {
        // Returns false before setDynamicInfos has run or when sid is null.
        if(this.items == null || sid == null) return false;

        int length = this.items.size();
        if(length > 0) {
            for(int i = 0; i < length; i++) {
                // Compares with equals on the boxed sid, so the first matching row wins; the
                // method only moves the spinner selection and does not rebuild the content itself.
                if(sid.equals(this.items.get(i).sid)) {
                    testTermSpinner.setSelection(i);
                    return true;
                }
            }
        }

        return false;
    }

    /** 更换内容入口 */
    public void showDynamicInfo(DynamicInfoEntity info) {
        DynamicTestEvent<DynamicInfoEntity> event = DynamicTestEvent.changeTestTerm();
        // Posts the copy, not the caller's object, before any matching is done, so listeners
        // receive it even when no row matches; a null info posts null.
        event.post(this.dynamicInfo = copy(info));

        boolean isVisible = false;
        // isVisible becomes true only when the copy's sid matches a row; for example, sid 7 held
        // at items[3] selects row 3. With no match the scroll view is hidden, but the content area
        // is still rebuilt.
        if (this.dynamicInfo != null && items != null && this.dynamicInfo.sid != null) {
            for (int i = 0; i < items.size(); i++) {
                if(this.dynamicInfo.sid.equals(items.get(i).sid)) {
                    testTermSpinner.setSelection(i);
                    isVisible = true;
                    break;
                }
            }
        }
        // updateLayout fills the text fields from the new copy before the content views are
        // rebuilt.
        updateLayout(isVisible);
        updateTestContentLayout();
    }

    /**
     * 设置试验中的实例及参数，不会改变试验选项选中项
     * */
    public DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException {
        if(cylinderDeactivationTestView != null) {
            DynamicInfoEntity source = cylinderDeactivationTestView.getSettingDynamicInfo();
            this.dynamicInfo.dynamicParameterInfos = source.dynamicParameterInfos;
        }
        else if(dynamicTestContentView != null) {
            try {
                DynamicInfoEntity source = dynamicTestContentView.getDynamicInfo();
                if (source != null) {
                    this.dynamicInfo.dynamicParameterInfos = source.dynamicParameterInfos;
                }
            }
            catch (ItemStyleVerifyTools.VerifyException e) {
                e.printStackTrace();
                throw e;
            }
        }
        else if(testContentLayout.getChildCount() > 0 && this.dynamicInfo.dynamicParameterInfos != null && this.dynamicInfo.dynamicParameterInfos.size() > 0){
            List<DynamicParameterInfoEntity> list = new ArrayList<>();

            for(int i = 0; i < testContentLayout.getChildCount(); i++) {
                View view = testContentLayout.getChildAt(i);
                if(view instanceof DynamicParameterItemView) {
                    try {
                        list.add(((DynamicParameterItemView) view).getDynamicParameterInfo());
                    } catch (ItemStyleVerifyTools.VerifyException e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
                else if(view instanceof DPFTestView) {
                    list.addAll(((DPFTestView) view).getDynamicInfo().dynamicParameterInfos);
                }
            }

            // The collected list replaces the old one, so children of any other type add nothing;
            // a DPF view next to a not-supported TextView yields only the DPF parameters.
            this.dynamicInfo.dynamicParameterInfos = new ArrayList<>(list);
        }
        return dynamicInfo;
    }

    /** 加载数据入口 */
    public void updateValues(Map<Integer, String> params) {
        // A null or empty map returns at once, so nothing is cleared or rebuilt.
        if(Check.isEmpty(params)) return;
        if(dynamicInfo != null && dynamicInfo.dynamicParameterInfos != null) {
            for(DynamicParameterInfoEntity item : dynamicInfo.dynamicParameterInfos) {
                // With a cylinder view every value is cleared first, so parameters whose ids are
                // missing from the map end up null; in the other paths, values for missing ids are
                // kept.
                if(cylinderDeactivationTestView != null) {
                    item.value = null;
                }
                // Looks up by parameter sid; a null value in the map counts as absent.
                String value = params.get(item.sid);
                if(value != null) {
                    item.value = value;
                }
            }
        }

        if(cylinderDeactivationTestView != null) {
            // With no usable entry, (0, 0) is passed on. The last entry in the map's iteration
            // order with a non-empty value wins. firstId is set only after parsing succeeds, so a
            // non-numeric value leaves both firstId and state at the earlier entry.
            int firstId = 0;
            int state = 0;
            for (Map.Entry<Integer, String> entry : params.entrySet()) {
                try {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        state = Integer.parseInt(entry.getValue());
                        firstId = entry.getKey();
                    }
                } catch (Exception e) {
                    // non-numeric values are ignored
                }
            }

            cylinderDeactivationTestView.setCylinderTestStatus(firstId, state);
        }
        else if(dynamicTestContentView != null) {
            // The factory content view takes the raw map and applies it itself.
            dynamicTestContentView.setParams(params);
        }
        else {
            // Otherwise the rows are rebuilt, because item views are created from the parameter
            // entities that were just updated.
            updateTestContentLayout();
        }
    }

    /**
     * Rebuilds the content area from dynamicInfo and first drops both held content views, so
     * references left over from an earlier entry no longer steer updateValues or getDynamicInfo.
     */
    protected void updateTestContentLayout() {
        settingButton.setVisibility(View.GONE);
        testContentLayout.removeAllViews();

        if(cylinderDeactivationTestView != null) {
            cylinderDeactivationTestView = null;
        }

        if (dynamicTestContentView != null) {
            dynamicTestContentView = null;
        }

        // A null, zero or negative sid, as with the placeholder, leaves the content area empty.
        if (dynamicInfo != null && dynamicInfo.sid != null && dynamicInfo.sid.intValue() > 0) {
            DynamicTestType type = DynamicTestType.parseDynamicInfoEntity(dynamicInfo);
            // Dispatches on the type parsed from the copy; any type not listed goes to the design
            // factory through addContentView.
            switch (type) {
                case DPF:
                    addDpfTesting();
                    break;
                case Memory:
                case SolenoidValve:
                    addNoSupported();
                    break;
                case CylinderDeactivation:
                    addCylinderTest();
                    break;
                case Actuator:
                case Startup:
                case Mileage:
                    addDefaultTesting();
                    break;
                default:
                    addContentView();
                    break;
            }

            // Fallback when the chosen branch added nothing, for example when the factory returned
            // null or when the DPF or cylinder branch skipped a null parameter list;
            // addDefaultTesting then adds rows or the not-supported text.
            if (testContentLayout.getChildCount() <= 0) {
                addDefaultTesting();
            }
        }
    }

    protected void updateLayout(boolean isVisible) {
        // The text fields are refilled even when isVisible is false; only the scroll view's
        // visibility is switched off, to INVISIBLE, which keeps its space in the layout.
        tvItemHeader.setText(R.string.dynamic_test_label_parameter);
        settingButton.setText($context().getString(R.string.dynamic_test_label_setting));

        testPurposeItemView.setItemValue(dynamicInfo != null ? dynamicInfo.testPurpose : null);
        testConditionItemView.setItemValue(dynamicInfo != null ? dynamicInfo.testConditions : null);
        testStepItemView.setItemValue(dynamicInfo != null ? dynamicInfo.testProcedures : null);
        // The status field is cleared on every entry change.
        testStatusItemView.setItemValue(null);

        if (isVisible) {
            testStepItemView.setVisibility(View.VISIBLE);
            testStatusItemView.setVisibility(View.VISIBLE);
            testPurposeItemView.setVisibility(View.VISIBLE);
            testConditionItemView.setVisibility(View.VISIBLE);
            if (llTestStep != null) llTestStep.setVisibility(View.VISIBLE);
            if (llTestItem != null) llTestItem.setVisibility(View.VISIBLE);
            if (llTestContent != null) llTestContent.setVisibility(View.VISIBLE);
            if (llTestPurpose != null) llTestPurpose.setVisibility(View.VISIBLE);
            if (llTestCondition != null) llTestCondition.setVisibility(View.VISIBLE);
            if (llTestItemContent != null) llTestItemContent.setVisibility(View.VISIBLE);
            testItemContentScrollView.setVisibility(View.VISIBLE);
            testContentLayout.setVisibility(View.VISIBLE);
        } else {
            testItemContentScrollView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A plain TextView; getDynamicInfo skips it when collecting parameters.
     */
    protected void addNoSupported() {
        TextView textView = new TextView(testContentLayout.getContext());
        textView.setText(R.string.detection_dynamic_test_label_not_support);
        testContentLayout.addView(textView);
    }

    protected void addDefaultTesting() {
        if(dynamicInfo != null && dynamicInfo.dynamicParameterInfos != null) {
            for(DynamicParameterInfoEntity item : dynamicInfo.dynamicParameterInfos) {
                // create may return null for a parameter, and that parameter then gets no row.
                DynamicParameterItemView view = DynamicParameterItemView.create($context(), item);
                if(view != null) {
                    testContentLayout.addView(view);
                }
            }
        }

        // The settings button appears only when at least one row was added; otherwise the
        // not-supported text fills the area.
        if(testContentLayout.getChildCount() > 0) {
            settingButton.setVisibility(View.VISIBLE);
        }
        else {
            addNoSupported();
        }
    }

    protected DynamicTestContentView dynamicTestContentView;
    protected DynamicTestContentView.OnExecuteListener onExecuteListener;
    protected DynamicTestContentView.OnNotificationCallback onNotificationCallback;
    /**
     * The factory decides whether a view exists for this entry; the listeners passed in are
     * whatever was set at this moment, and display also receives this holder.
     */
    protected void addContentView() {
        DynamicTestContentView contentView = DynamicTestDesignFactory.getInstance().createContentView(dynamicInfo);
        if(contentView != null) {
            contentView.setOnNotificationCallback(onNotificationCallback);
            contentView.setOnExecuteListener(onExecuteListener);
            contentView.display(this, dynamicInfo);

            testContentLayout.addView(contentView);
            dynamicTestContentView = contentView;
        }
    }

    /**
     * Takes effect at the next addContentView; a view already built keeps its old listener.
     */
    public void setOnExecuteListener(DynamicTestContentView.OnExecuteListener l) {
        this.onExecuteListener = l;
    }

    public void setOnNotificationCallback(DynamicTestContentView.OnNotificationCallback l) {
        this.onNotificationCallback = l;
    }

    protected DPFTestView.OnActionClickListener onActionClickListener;
    /**
     * The DPF view is not kept in a field; getDynamicInfo finds it among the layout's children.
     */
    protected void addDpfTesting() {
        if(dynamicInfo != null && dynamicInfo.dynamicParameterInfos != null) {
            DPFTestView dpfTestView = new DPFTestView($context());
            dpfTestView.setOnActionClickListener(onActionClickListener);
            dpfTestView.setDynamicInfo(dynamicInfo);
            testContentLayout.addView(dpfTestView);

            // The settings button is shown only when the DPF view added no children of its own.
            if(dpfTestView.getChildCount() == 0){
                settingButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnActionClickListener(DPFTestView.OnActionClickListener l) {
        this.onActionClickListener = l;
    }

    protected CylinderDeactivationTestView cylinderDeactivationTestView;
    protected CylinderDeactivationTestView.OnCylinderStatusChangeListener onCylinderStatusChangeListener;
    /**
     * Storing the view switches updateValues and getDynamicInfo to their cylinder paths until the
     * next rebuild.
     */
    protected void addCylinderTest() {
        if(dynamicInfo != null && dynamicInfo.dynamicParameterInfos != null) {
            CylinderDeactivationTestView view = new CylinderDeactivationTestView($context());
            view.setCylinderStatusChangeListener(onCylinderStatusChangeListener);
            view.setDynamicInfo(dynamicInfo);
            testContentLayout.addView(view);

            cylinderDeactivationTestView = view;
        }
    }

    public void setOnCylinderStatusChangeListener(CylinderDeactivationTestView.OnCylinderStatusChangeListener l) {
        this.onCylinderStatusChangeListener = l;
    }

    /**
     * Returns null unless the current entry built a cylinder view.
     */
    public CylinderTestType getCylinderTestType() {
        if(this.cylinderDeactivationTestView != null) {
            return this.cylinderDeactivationTestView.getCylinderTestType();
        }
        return null;
    }

    public void showTips(String tips) {
        // Shows the tip text until dismissTips clears it and removes its space with GONE.
        testTermTipsTextView.setText(tips);
        testTermTipsTextView.setVisibility(View.VISIBLE);
    }

    public void dismissTips() {
        testTermTipsTextView.setText(null);
        testTermTipsTextView.setVisibility(View.GONE);
    }

    /**
     * Only toggles user interaction; the current selection and the content area are left as they
     * are.
     */
    public void setTestTermSpinnerEnabled(boolean enabled) {
        testTermSpinner.setEnabled(enabled);
    }
}
