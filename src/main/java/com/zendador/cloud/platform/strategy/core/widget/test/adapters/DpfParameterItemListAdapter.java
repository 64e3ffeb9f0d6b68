package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.content.Context;

/**
 * The parameter list of the DPF test template panel; it lists parameters as the test template
 * list does.
 */
public class DpfParameterItemListAdapter extends ParameterItemListAdapter {

    public DpfParameterItemListAdapter(Context context) {
        super(context);
    }
}
