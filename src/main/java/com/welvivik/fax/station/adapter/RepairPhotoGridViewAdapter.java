/*
 * Shows a list of in-memory bitmaps as grid cells. A null entry is drawn with the audio icon
 * through Glide, and any other entry is set directly on the cell's ImageView. update swaps the
 * contents and then refreshes the grid. Cell reuse and the tag-stored holder work as in the record
 * photo adapter, with the same cell layout.
 */
package com.welvivik.fax.station.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RepairPhotoGridViewAdapter extends BaseAdapter{
    private static final String TAG = "GridViewAdapter";

    private Context context;
    private ArrayList<Bitmap> datas = new ArrayList<>();

    public RepairPhotoGridViewAdapter(Context context, List<Bitmap> datas){
        this.context = context;
        if(datas!=null&&datas.size()>0){
            this.datas.clear();
            this.datas.addAll(datas);
        }
        LogUtils.logd(TAG,"size:"+this.datas.size());
    }

    /**
     * Null or empty input keeps the current items, so this method cannot empty the grid. It still
     * calls notifyDataSetChanged in every case.
     */
    public void update(List<Bitmap> datas){
        if(datas!=null&&datas.size()>0){
            this.datas.clear();
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return datas.size();
    }


    @Override
    public Bitmap getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids are not stable across calls to update.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(context, R.layout.item_record_photo_image,null);
        }
        MyViewHolder holder = MyViewHolder.getHolder(convertView);
        Bitmap data = datas.get(position);
        LogUtils.logd(TAG,"position:"+position);
        // A null entry stands for an audio item and gets the icon, not a blank cell.
        if(data==null){
            Glide.with(context).load(R.drawable.icon_audio).into(holder.image);
        }else {
            // Clears a pending Glide load for this recycled cell, such as an audio icon from its
            // earlier position, which could otherwise land after the bitmap and overwrite it.
            Glide.with(context).clear(holder.image);
            holder.image.setImageBitmap(data);
        }
        return convertView;
    }

    static class MyViewHolder{
        private ImageView image;
        private MyViewHolder(View view){
            image = (ImageView) view.findViewById(R.id.iv_image);
        }

        public static MyViewHolder getHolder(View convertView){
            // The tag holds the holder, so the ImageView lookup runs once per inflated cell.
            MyViewHolder holder = (MyViewHolder) convertView.getTag();
            if(holder==null){
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
