/*
 * Shows one diagnostic trouble code entity as a column of labelled form rows. The layout is
 * inflated straight into this view. The holder looks up nine rows and hides the SPN, FMI and
 * occurrence-count rows once, at construction. setDtcItem fills every row, hidden ones included,
 * with values turned into strings. It shows the level row only for a positive dtcClass.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormSimpleItemView;
import com.zendador.cloud.platform.strategy.core.tools.DtcOperationHelper;

/**
 * DTC故障码信息视图
 *
 */
public class DtcInfoView extends LinearLayout {
    private ViewHolder mViewHolder;

    public DtcInfoView(Context context) {
        super(context);
        initView(context);
    }

    public DtcInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_dtc_info, this, true);
        mViewHolder = new ViewHolder(this);
    }

    /**
     * 设置DTC故障码信息
     *
     * @param dtcItem
     */
    public void setDtcItem(DtcInfoEntity dtcItem) {
        // The null check comes first so the unboxing in the comparison cannot fail. A dtcClass of
        // null, 0 or less hides the level row, while 2 shows formatCodeLevel(2).
        if (dtcItem.dtcClass != null && dtcItem.dtcClass > 0) {
            mViewHolder.dtcItemFormLevel.setItemValue(DtcOperationHelper.formatCodeLevel(dtcItem.dtcClass));
            mViewHolder.dtcItemFormLevel.setVisibility(View.VISIBLE);
        } else {
            // hide
            mViewHolder.dtcItemFormLevel.setVisibility(View.GONE);
        }
        mViewHolder.dtcItemFormCode.setItemValue(getValue(dtcItem.code));
        mViewHolder.dtcItemFormContent.setItemValue(getValue(dtcItem.content));
        // The SPN, FMI and occurrence rows are filled even though they are hidden, so showing them
        // later shows current values.
        mViewHolder.dtcItemFormSpn.setItemValue(getValue(dtcItem.spn));
        mViewHolder.dtcItemFormFmi.setItemValue(getValue(dtcItem.fmi));
        mViewHolder.dtcItemFormOc.setItemValue(getValue(dtcItem.occurrenceCount));
        mViewHolder.dtcItemFormReason.setItemValue(getValue(dtcItem.reason));
        mViewHolder.dtcItemFormCheck.setItemValue(getValue(dtcItem.check));
        mViewHolder.dtcItemFormResult.setItemValue(getValue(dtcItem.result));
    }

    /**
     * Every non-null value, Integer or not, goes through String.valueOf, so 5 becomes "5". Only
     * null maps to an empty string, so rows never read "null".
     */
    private String getValue(Object object) {
        if (object instanceof Integer){
            return String.valueOf(object);
        }
        return object == null ? "" : String.valueOf(object);
    }

    private class ViewHolder {

        private FormSimpleItemView dtcItemFormLevel;

        private FormSimpleItemView dtcItemFormCode;

        private FormSimpleItemView dtcItemFormContent;

        private FormSimpleItemView dtcItemFormSpn;

        private FormSimpleItemView dtcItemFormFmi;

        private FormSimpleItemView dtcItemFormOc;

        private FormSimpleItemView dtcItemFormReason;

        private FormSimpleItemView dtcItemFormCheck;

        private FormSimpleItemView dtcItemFormResult;

        /**
         * The rows are cast to FormSimpleItemView, so each id in the layout must refer to that
         * view type.
         */
        public ViewHolder(View view) {
            dtcItemFormLevel = (FormSimpleItemView) view.findViewById(R.id.dtc_item_form_level);
            dtcItemFormCode = (FormSimpleItemView) view.findViewById(R.id.dtc_item_form_code);
            dtcItemFormContent = (FormSimpleItemView) view.findViewById(R.id.dtc_item_form_content);
            dtcItemFormSpn = (FormSimpleItemView) view.findViewById(R.id.dtc_item_form_spn);
            dtcItemFormFmi = (FormSimpleItemView) view.findViewById(R.id.dtc_item_form_fmi);
            dtcItemFormOc = (FormSimpleItemView) view.findViewById(R.id.dtc_item_form_oc);
            dtcItemFormReason = (FormSimpleItemView) view.findViewById(R.id.dtc_item_form_reason);
            dtcItemFormCheck = (FormSimpleItemView) view.findViewById(R.id.dtc_item_form_check);
            dtcItemFormResult = (FormSimpleItemView) view.findViewById(R.id.dtc_item_form_result);

            // 隐藏暂不显示的成员
            dtcItemFormSpn.setVisibility(View.GONE);
            dtcItemFormFmi.setVisibility(View.GONE);
            dtcItemFormOc.setVisibility(View.GONE);
        }
    }
}
