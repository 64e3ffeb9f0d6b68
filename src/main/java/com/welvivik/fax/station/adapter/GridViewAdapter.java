/*
 * Supplies the cells of an image grid from a list of URL strings. getView reuses the recycled cell
 * view and the MyViewHolder stored in its tag. It then chooses by URL what Glide loads: a fixed
 * audio icon for .amr files, the image itself otherwise, or nothing when the URL is empty.
 */
package com.welvivik.fax.station.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private static final String TAG = "GridViewAdapter";
    private ArrayList<String> datas = new ArrayList<>();
    private Context context;

    public GridViewAdapter(Context context, List<String> datas) {
        this.context = context;
        // A null or empty list leaves the grid with no cells instead of failing.
        if (datas != null && datas.size() > 0) {
            this.datas.clear();
            this.datas.addAll(datas);
        }
        LogUtils.logd(TAG, "size:" + (datas == null ? 0 : datas.size()));
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image, null);
        }
        MyViewHolder holder = MyViewHolder.getHolder(convertView);

        String url = datas.get(position);
        LogUtils.logd(TAG, "position:" + position);

        if (!TextUtils.isEmpty(url)) {

            // The URL is trimmed, so one with surrounding spaces still matches the extension and
            // loads.
            if (url.trim().endsWith(".amr")) {

                Glide.with(context).load(R.drawable.icon_audio).into(holder.image);

            } else {
                // The image is center-cropped, and the same drawable is shown while loading and on
                // failure.
                Glide.with(context)
                        .load(url.trim())
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.in_out_page_title_image).error(R.drawable.in_out_page_title_image))
                        .into(holder.image);
            }
        } else {
            // Clearing cancels any load still aimed at this recycled view, so an earlier cell's
            // image cannot arrive after the blank is set.
            Glide.with(context).clear(holder.image);
            holder.image.setImageDrawable(null);
        }
        return convertView;
    }

    static class MyViewHolder {
        private ImageView image;

        private MyViewHolder(View view) {
            image = view.findViewById(R.id.iv_image);
        }

        public static MyViewHolder getHolder(View itemView) {
            // The holder is cached in the view's tag, so findViewById runs once per inflated view.
            MyViewHolder holder = (MyViewHolder) itemView.getTag();

            if (holder == null) {

                holder = new MyViewHolder(itemView);
                itemView.setTag(holder);
            }
            return holder;

        }
    }

}
