/*
 * Lists attachment file names in item_enclosure rows, showing at most the first three files.
 */
package com.welvivik.fax.station.modules.technicl.adapter;

import androidx.annotation.NonNull;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.technicl.bean.FileBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class EnclosureAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    private List list;
    public EnclosureAdapter(List<FileBean> list) {
        super(R.layout.item_enclosure, list);
        this.list = list;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FileBean item) {

        helper.setText(R.id.tv_enclosure_name,item.getFileName());
    }

    @Override
    public int getItemCount() {
        // Caps the row count: 5 files give 3 rows and 2 files give 2; entries past the third stay
        // in the list but are never bound.
        return Math.min(list.size(), 3);
    }
}
