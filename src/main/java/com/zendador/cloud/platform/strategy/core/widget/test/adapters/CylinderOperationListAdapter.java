/*
 * List adapter that shows one row per cylinder, each with a status indicator and an operation
 * button, so that one cylinder at a time can be stopped and resumed. The field
 * currentHandleCylinderIndex decides every row's state when the row is bound. A button press sets
 * this field to that row's sid, which redraws the list, and reports Start or Stop to the
 * registered listener. The button labels come from a string array resource, with built-in
 * fallbacks.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CylinderTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.widget.test.dynamic.CylinderOperationView;

public class CylinderOperationListAdapter extends BaseListAdapter<DynamicParameterInfoEntity> {

    /**
     * A value of 0 means no cylinder is being handled, which leaves every row enabled.
     */
    public static final int DEFAULT_CYLINDER_INDEX = 0;

    /**
     * Index 0 labels the cylinder being handled, index 1 labels all other rows; both are replaced
     * from resources where present.
     */
    private String[] cylinderOperations = {
            "恢复",
            "停缸"
    };
    private OnCylinderStatusChangeListener onCylinderStatusChangeListener;
    private int currentHandleCylinderIndex = DEFAULT_CYLINDER_INDEX;

    public CylinderOperationListAdapter(@NonNull Context context) {
        super(context);
        String[] cylinderOperations = context.getResources().getStringArray(R.array.dynamic_test_label_cylinder_operations);
        // Each index is copied inside its own guard, so a one-element resource array replaces only
        // the first label and keeps the second fallback.
        if (!Check.isEmpty(cylinderOperations)) {
            try {
                this.cylinderOperations[0] = cylinderOperations[0];
            } catch (Exception exception) {
            }
            try {
                this.cylinderOperations[1] = cylinderOperations[1];
            } catch (Exception exception) {
            }
        }
    }

    static private CylinderOperationView createCylinderOperationView(@NonNull Context context) {
        CylinderOperationView itemView = new CylinderOperationView(context);
        itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        return itemView;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        if(null == convertView) {
            convertView = createCylinderOperationView(getContext());
        }
        // This cast assumes every recycled view was created by createCylinderOperationView.
        CylinderOperationView operationView = (CylinderOperationView) convertView;

        DynamicParameterInfoEntity entity = getItem(position);
        int cylinderIndex = entity.sid;
        // The displayed number is the 1-based position, while the handled-cylinder test below uses
        // the entity's sid.
        String cylinderName = String.format(getContext().getResources().getString(R.string.dynamic_test_label_cylinder_number), position + 1);
        operationView.setCylinderName(cylinderName);

        // Index 0 leaves every row on and enabled. An index equal to this row's sid turns this row
        // off, keeps it enabled and gives it label 0. Any other index keeps the row on but
        // disabled. Example: with sids 1 to 4 and index 3, only row 3 can be pressed.
        if(currentHandleCylinderIndex == DEFAULT_CYLINDER_INDEX) {
            operationView.setCylinderStatus(true);
            operationView.setCylinderOperationEnable(true);
            operationView.setCylinderOperationLabel(cylinderOperations[1]);
        } else if(currentHandleCylinderIndex == cylinderIndex) {
            operationView.setCylinderStatus(false);
            operationView.setCylinderOperationEnable(true);
            operationView.setCylinderOperationLabel(cylinderOperations[0]);
        } else {
            operationView.setCylinderStatus(true);
            operationView.setCylinderOperationEnable(false);
            operationView.setCylinderOperationLabel(cylinderOperations[1]);
        }

        // The listener is set on every bind, so a recycled view reports its current row's sid.
        // Every press, whether Start or Stop, stores this sid; only an outside call to
        // setHandleCylinderIndex(DEFAULT_CYLINDER_INDEX) re-enables the other rows.
        operationView.setCylinderStatusChangeListener(status -> {
            setHandleCylinderIndex(cylinderIndex);
            if(null != onCylinderStatusChangeListener) {
                onCylinderStatusChangeListener.onChanged(cylinderIndex, status ? CylinderTestType.Start : CylinderTestType.Stop);
            }
        });
        return convertView;
    }

    public void setCylinderStatusChangeListener(OnCylinderStatusChangeListener listener) {
        this.onCylinderStatusChangeListener = listener;
    }

    public int getHandleCylinderIndex() {
        return currentHandleCylinderIndex;
    }

    /**
     * notifyDataSetChanged rebinds all rows so that their enabled state and labels follow the new
     * index.
     */
    public void setHandleCylinderIndex(int cylinderNumber) {
        this.currentHandleCylinderIndex = cylinderNumber;
        notifyDataSetChanged();
    }

    public interface OnCylinderStatusChangeListener {
        /**
         * 缸数据状态更改回调接口
         * @param cylinderNumber 当前操作缸号
         * @param cylinderStatus 缸状态
         */
        void onChanged(int cylinderNumber, CylinderTestType cylinderStatus);
    }

}
