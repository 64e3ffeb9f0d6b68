/*
 * Wires a battery parameter list into the layout's recycler view and passes data to its adapter:
 * setParams supplies the parameter rows and updateData pushes live monitoring values into them.
 * Both calls do nothing when the layout had no recycler view, because the adapter is then never
 * created and stays null.
 */
package com.privobex.fawjf.sdk.framework.mvp.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.ui.adapters.CarBatteryParanAdapter;

import java.util.List;

public class CarBatteryParamViewHolder extends ViewHolder {
    public CarBatteryParanAdapter adapter;


    public CarBatteryParamViewHolder(View view) {
        super(view);

        RecyclerView recyclerview = view.findViewById(R.id.recycler_view);
        if (null != recyclerview) {
            recyclerview.setAdapter(adapter = new CarBatteryParanAdapter());
        }
    }

    public void setParams(List<ParameterItemModel> params) {
        if (null != adapter) {
            adapter.setData(params);
        }
    }

    public void updateData(ParameterMonitorDataModel dataModel) {
        if (null != adapter) {
            adapter.updateDataStream(dataModel);
        }
    }

}
