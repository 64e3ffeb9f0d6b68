/*
 * Binds a list of items to one row layout on top of MultiItemTypeAdapter. The constructor
 * registers a single delegate that matches every item and passes binding on to the subclass's
 * convert. cleanData, appendHead and appendBottom change the held list in place and return it.
 */
package com.miriza.common.adapter.listview;

import android.content.Context;

import com.miriza.common.adapter.listview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    private List<T> dataList;

    public CommonAdapter(Context context, final int layoutId, List<T> dataList) {
        super(context, dataList);
        this.dataList = dataList;
        // isForViewType always answers true, so every position uses layoutId and a subclass only
        // has to implement convert.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * Empties the held list in place and refreshes the view. If the adapter was built with a null
     * list, a new empty ArrayList takes its place instead.
     */
    public List<T> cleanData() {
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<T>();
        }
        notifyDataSetChanged();
        return dataList;
    }

    /***
     * 添加列表头
     */
    public List<T> appendHead(List<T> preDataList) {
        // Null or empty input leaves the list unchanged. Otherwise the list is refilled rather
        // than replaced, so the same list object stays in use: held [c, d] with input [a, b]
        // becomes [a, b, c, d]. No notifyDataSetChanged happens here, so the caller refreshes the
        // view.
        if (preDataList != null && preDataList.size() > 0) {
            final List<T> recordList = new ArrayList<T>();
            /**
             * 先把传入的列表添加到目标List<T> recordList里
             */
            recordList.addAll(preDataList);
            /**
             * 再把dataList原有的值添加到目标List<T> recordList里
             */
            recordList.addAll(dataList);
            /**
             * 这时候把dataList清空
             */
            dataList.clear();
            /**
             * 再把目标List<T> recordList的值整个传回去
             */
            dataList.addAll(recordList);
        }
        return dataList;
    }


    /***
     * 添加列表尾巴
     */
    public List<T> appendBottom(List<T> preDataList) {
        // Same as appendHead, but the input goes after the existing items: held [a, b] plus [c, d]
        // gives [a, b, c, d].
        if (preDataList != null && preDataList.size() > 0) {
            final List<T> recordList = new ArrayList<T>();
            /**
             * 先把dataList原有的值添加到目标List<T> recordList里
             */
            recordList.addAll(dataList);
            /**
             * 再把传入的列表添加到目标List<T> recordList里
             */
            recordList.addAll(preDataList);
            /**
             * 这时候把dataList清空
             */
            dataList.clear();
            /**
             * 再把目标List<T> recordList的值整个传回去
             */
            dataList.addAll(recordList);
        }
        return dataList;
    }

    /**
     * The delegate calls this for each row to bind item t at position into holder's views.
     */
    @Override
    protected abstract void convert(ViewHolder holder, T t, int position);

}
