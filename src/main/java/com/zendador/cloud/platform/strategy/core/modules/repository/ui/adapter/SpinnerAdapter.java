package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An array adapter for spinners that gives access to the list of its items; changes made to that
 * list show after notifyDataSetChanged.
 */
public class SpinnerAdapter<T> extends ArrayAdapter<T> {

    private final List<T> objects;

    public SpinnerAdapter(Context context, int resource) {
        this(context, resource, new ArrayList<>());
    }

    private SpinnerAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.objects = objects;
    }

    public List<T> getObjects() {
        return objects;
    }
}
