/*
 * Hands the dynamic test design factory a height-sensor test screen: onCreateView ignores the
 * entity it is given and builds a HeightSensorContentView on the context held by the base creator.
 */
package com.privobex.fawjf.ids.business.design;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.design.DynamicTestDesignFactory;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestContentView;
import com.privobex.fawjf.ids.widget.test.HeightSensorContentView;

import java.util.Map;

public class HeightSensorContentCreator extends DynamicTestDesignFactory.ContentCreator<Map<Integer, String>, UpdateProgressInfoEntity, DynamicTestContentView.ExecuteResult<String>> {

    public HeightSensorContentCreator(Context context) {
        super(context);
    }

    /**
     * Each call returns a new view, so no view is shared between runs, and the generic arguments
     * must stay the same as in the class declaration.
     */
    @Override
    public DynamicTestContentView<Map<Integer, String>, UpdateProgressInfoEntity, DynamicTestContentView.ExecuteResult<String>> onCreateView(DynamicInfoEntity dynamicInfoEntity) {
        return new HeightSensorContentView(getContext());
    }
}
