/*
 * Shows an air-suspension height adjustment panel built from a dynamic test description whose
 * first two parameters drive it. onDisplay keeps its own rebuilt copy of the description, inflates
 * the layout and binds each content entry, by its mode code, to an axle checkbox, a
 * calibration-mode checkbox or an action button. Clicking an action button writes the selection
 * into parameter 0 and the button's own value into parameter 1, then calls execute(). In
 * multi-point mode, a successful result from a save or complete button moves the single enabled
 * button one step along the save sequence.
 */
package com.privobex.fawjf.ids.widget.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestContentView;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.config.DynamicParameterInfoType;

import java.util.List;
import java.util.Map;

public class HeightSensorContentView extends DynamicTestContentView<Map<Integer, String>, UpdateProgressInfoEntity, DynamicTestContentView.ExecuteResult<String>> {
    private CheckBox ckAxleFront, ckAxleLeft, ckAxleRight;
    private CheckBox ckMultiPointCalibration, ckSinglePointCalibration;
    private TextView btnInflate, btnDeflate;
    private TextView btnSaveNormalHeight, btnSaveUpperHeight, btnSaveLowerHeight, btnComplete;
    /**
     * currentType0 is the calibration mode last read from the checked mode box, and currentType1
     * is the type of the last action button sent; setResult uses both to decide whether to advance
     * the save sequence.
     */
    private DynamicParameterInfoType currentType0, currentType1;
    private DynamicInfoEntity mDynamicInfo;
    private CheckBox[] checkBoxes0, checkBoxes1;
    private TextView[] buttons;

    /**
     * Toggles calibration modes and axle selection; only a click that leaves a checkbox checked
     * has any effect.
     */
    private final OnClickListener checkBoxClickListener = view -> {
        if (view instanceof CheckBox) {
            CheckBox button = (CheckBox) view;
            // Unchecking a box does nothing more, so a mode box can be cleared without changing
            // which save buttons are shown.
            if (button.isChecked() == false) return;
        } else {
            return;
        }

        Object object = view.getTag();
        if (object instanceof ContentEntity) {
            CheckBox checkBox = (CheckBox) view;
            ContentEntity contentEntity = (ContentEntity) object;
            DynamicParameterInfoType parameterInfoType = DynamicParameterInfoType.parseModeCode(contentEntity.contentEn);
            // Multi-point mode keeps every save button visible but enables only Save normal
            // height, so the steps start from the first one.
            if (parameterInfoType == DynamicParameterInfoType.MULTI_POINT_CALIBRATION) {
                ckSinglePointCalibration.setChecked(false);
                setButtonClickable(btnSaveNormalHeight, true);
                setButtonClickable(btnSaveUpperHeight, false);
                setButtonClickable(btnSaveLowerHeight, false);
                setButtonClickable(btnComplete, false);
            } else if (parameterInfoType == DynamicParameterInfoType.SINGLE_POINT_CALIBRATION) {
                // Single-point mode enables all four buttons but hides every one except Save
                // normal height, because the last argument false makes the others INVISIBLE.
                ckMultiPointCalibration.setChecked(false);
                setButtonClickable(btnSaveNormalHeight, true);
                setButtonClickable(btnSaveUpperHeight, true, false);
                setButtonClickable(btnSaveLowerHeight, true, false);
                setButtonClickable(btnComplete, true, false);
            }

            // Single-point calibration allows only one axle to be selected
            if (ckSinglePointCalibration.isChecked()) {
                // When the click was on the single-point box itself, no axle matches it, so all
                // three axles are cleared; when it was on an axle, that axle alone stays checked.
                for (CheckBox box : checkBoxes0) {
                    box.setChecked(box == checkBox);
                }
            }
        }
    };

