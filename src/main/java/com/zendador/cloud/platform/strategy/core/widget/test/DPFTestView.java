/*
 * Builds a vertical column of buttons from a DynamicInfoEntity, one button per content entry of
 * every parameter whose style is 8. A click writes that entry's value into its parameter, replaces
 * the entity's parameter list with just that parameter and passes the entity to the
 * OnActionClickListener. The entity changed is the one stored by setDynamicInfo, so after a click
 * getDynamicInfo returns it with the shortened list.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

public class DPFTestView extends LinearLayout {

    private DynamicInfoEntity dynamicInfoEntity;
    /**
     * Buttons currently shown, kept so their click listeners can be detached on rebuild.
     */
    private final List<Button> buttons = new ArrayList<>();

    public DPFTestView(Context context) {
        super(context);
        init(context);
    }

    public DPFTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DPFTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each button captures the listener at build time. Setting a new listener after setDynamicInfo
     * does not reach existing buttons until the next rebuild.
     */
    private OnActionClickListener onActionClickListener;

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    public DynamicInfoEntity getDynamicInfo() {
        return dynamicInfoEntity;
    }

    /**
     * dto must be non-null; each call rebuilds every button.
     */
    public void setDynamicInfo(DynamicInfoEntity dto) {
        this.dynamicInfoEntity = dto;
        updateView();
    }

    protected void init(Context context) {
        setOrientation(VERTICAL);
    }

    protected void updateView() {
        // Old buttons are detached from their listeners before being dropped and removed from the
        // layout.
        if (buttons.size() > 0) {
            for (Button button : buttons) {
                button.setOnClickListener(null);
            }
        }

        buttons.clear();
        removeAllViews();

        List<DynamicParameterInfoEntity> dynamicParameterInfos = this.dynamicInfoEntity.dynamicParameterInfos;
        // A null or empty parameter list leaves the view with no buttons.
        if (dynamicParameterInfos != null && dynamicParameterInfos.size() > 0) {
            for (DynamicParameterInfoEntity parameterInfo : dynamicParameterInfos) {
                if (parameterInfo.style == 8) {
                    // Each style-8 parameter is expected to carry a content list; every entry in
                    // it becomes one button.
                    for (ContentEntity contentEntity : parameterInfo.content) {
                        Button button = createButton(getContext(), dynamicInfoEntity, parameterInfo, contentEntity, onActionClickListener);
                        addView(button);
                        buttons.add(button);
                    }
                }
            }
        }
    }

    protected Button createButton(Context context,
                                  DynamicInfoEntity dynamicInfo,
                                  DynamicParameterInfoEntity param,
                                  ContentEntity content,
                                  OnActionClickListener onActionClickListener) {
        Button button = new Button(context);
        button.setText(content.content);
        button.setBackgroundColor(Color.parseColor("#526AB2"));
        button.setTextColor(Color.parseColor("#FFFFFF"));
        // With no listener at build time, a click does nothing, and the parameter value is not
        // written either.
        button.setOnClickListener(v -> {
            if (onActionClickListener != null) {
                param.value = content.value;
                List<DynamicParameterInfoEntity> changedParameterInfos = new ArrayList<>();
                changedParameterInfos.add(param);

                // Changes the shared entity in place instead of building a new one.
                dynamicInfo.dynamicParameterInfos = changedParameterInfos;
                onActionClickListener.onClick(dynamicInfo);
            }
        });

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.parameter_monitor_chart_marginTop);
        // Full margin on the sides and half above and below, so two stacked buttons sit one full
        // margin apart: a 16px margin gives 8px + 8px between them.
        layoutParams.setMargins(margin, margin / 2, margin, margin / 2);
        button.setLayoutParams(layoutParams);
        return button;
    }

    public interface OnActionClickListener {
        public void onClick(DynamicInfoEntity param);
    }
}
