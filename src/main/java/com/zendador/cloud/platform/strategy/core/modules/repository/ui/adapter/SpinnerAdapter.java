package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An array adapter for spinners that gives access to the list of its items; changes made to that
 * list show after notifyDataSetChanged. Unlike ArrayAdapter, a row layout need not be a TextView:
 * the row (and drop-down row) is inflated from its layout, and only a TextView root gets the
 * item's text here; subclasses fill other layouts (RepositorySimpleSpinnerAdapter's drop-down row
 * holds a text and a check image).
 */
public class SpinnerAdapter<T> extends ArrayAdapter<T> {

    private final List<T> objects;
    private final LayoutInflater inflater;
    private final int resource;
    private int dropDownResource;

    public SpinnerAdapter(Context context, int resource) {
        this(context, resource, new ArrayList<>());
    }

    private SpinnerAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.objects = objects;
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
        this.dropDownResource = resource;
    }

    public List<T> getObjects() {
        return objects;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
        this.dropDownResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, resource);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, dropDownResource);
    }

    /**
     * Reuses convertView or inflates the layout; a TextView root shows the item's text (its
     * toString, "" for a position past the items).
     */
    protected View createView(int position, View convertView, ViewGroup parent, int layoutId) {
        View view = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
        if (view instanceof TextView) {
            T item = position >= 0 && position < objects.size() ? objects.get(position) : null;
            ((TextView) view).setText(item instanceof CharSequence ? (CharSequence) item
                    : item == null ? "" : item.toString());
        }
        return view;
    }
}