    /**
     * Builds the request for an action button, with the selection in parameter 0 and the button's
     * own value in parameter 1, then runs it.
     */
    private final OnClickListener buttonClickListener = view -> {
        ContentEntity contentEntity = (ContentEntity) view.getTag();
        DynamicParameterInfoType parameterInfoType = DynamicParameterInfoType.parseModeCode(contentEntity.contentEn);
        List<DynamicParameterInfoEntity> parameterInfos = mDynamicInfo.dynamicParameterInfos;
        DynamicParameterInfoEntity parameterInfoEntity0 = parameterInfos.get(0);
        if (parameterInfoType == DynamicParameterInfoType.INFLATE ||
                parameterInfoType == DynamicParameterInfoType.DEFLATE) {
            // Joins the content of each checked axle with commas, in front, left, right order. For
            // example, front "A" and right "C" give "A,C".
            StringBuilder stringBuilder = new StringBuilder();
            for (CheckBox checkBox : checkBoxes0) {
                if (checkBox.isChecked() == false) continue;

                ContentEntity checkBoxTag = (ContentEntity) checkBox.getTag();
                if (checkBoxTag != null) {
                    stringBuilder.append(checkBoxTag.content);
                    stringBuilder.append(",");
                }
            }

            // Drops the trailing comma left by the loop; with no axle checked the builder is empty
            // and stays empty.
            int length = stringBuilder.length();
            if (length > 0) {
                stringBuilder.deleteCharAt(length - 1);
            }
            parameterInfoEntity0.value = stringBuilder.toString();
        } else {
            // Save and complete buttons send the checked calibration mode's value instead, and
            // this call also updates currentType0.
            parameterInfoEntity0.value = getDynamicParameterInfosValue(checkBoxes1);
        }

        // Nothing is sent when no axle or mode is checked; an error toast asks the user to check a
        // parameter.
        if (Check.isEmpty(parameterInfoEntity0.value)) {
            Toaster.error(view.getContext().getApplicationContext(), "请勾选参数").show();
            return;
        }
        // Parameter 1 carries the clicked button's own value, and currentType1 records which
        // button was sent so setResult can advance from it.
        DynamicParameterInfoEntity parameterInfoEntity1 = mDynamicInfo.dynamicParameterInfos.get(1);
        parameterInfoEntity1.value = contentEntity.value;
        currentType1 = parameterInfoType;
        execute();
    };

    public HeightSensorContentView(Context context) {
        super(context);
    }

    @Override
    protected void onDisplay(DynamicInfoEntity dynamicInfo) {
        // Hides the base test-item row and shows this panel under a fixed header text.
        mViewHolder.llTestItem.setVisibility(View.GONE);
        mViewHolder.tvItemHeader.setText("调整高度");

        // Works on a copy rebuilt from JSON; every listener writes its values into mDynamicInfo,
        // which getDynamicInfo returns.
        String jsonString = GsonConvertFactory.getInstance().toJson(dynamicInfo);
        mDynamicInfo = GsonConvertFactory.getInstance().fromJson(jsonString, DynamicInfoEntity.class);
        // Requires at least two parameters, because the listeners read indexes 0 and 1. Otherwise
        // nothing is inflated and every widget field stays null.
        if (mDynamicInfo != null && !Check.isEmpty(mDynamicInfo.dynamicParameterInfos) &&
                mDynamicInfo.dynamicParameterInfos.size() >= 2) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_height_sensor, this, true);
            ckAxleFront = findViewById(R.id.ck_axle_front);
            ckAxleLeft = findViewById(R.id.ck_axle_left);
            ckAxleRight = findViewById(R.id.ck_axle_right);

            checkBoxes0 = new CheckBox[]{ckAxleFront, ckAxleLeft, ckAxleRight};
            ckMultiPointCalibration = findViewById(R.id.ck_multi_point_calibration);
            ckSinglePointCalibration = findViewById(R.id.ck_single_point_calibration);
            checkBoxes1 = new CheckBox[]{ckMultiPointCalibration, ckSinglePointCalibration};

            btnInflate = findViewById(R.id.btn_inflate);
            btnDeflate = findViewById(R.id.btn_deflate);

            btnSaveNormalHeight = findViewById(R.id.btn_save_normal_height);
            btnSaveUpperHeight = findViewById(R.id.btn_save_upper_height);
            btnSaveLowerHeight = findViewById(R.id.btn_save_lower_height);
            btnComplete = findViewById(R.id.btn_complete);
            buttons = new TextView[]{btnSaveNormalHeight, btnSaveUpperHeight, btnSaveLowerHeight, btnComplete};

            // Entries from both parameters are bound, so one parameter can hold the axles while
            // the other holds the modes and buttons.
            DynamicParameterInfoEntity parameterInfoEntity0 = dynamicInfo.dynamicParameterInfos.get(0);
            showData(parameterInfoEntity0.content);
            DynamicParameterInfoEntity parameterInfoEntity1 = dynamicInfo.dynamicParameterInfos.get(1);
            showData(parameterInfoEntity1.content);

