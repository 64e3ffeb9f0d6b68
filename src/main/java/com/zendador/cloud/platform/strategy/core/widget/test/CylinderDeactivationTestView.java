/*
 * Shows a three-column grid of cylinder controls through CylinderOperationListAdapter, filled from
 * the parameter list of the entity passed to setDynamicInfo. When the adapter reports a start or
 * stop request, or a caller pushes one through setCylinderTestStatus(int, int), the view records
 * the cylinder index and test type. It then builds a one-parameter request entity, keeps it as the
 * setting info and hands it to the registered listener. setCylinderTestStatus(boolean) later reads
 * the recorded index and type to tell the adapter which cylinder to mark. setDynamicInfo has to
 * run before any request, because building a request copies fields from the stored entity.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CylinderTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.CylinderOperationListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CylinderDeactivationTestView extends GridView {

    private DynamicInfoEntity mDynamicInfo;
    /**
     * Same list object as the stored entity's parameter list, handed to the adapter by update.
     */
    private List<DynamicParameterInfoEntity> mCylinderParameterInfos;
    private CylinderOperationListAdapter mCylinderOperationListAdapter;
    private OnCylinderStatusChangeListener mOnCylinderStatusChangeListener;
    /**
     * Last request built and sent to the listener; null until the first request.
     */
    private DynamicInfoEntity mSettingDynamicInfo;

    /**
     * Cylinder index and test type of the last request, read by setCylinderTestStatus(boolean);
     * the type stays null until a request is built.
     */
    private int currentCylinderIndex = 0;
    private CylinderTestType currentCylinderTestType = null;

    public CylinderDeactivationTestView(Context context) {
        super(context);
        init(context);
    }

    public CylinderDeactivationTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setNumColumns(3);
        setVerticalSpacing(ConversionTools.dip2px(8));
        setHorizontalSpacing(ConversionTools.dip2px(8));

        mCylinderOperationListAdapter = new CylinderOperationListAdapter(context);
        setAdapter(mCylinderOperationListAdapter);

        // The request is built and recorded only while a listener is registered. Without one, the
        // click leaves the recorded index and type unchanged.
        mCylinderOperationListAdapter.setCylinderStatusChangeListener((cylinderIndex, type)->{
            if(this.mOnCylinderStatusChangeListener != null){
                this.mSettingDynamicInfo = getDynamicInfo(cylinderIndex, type);
                this.mOnCylinderStatusChangeListener.onChange(this.mSettingDynamicInfo);
            }
        });
    }

    public DynamicInfoEntity getSettingDynamicInfo() {
        return mSettingDynamicInfo;
    }

    public CylinderTestType getCylinderTestType() {
        return this.currentCylinderTestType;
    }

    /**
     * Despite the getter-like name, this overwrites the recorded index and type, so calling it
     * changes what setCylinderTestStatus(boolean) does next. It dereferences the entity stored by
     * setDynamicInfo. The result carries only the one requested cylinder: sid is the cylinder
     * index and value is the type's code as a decimal string.
     */
    public DynamicInfoEntity getDynamicInfo(int cylinderIndex, CylinderTestType type) {
        currentCylinderIndex = cylinderIndex;
        currentCylinderTestType = type;

        DynamicInfoEntity entity = new DynamicInfoEntity();
        entity.sid = mDynamicInfo.sid;
        entity.name = mDynamicInfo.name;
        entity.modeCode = mDynamicInfo.modeCode;
        entity.dynamicParameterInfos = new ArrayList<>();

        DynamicParameterInfoEntity param = new DynamicParameterInfoEntity();
        param.sid = cylinderIndex;
        param.value = String.valueOf(type.getType());

        entity.dynamicParameterInfos.add(param);

        return entity;
    }

    /**
     * dto must be non-null, since its parameter list is read right away.
     */
    public void setDynamicInfo(DynamicInfoEntity dto) {
        this.mDynamicInfo = dto;
        this.mCylinderParameterInfos = this.mDynamicInfo.dynamicParameterInfos;
        update();
    }

    /**
     * A successful Start and a failed Stop both pass 0 to the adapter, while a successful Stop and
     * a failed Start pass the recorded cylinder index. While no type has been recorded, nothing
     * changes.
     */
    public void setCylinderTestStatus(boolean isSuccessful) {
        if (isSuccessful) {
            if (this.currentCylinderTestType == CylinderTestType.Start) {
                mCylinderOperationListAdapter.setHandleCylinderIndex(0);
            } else if (this.currentCylinderTestType == CylinderTestType.Stop) {
                mCylinderOperationListAdapter.setHandleCylinderIndex(currentCylinderIndex);
            }
        } else {
            if (this.currentCylinderTestType == CylinderTestType.Start) {
                mCylinderOperationListAdapter.setHandleCylinderIndex(currentCylinderIndex);
            } else if (this.currentCylinderTestType == CylinderTestType.Stop) {
                mCylinderOperationListAdapter.setHandleCylinderIndex(0);
            }
        }
    }

    /**
     * Any status other than Stop's code counts as Start. The index and type are recorded whether
     * or not a listener is registered, but the request entity is only rebuilt when one is.
     */
    public void setCylinderTestStatus(int cylinderIndex, int status) {
        CylinderTestType type = CylinderTestType.Start;
        if (CylinderTestType.Stop.getType() == status) {
            type = CylinderTestType.Stop;
        }

        this.currentCylinderIndex = cylinderIndex;

        if (type == CylinderTestType.Start) {
            this.currentCylinderTestType = CylinderTestType.Start;
            mCylinderOperationListAdapter.setHandleCylinderIndex(0);
        } else if (type == CylinderTestType.Stop) {
            this.currentCylinderTestType = CylinderTestType.Stop;
            mCylinderOperationListAdapter.setHandleCylinderIndex(cylinderIndex);
        }

        if(this.mOnCylinderStatusChangeListener != null) {
            mSettingDynamicInfo = getDynamicInfo(cylinderIndex, type);
            this.mOnCylinderStatusChangeListener.onChange(this.mSettingDynamicInfo);
        }
    }

    private void update() {
        mCylinderOperationListAdapter.setList(mCylinderParameterInfos);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The large AT_MOST height lets the grid measure every row and take its full height, for
        // example inside a scrolling parent. Shifting right by two keeps the value inside the size
        // bits of a MeasureSpec.
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * Receives the one-parameter request entity built by getDynamicInfo.
     */
    public interface OnCylinderStatusChangeListener {
        public void onChange(DynamicInfoEntity entity);
    }

    public void setCylinderStatusChangeListener(OnCylinderStatusChangeListener onCylinderStatusChangeListener) {
        this.mOnCylinderStatusChangeListener = onCylinderStatusChangeListener;
    }
}
