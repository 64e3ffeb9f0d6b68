/*
 * List adapter over its own copy of the accounts. The constructor copies the given list and treats
 * null as empty; removeAll and addAll change that copy and then refresh the view.
 */
package com.welvivik.fax.station.modules.society.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.society.bean.SocietyAccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级账号列表：每行显示账号和管理员姓名
 */
public class SocietyAccountAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * A copy, so later changes to the caller's list do not reach the adapter. getData returns this
     * list itself, so edits made through it skip notifyDataSetChanged.
     */
    private final List<SocietyAccountBean> data = new ArrayList<>();

    public SocietyAccountAdapter(Context context, List<SocietyAccountBean> list) {
        mInflater = LayoutInflater.from(context);
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<SocietyAccountBean> getData() {
        return data;
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<SocietyAccountBean> list) {
        // Unlike the constructor, this method has no null check.
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is passed in, and both texts are
        // set on every call so a reused row shows the right account.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_society_account, parent, false);
        }
        SocietyAccountBean bean = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_account)).setText(bean.getUserName());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getManagerName());
        return convertView;
    }
}
