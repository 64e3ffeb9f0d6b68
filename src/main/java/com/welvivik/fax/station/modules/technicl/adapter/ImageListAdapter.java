/*
 * Same thumbnail logic as the eight-cell image grid, but uses the item_image_2 layout. Video files
 * (type or fileType 3) show a play overlay, other files load as images.
 */
package com.welvivik.fax.station.modules.technicl.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.technicl.bean.FileBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ImageListAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    private Context context;
    private List list;
    public ImageListAdapter(Context context, List<FileBean> list) {
        super(R.layout.item_image_2, list);
        this.context = context;
        this.list = list;
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, FileBean item) {
        ImageView imageView = helper.getView(R.id.iv_related_materials);
        // Either flag equal to 3 marks a video; the overlay is made visible and Glide still loads
        // from the url.
        if(item.getType() == 3){ //视频
            helper.setGone(R.id.iv_pv, false);
            initFirstImg(item.getUrl(),imageView);
        } else  if(item.getFileType() == 3){ //本地视频
            helper.setGone(R.id.iv_pv, false);
            initFirstImg(item.getUrl(),imageView);
        } else{
            // Non-video files hide the overlay; img_error is the placeholder shown while Glide
            // loads.
            helper.setGone(R.id.iv_pv, true);
            Glide.with(context).load(item.getUrl()).placeholder(context.getResources().getDrawable(R.drawable.img_error)).into(imageView);
        }
    }
    /**
     * Glide loads the video's url itself to get the thumbnail.
     */
    private void initFirstImg(String photoPaths,ImageView imageView){

        Glide.with(context).load(photoPaths).placeholder(context.getResources().getDrawable(R.drawable.img_error)).into(imageView);
    }


    @Override
    public int getItemCount() {
        // Limits the grid to eight cells even when the list is longer, for example 10 files give
        // 8.
        return Math.min(list.size(), 8);
    }
}