            // The initial state matches single-point mode: only Save normal height is visible and
            // every save button is enabled.
            setButtonClickable(btnSaveNormalHeight, true);
            setButtonClickable(btnSaveUpperHeight, true, false);
            setButtonClickable(btnSaveLowerHeight, true, false);
            setButtonClickable(btnComplete, true, false);
        }
    }

    /**
     * Binds each entry to the widget that matches its mode code. A widget with no matching entry
     * gets no tag and no listener.
     */
    private void showData(List<ContentEntity> contentEntities) {
        for (ContentEntity contentEntity : contentEntities) {
            DynamicParameterInfoType parameterInfoType = DynamicParameterInfoType.parseModeCode(contentEntity.contentEn);
            switch (parameterInfoType) {
                case FRONT_AXLE:
                    show(ckAxleFront, contentEntity);
                    break;
                case REAR_AXLE_LEFT:
                    show(ckAxleLeft, contentEntity);
                    break;
                case REAR_AXLE_RIGHT:
                    show(ckAxleRight, contentEntity);
                    break;
                case INFLATE:
                    show(btnInflate, contentEntity);
                    break;
                case DEFLATE:
                    show(btnDeflate, contentEntity);
                    break;
                case MULTI_POINT_CALIBRATION:
                    show(ckMultiPointCalibration, contentEntity);
                    break;
                case SINGLE_POINT_CALIBRATION:
                    show(ckSinglePointCalibration, contentEntity);
                    break;
                case SAVE_NORMAL_HEIGHT:
                    show(btnSaveNormalHeight, contentEntity);
                    break;
                case SAVE_LOWER_HEIGHT:
                    show(btnSaveLowerHeight, contentEntity);
                    break;
                case SAVE_UPPER_HEIGHT:
                    show(btnSaveUpperHeight, contentEntity);
                    break;
                case COMPLETE:
                    show(btnComplete, contentEntity);
                    break;
                default:
            }
        }
    }

    /**
     * The CheckBox overload is picked for the axle and mode fields because of their declared type,
     * which gives them the checkbox listener rather than the action listener.
     */
    private void show(CheckBox checkBox, ContentEntity contentEntity) {
        checkBox.setVisibility(VISIBLE);
        checkBox.setText(DynamicParameterInfoType.parseModeCode(contentEntity.contentEn).getName());
        checkBox.setTag(contentEntity);
        checkBox.setOnClickListener(checkBoxClickListener);
    }

    private void show(TextView button, ContentEntity contentEntity) {
        button.setVisibility(VISIBLE);
        button.setText(DynamicParameterInfoType.parseModeCode(contentEntity.contentEn).getName());
        button.setTag(contentEntity);
        button.setOnClickListener(buttonClickListener);
    }

    @Override
    public DynamicInfoEntity getDynamicInfo() {
        return mDynamicInfo;
    }

    @Override
    public void setResult(ExecuteResult<String> result) {
        // The step advances only after a successful save or complete in multi-point mode; inflate
        // and deflate results leave the enabled button unchanged.
        if (result.isSuccessful && currentType0 == DynamicParameterInfoType.MULTI_POINT_CALIBRATION
                && currentType1 != DynamicParameterInfoType.INFLATE && currentType1 != DynamicParameterInfoType.DEFLATE) {
            setButtonEnables(currentType1);
        }
        super.setResult(result);
    }

    // Enables only the button following the one of the given type, wrapping around to the first
    private void setButtonEnables(DynamicParameterInfoType type) {
        // Finds the index of the button of the given type in the order normal, upper, lower,
        // complete. If none matches, the index stays 0.
        if (buttons.length > 0) {
            int index = 0;
            for (int i = 0; i < buttons.length; i++) {
                ContentEntity contentEntity = (ContentEntity) buttons[i].getTag();
                DynamicParameterInfoType parameterInfoType = DynamicParameterInfoType.parseModeCode(contentEntity.contentEn);
                if (type == parameterInfoType) {
                    index = i;
                }
            }

            // Moves to the next button and wraps after the last. For example, a finished Save
            // normal height (0) enables Save upper height (1), and Complete (3) goes back to 0.
            if (index >= buttons.length - 1) {
                index = 0;
            } else {
                index++;
            }

            // Exactly one button ends up enabled; this overload also makes every button visible
            // again.
            for (int i = 0; i < buttons.length; i++) {
                setButtonClickable(buttons[i], index == i);
            }
        }
    }

    private void setButtonClickable(TextView button, boolean clickable) {
        setButtonClickable(button, clickable, true);
    }

    /**
     * Clickable, enabled and selected state move together, so the background selector shows the
     * same state as the click behaviour.
     */
    private void setButtonClickable(TextView button, boolean clickable, boolean visible) {
        button.setClickable(clickable);
        button.setEnabled(clickable);
        button.setSelected(clickable);
        // INVISIBLE hides the button but keeps its space in the layout.
        button.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Returns the value of the first checked box with a tag, or "" when none is checked, which
     * makes the caller show its error toast.
     */
    private String getDynamicParameterInfosValue(CheckBox[] checkBoxes) {
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked() == false) continue;

            ContentEntity contentEntity = (ContentEntity) checkBox.getTag();
            if (contentEntity != null) {
                String value = contentEntity.value;
                // Records the chosen mode here as a side effect, so currentType0 changes only when
                // a save or complete button is pressed.
                currentType0 = DynamicParameterInfoType.parseModeCode(contentEntity.contentEn);
                return value;
            }
        }
        return "";
    }
}
