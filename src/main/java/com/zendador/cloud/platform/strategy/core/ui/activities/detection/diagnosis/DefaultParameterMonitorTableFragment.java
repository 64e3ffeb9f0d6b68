/*
 * Shows the selected test template's parameters in a table panel and passes the user's choices
 * from it onward. Curve selections go both to the shared test-template controller, which is looked
 * up by name and cached, and out as a selectCurve event. Each recording event hands its data model
 * to the panel. Once the layout exists, the panel is wired up, search is switched off and the
 * work-condition header is filled from the controller's model. Every display then refreshes the
 * template name and the parameter rows. The panel field is set only in onContentLayoutCreated, so
 * the ui methods that use it rely on that call having run.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CurveChartTestEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.ParameterMonitorTablePanel;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterMonitorTableItemListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.functions.Consumer;

@RequiresPresenter(DefaultPresenter.Default.class)
@UmengPageTrace
public class DefaultParameterMonitorTableFragment extends BaseRemoteFragment {

    /**
     * Assigned in onContentLayoutCreated; setSearchEnabled and setWorkConditionEnabled use it
     * without a null check, so they must not run before the layout is created.
     */
    private ParameterMonitorTablePanel parameterPanel;

    /**
     * Read through getTestController, which fills this cache on first use.
     */
    private RmiTestTemplateController testController;

    //region # instantiation creation
    public DefaultParameterMonitorTableFragment() {
        // Injection runs at construction, before any lifecycle callback of the fragment.
        Knife.inject(this);
    }

    public static DefaultParameterMonitorTableFragment newInstance() {
        return new DefaultParameterMonitorTableFragment();
    }
    //endregion

    //region # override
    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_parameter_monitor_table;
    }

    /**
     * Looks up the controller registered as "testTemplateController" and keeps it. If the lookup
     * yields null, nothing is cached and the next call tries again, which is why every caller
     * checks for null.
     */
    public RmiTestTemplateController getTestController() {
        if(testController == null) {
            testController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        }
        return testController;
    }

    @Override
    protected void onContentLayoutCreated(View rootView) {
        parameterPanel = (ParameterMonitorTablePanel) findViewById(R.id.parameter_monitor_table_panel);
        parameterPanel.setOnSelectedListener(new ParameterMonitorTableItemListAdapter.OnSelectedListener() {
            @Override
            public void onCurveSelected(ParameterItemModel entity, boolean isSelected) {
                if(getTestController() != null) {
                    // Uses the field directly, which works only because getTestController() in the
                    // condition has just filled it.
                    testController.selectCurve(entity.sid, isSelected);
                }
                // Posted even when no controller was found, so event listeners hear of the
                // selection either way.
                TestTemplateParameterEvent.selectCurve().post(new Pair<Integer, Boolean>(entity.sid, isSelected));
            }

            @Override
            public void onClickRange(ParameterItemModel entity) {

                // A tip showing the range's mark appears only when the entity, its extent and a
                // non-empty mark are all present. Any missing piece falls back to the no-data
                // toast.
                if(entity != null
                        && entity.getExtent() != null
                        && !TextUtils.isEmpty(entity.getExtent().getMark())) {
                    getUiHelper().showTips(getString(R.string.expert_exit_meeting_title), entity.getExtent().getMark());
                } else {
                    getUiHelper().showToast(R.string.work_condition_no_data);
                }
            }
        });
        // Both calls go through parameterPanel, so they must follow its assignment above.
        setSearchEnabled(false);
        notifyWorkConditionUI();
    }
    //endregion

    //region # override life
    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Takes the work-condition flag and the selected condition's tag from the controller's model
     * and passes both to the panel. With no controller, the panel is left as it is. For example,
     * with no condition selected the tag stays empty, and the panel still receives the flag.
     */
    protected void notifyWorkConditionUI() {
        if (getTestController() == null) return;

        String conditionTag = "";
        TestTemplateDataModel dataModel = getTestController().$model();
        boolean isCondition = dataModel.isWorkCondition();
        WorkConditionEntity conditionOne = dataModel.getSelectWorkCondition();
        if(conditionOne != null) {
            conditionTag = conditionOne.getTag();
        }
        // A null tag from the entity is also caught here and becomes an empty string, so the panel
        // never receives null.
        if(TextUtils.isEmpty(conditionTag)) {
            conditionTag = "";
        }
        setWorkConditionEnabled(isCondition, conditionTag);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();

        CurveChartTestEvent event = CurveChartTestEvent.recording();
        // Drops any earlier subscription this fragment holds on the recording event before
        // subscribing again.
        event.unregister(this);
        event.register(this, new Consumer<ParameterMonitorDataModel>() {
            @Override
            public void accept(ParameterMonitorDataModel dataModel) throws Exception {
                // Recording data may arrive before the layout has created the panel; such data is
                // dropped.
                if(parameterPanel != null) {
                    parameterPanel.setParameterMonitor(dataModel);
                }
            }
        });
    }
    //endregion

    //region # override ui
    @Override
    protected void onDisplay() {
        super.onDisplay();

        // Runs on every display, so the panel reflects the controller's current template. Nothing
        // is refreshed when the controller or its model is missing.
        if(getTestController() != null) {
            TestTemplateDataModel templateModel = getTestController().$model();
            if(templateModel != null) {
                parameterPanel.showTestTemplateName(templateModel.getSelectedTestTemplateName());
                parameterPanel.showParameterItems(templateModel.getSelectedTargetParamItems());
            }
        }

    }
    //endregion

    //region # ui method
    public void setSearchEnabled(boolean enabled) {
        parameterPanel.setSearchEnabled(enabled);
    }

    public void setWorkConditionEnabled(boolean enabled, String value) {
        parameterPanel.setWorkConditionEnabled(enabled, value);
    }
    //endregion

    @Override
    public void onDisplayExpertRemote() {

    }

    /**
     * These display-mode callbacks do nothing, so the table behaves the same in each mode.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayTechnicianRemote() {

    }

    @Override
    public void onDisplayTechnicianLocal() {

    }
}
