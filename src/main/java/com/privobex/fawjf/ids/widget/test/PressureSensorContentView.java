/*
 * Shows one button per content entry of the first parameter of a dynamic test description, laid
 * out in a horizontal row. Pressing a button copies that entry's value into parameter 0 of the
 * panel's own rebuilt description and calls execute().
 */
package com.privobex.fawjf.ids.widget.test;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestContentView;
import com.privobex.fawjf.ids.R;
import com.privobex.fawjf.ids.config.DynamicParameterInfoType;

import java.util.Map;

public class PressureSensorContentView extends DynamicTestContentView<Map<Integer, String>, UpdateProgressInfoEntity, DynamicTestContentView.ExecuteResult<String>> {
    private DynamicInfoEntity mDynamicInfo;

    public PressureSensorContentView(Context context) {
        super(context);
    }

    @Override
    public DynamicInfoEntity getDynamicInfo() {
        return mDynamicInfo;
    }

    @Override
    protected void onDisplay(DynamicInfoEntity dynamicInfo) {
        // Buttons are added directly to this view, so it lays them out side by side.
        setOrientation(HORIZONTAL);
        String jsonString = GsonConvertFactory.getInstance().toJson(dynamicInfo);
        mDynamicInfo = GsonConvertFactory.getInstance().fromJson(jsonString, DynamicInfoEntity.class);
        // With no parameters no buttons are created; the copy is still kept for getDynamicInfo.
        if (null == mDynamicInfo || Check.isEmpty(mDynamicInfo.dynamicParameterInfos)) return;
        DynamicParameterInfoEntity parameterInfoEntity = mDynamicInfo.dynamicParameterInfos.get(0);
        // Unlike the matching panel, unrecognised mode codes are not skipped, so every entry gets
        // a button.
        for (ContentEntity contentEntity : parameterInfoEntity.content) {
            addView(createTextView(contentEntity));
        }
    }

    private TextView createTextView(ContentEntity contentEntity) {
        TextView textView = new TextView(getContext());
        textView.setText(DynamicParameterInfoType.parseModeCode(contentEntity.contentEn).getName());
        textView.setTag(contentEntity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        int dip2px = ConversionTools.dip2px(5);
        layoutParams.setMargins(dip2px, dip2px, dip2px, dip2px);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.theme_color_white));
        textView.setBackgroundResource(R.drawable.selector_button_enble);
        dip2px = ConversionTools.dip2px(8);
        textView.setPadding(dip2px, dip2px, dip2px, dip2px);
        // The value is written into the copy returned by getDynamicInfo, so only the last button
        // pressed decides the value sent.
        textView.setOnClickListener(view -> {
            ContentEntity tag = (ContentEntity) view.getTag();
            DynamicParameterInfoEntity parameterInfoEntity = getDynamicInfo().dynamicParameterInfos.get(0);
            parameterInfoEntity.value = tag.value;
            execute();
        });
        return textView;
    }
}
