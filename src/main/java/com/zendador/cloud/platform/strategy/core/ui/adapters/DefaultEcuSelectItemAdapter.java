/*
 * Feeds a plain list of strings to SimpleContentListAdapter, and each string is shown unchanged as
 * its row's content.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleContentListAdapter;

import java.util.List;

public class DefaultEcuSelectItemAdapter extends SimpleContentListAdapter<String> {
    public DefaultEcuSelectItemAdapter(Context context) {
        super(context);
    }

    public DefaultEcuSelectItemAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public String getItemContent(String item) {
        // The item is its own content, so a null item is passed through as null.
        return item;
    }
}
