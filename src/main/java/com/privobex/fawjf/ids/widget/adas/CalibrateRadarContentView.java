/*
 * Radar calibration content for a dynamic test. It works like the camera view but inflates the
 * radar layout and shows radar tips. Progress goes to the shared AdasCalibrateViewHolder first,
 * then to the base class, and a result resets the holder.
 */
package com.privobex.fawjf.ids.widget.adas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestContentView;
import com.privobex.fawjf.ids.R;

import java.util.Map;

public class CalibrateRadarContentView extends DynamicTestContentView<Map<Integer, String>, UpdateProgressInfoEntity, DynamicTestContentView.ExecuteResult<String>> {

    protected AdasCalibrateViewHolder adasViewHolder;

    public CalibrateRadarContentView(Context context) {
        super(context);
    }

    @Override
    protected void onDisplay(DynamicInfoEntity dynamicInfo) {
        mViewHolder.llTestPurpose.setVisibility(View.GONE);
        mViewHolder.llTestCondition.setVisibility(View.GONE);
        LayoutInflater.from(getContext())
                .inflate(R.layout.widget_dynamic_test_adas_radar, this, true);
        // Created only here, so onUpdateProgress and onUpdateResult dereference a null holder if
        // they run before onDisplay.
        adasViewHolder = new AdasCalibrateViewHolder(this, mViewHolder);
        adasViewHolder.setProgressTips(getContext().getString(R.string.dynamic_test_adas_radar));
    }

    @Override
    protected void onUpdateProgress(UpdateProgressInfoEntity updateProgressInfo) {
        adasViewHolder.onUpdateProgress(updateProgressInfo);
        super.onUpdateProgress(updateProgressInfo);
    }

    @Override
    protected void onUpdateResult(ExecuteResult<String> result) {
        adasViewHolder.resetCalibrate();
    }
}
