/*
 * Shows a list of path strings as grid cells. Each cell gets an audio icon for ".amr" paths, a
 * center-cropped picture loaded by Glide for other non-empty paths, or a fixed placeholder for
 * null or empty entries. The constructor copies the given list into the adapter's own list, so
 * later changes to the caller's list are not shown. getView reuses recycled cells and keeps each
 * cell's ImageView in a holder stored as the view tag, so the lookup runs once per inflated cell.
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

public class RecordPhotoGridViewAdapter extends BaseAdapter {
    private static final String TAG = "GridViewAdapter";

    private Context context;
    /**
     * Never null; a null or empty argument leaves it empty, so getCount returns 0 and no cells are
     * drawn.
     */
    private ArrayList<String> datas = new ArrayList<>();

    public RecordPhotoGridViewAdapter(Context context, List<String> datas) {
        this.context = context;
        if (datas != null && datas.size() > 0) {
            this.datas.clear();
            this.datas.addAll(datas);
        }
        LogUtils.logd(TAG, "size:" + this.datas.size());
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
            // Passing no parent inflates a fresh cell only when the grid has none to recycle.
            convertView = View.inflate(context, R.layout.item_record_photo_image, null);
        }
        MyViewHolder holder = MyViewHolder.getHolder(convertView);
        String data = datas.get(position);
        LogUtils.logd(TAG, "position:" + position);
        // Null or empty paths load nothing, so the ImageView is cleared to the placeholder.
        if (!TextUtils.isEmpty(data)) {
            // audio recordings are shown with an icon instead of a picture
            if (data.trim().endsWith(".amr")) {
                // The test runs on the trimmed path and is case-sensitive, so "a.amr " gets the
                // icon but "A.AMR" is loaded as a picture.
                Glide.with(context).load(R.drawable.icon_audio).into(holder.image);
            } else {
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.in_out_page_title_image).error(R.drawable.in_out_page_title_image);//加载成功之前占位图
                Glide.with(context).load(data.trim()).apply(options).into(holder.image);
            }
        } else {
            // Cancels any Glide load still pending on a recycled cell; without this, an earlier
            // image for another position could finish later and replace the placeholder.
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(R.drawable.in_out_page_title_image);
        }
        return convertView;
    }

    static class MyViewHolder {
        private ImageView image;

        private MyViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_image);
        }

        public static MyViewHolder getHolder(View convertView) {
            // A recycled cell already carries its holder, so findViewById is skipped; a new cell
            // gets one created and attached.
            MyViewHolder holder = (MyViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
