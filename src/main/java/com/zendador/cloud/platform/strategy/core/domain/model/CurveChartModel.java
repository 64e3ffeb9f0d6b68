/*
 * Holds chart data for a set of parameters: their sids and names in input order, plus maxY and
 * minY spanning every parameter's bounds.
 */
package com.zendador.cloud.platform.strategy.core.domain.model;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ProtocolPair;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CurveChartModel implements Serializable {

    public List<Integer> sids;
    public List<String> names;
    public boolean recording;
    public double maxY;
    public double minY;


    public void setParameterItemModelList(List<ParameterItemModel> models) {
        // The fold starts at (0.0, 0.0), so the range always includes zero and never holds null
        // for the unboxing below; bounds 100/20 and 50/-10 give maxY 100 and minY -10.
        ProtocolPair<Double, Double> parameterTestRange = ProtocolPair.create(0.0d, 0.0d);
        List<Integer> sids = new ArrayList<Integer>();
        List<String> names = new ArrayList<String>();
        if (!Check.isEmpty(models)) {
            for (ParameterItemModel model : models) {
                sids.add(model.sid);
                names.add(model.name);
                parameterTestRange = model.getParameterTestRange(parameterTestRange.first, parameterTestRange.second);
            }
            this.sids = sids;
            this.names = names;
        } else {
            this.sids = sids;
            this.names = names;
        }
        this.maxY = parameterTestRange.first;
        this.minY = parameterTestRange.second;

    }

}
