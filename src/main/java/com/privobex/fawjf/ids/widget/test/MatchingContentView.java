/*
 * Shows a three-stage matching panel driven by the first parameter of a dynamic test description.
 * It starts with a single setting button; confirming a tips dialog replaces it with a read button.
 * The read button loads the product's basic info through a controller fetched by name, fills the
 * text field with the VIN and replaces the buttons with one per recognised content entry. Pressing
 * one of these writes its value into parameter 0 of the panel's copy of the description and calls
 * execute().
 */
package com.privobex.fawjf.ids.widget.test;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiBasicInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestContentView;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.config.DynamicParameterInfoType;

import java.util.List;
import java.util.Map;

public class MatchingContentView extends DynamicTestContentView<Map<Integer, String>, UpdateProgressInfoEntity, DynamicTestContentView.ExecuteResult<String>> {
    private DynamicInfoEntity mDynamicInfo;
    private TextInputEditText etValue;
    private LinearLayout llButtons;
    private UiHelper uiHelper;
    /**
     * Dialog text used when the test description has no test purpose of its own.
     */
    private String messsage;

    private final String SETTING = "设置";
    private final String READ = "读取";
    private final String VIN = "vin";
    private final String TIPS_TITLE = "提示";
    private final String CONFIRM = "确定";

    public MatchingContentView(Context context, String messsage) {
        super(context);
        this.messsage = messsage;
    }

    /**
     * Creates the UiHelper on first use and reuses it for toasts, dialogs and progress.
     */
    public UiHelper getUiHelper() {
        if (uiHelper == null) {
            uiHelper = new UiHelper(getContext());
        }
        return uiHelper;
    }

    @Override
    public DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException {
        return mDynamicInfo;
    }

    @Override
    protected void onDisplay(DynamicInfoEntity dynamicInfo) {
        // Works on a copy rebuilt from JSON, and execute() reads its values through
        // getDynamicInfo. With no parameters the layout is never inflated and etValue and
        // llButtons stay null.
        String jsonString = GsonConvertFactory.getInstance().toJson(dynamicInfo);
        mDynamicInfo = GsonConvertFactory.getInstance().fromJson(jsonString, DynamicInfoEntity.class);
        if (null == mDynamicInfo || Check.isEmpty(mDynamicInfo.dynamicParameterInfos)) return;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_matching, this, true);
        etValue = findViewById(R.id.et_value);
        llButtons = findViewById(R.id.ll_buttons);
        // The button row is cleared before each stage adds its buttons, so only the current
        // stage's buttons are shown.
        llButtons.removeAllViews();
        addButton(SETTING, SETTING);
    }

    @Override
    public void setResult(ExecuteResult<String> result) {
        // A successful result shows its message as a toast; failures go only to the base class.
        if (result.isSuccessful) {
            String message = result.message;
            getUiHelper().showToast(message);
        }
        super.setResult(result);
    }

    /**
     * One listener serves every stage. The button's tag tells them apart: a String tag marks a
     * stage button and a ContentEntity tag marks an action.
     */
    private final View.OnClickListener onClickListener = view -> {
        Object tag = view.getTag();
        if (tag == null) return;
        // Action buttons put their entry's value into parameter 0 and run the test.
        if (tag instanceof ContentEntity) {
            ContentEntity contentEntity = (ContentEntity) tag;
            DynamicParameterInfoEntity parameterInfoEntity = mDynamicInfo.dynamicParameterInfos.get(0);
            parameterInfoEntity.value = contentEntity.value;
            execute();
        }

        if (tag instanceof String) {
            if (SETTING.equals(tag.toString())) {
                // Confirming the dialog moves to the read stage; dismissing it any other way
                // leaves the setting button in place.
                DialogInterface.OnClickListener listener = (dialog, which) -> {
                    llButtons.removeAllViews();
                    addButton(READ, READ);
                };
                String message = Check.isEmpty(mDynamicInfo.testPurpose) ? messsage : mDynamicInfo.testPurpose;
                getUiHelper().showTips(TIPS_TITLE, message, CONFIRM, listener);
            } else if (READ.equals(tag.toString())) {
                // When no controller is registered under this name, the click does nothing and no
                // progress is shown.
                RmiBasicInfoController controller = (RmiBasicInfoController) ControllerSupportWrapper.getController("productBasicInfoController");
                if (controller == null) return;
                getUiHelper().showProgress();
                // The progress indicator is dismissed before the result is checked, so it closes
                // on failure too.
                controller.readBasicInfo().execute((ExecuteConsumer<BasicInfoDataModel>) dataModel -> {
                    getUiHelper().dismissProgress();
                    if (dataModel.isSuccessful()) {
                        List<BasicInfoEntity> basicInfos = dataModel.getInfos();
                        for (BasicInfoEntity basicInfo : basicInfos) {
                            // The code is compared case-insensitively and only the first VIN entry
                            // is used. If none is found, the field is left unchanged.
                            if (VIN.equalsIgnoreCase(basicInfo.code)) {
                                etValue.setText(basicInfo.value);
                                break;
                            }
                        }

                        // The read button is replaced with one button per content entry of
                        // parameter 0, labelled by the name of its mode code.
                        llButtons.removeAllViews();
                        DynamicParameterInfoEntity parameterInfoEntity = mDynamicInfo.dynamicParameterInfos.get(0);
                        for (ContentEntity contentEntity : parameterInfoEntity.content) {
                            DynamicParameterInfoType parameterInfoType = DynamicParameterInfoType.parseModeCode(contentEntity.contentEn);
                            // Entries whose mode code is not recognised get no button.
                            if (parameterInfoType == DynamicParameterInfoType.NONE) continue;
                            addButton(parameterInfoType.getName(), contentEntity);
                        }
                    } else {
                        // On failure the read button stays, so the user can read again.
                        getUiHelper().showToast(dataModel.getMessage());
                    }
                });
            }
        }
    };

    private void addButton(String title, Object tag) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setTag(tag);
        textView.setOnClickListener(onClickListener);
        // Every button gets a weight of 1 with 5dp margins and 8dp padding, the same styling as
        // the pressure sensor buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        int dip2px = ConversionTools.dip2px(5);
        layoutParams.setMargins(dip2px, dip2px, dip2px, dip2px);
        textView.setLayoutParams(layoutParams);

        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.theme_color_white));
        textView.setBackgroundResource(R.drawable.selector_button_enble);
        dip2px = ConversionTools.dip2px(8);
        textView.setPadding(dip2px, dip2px, dip2px, dip2px);
        llButtons.addView(textView);
    }
}
