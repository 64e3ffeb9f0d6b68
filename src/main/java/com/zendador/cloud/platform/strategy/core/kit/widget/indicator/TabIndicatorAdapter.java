package com.zendador.cloud.platform.strategy.core.kit.widget.indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicator adapter over a list of items: each tab is inflated from getConvertViewLayoutId and
 * filled by bindConvertView.
 */
public abstract class TabIndicatorAdapter<T> extends Indicator.IndicatorAdapter {

    protected final Context context;
    public final List<T> tabTypeList = new ArrayList<>();

    public TabIndicatorAdapter(Context context) {
        this.context = context;
    }

    public abstract int getConvertViewLayoutId();

    public abstract void bindConvertView(T data, View convertView, ViewGroup parent);

    /**
     * Replaces the items with a copy of the list (null clears them) and rebuilds the tabs.
     */
    public void update(List<T> datas) {
        tabTypeList.clear();
        if (datas != null) {
            tabTypeList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabTypeList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getConvertViewLayoutId(), parent, false);
        }
        bindConvertView(tabTypeList.get(position), convertView, parent);
        return convertView;
    }
}
