/*
 * Shows INI information as a classified list. The constructor attaches a
 * DefaultIniClassifyListAdapter to the ListView, setClassifyItems hands that adapter the grouped
 * items, and getListData reads back only the IniInfoEntity items.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultIniClassifyListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DefaultIniInfoViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_default_ini_info;

    private ListView iniClassifyListView;
    private DefaultIniClassifyListAdapter iniClassifyListAdapter;

    public DefaultIniInfoViewHolder(View view) {
        super(view);
        this.iniClassifyListView = (ListView) view.findViewById(R.id.ini_classify_ListView);
        this.iniClassifyListAdapter = new DefaultIniClassifyListAdapter(view.getContext());
        this.iniClassifyListView.setAdapter(iniClassifyListAdapter);
    }

    /**
     * Exposes the ListView itself, so callers can attach listeners or even replace its adapter.
     */
    public ListView getClassifyListView(){
        return this.iniClassifyListView;
    }

    public void setClassifyItems(List<ClassifyItemEntity<IniInfoEntity>> list){
        this.iniClassifyListAdapter.setList(list);
    }

    /**
     * Walks every adapter position and keeps, in order, only the objects that are IniInfoEntity,
     * skipping anything else the adapter returns. If the ListView's adapter is no longer a
     * DefaultIniClassifyListAdapter, the result is an empty list, never null.
     */
    public List<IniInfoEntity> getListData(){
        List<IniInfoEntity> data = new ArrayList<>();
        ListAdapter adapter = this.iniClassifyListView.getAdapter();
        if (adapter instanceof DefaultIniClassifyListAdapter){
            final int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                Object object = ((DefaultIniClassifyListAdapter) adapter).getItemObject(i);
                if (object instanceof IniInfoEntity){
                    data.add((IniInfoEntity) object);
                }
            }
        }
        return data;
    }
}
