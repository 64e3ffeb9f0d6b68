/*
 * Grid of picked media plus an add tile. View types 1 and 3 share the photo layout and type 2 uses
 * the placeholder layout. Photo tiles choose image or video handling by file extension, and mp4
 * paths go through PhotoViewManager's proxy url. Clicks on the delete, photo and placeholder views
 * are registered so the host's child-click listener receives them. The grid is capped at eight
 * tiles.
 */
package com.welvivik.fax.station.modules.technicl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.feed.bean.PhotoBean;
import com.welvivik.photoviewlibrary.PhotoViewManager;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class RelatedMaterialsAdapter extends BaseMultiItemQuickAdapter<PhotoBean, BaseViewHolder> {
    private ScheduledExecutorService executorService;
    private Context myContext;
    private List list;
    private ScheduledFuture<?> initFirstImgFuture;

    public RelatedMaterialsAdapter(List<PhotoBean> data, Context myContext) {
        super(data);
        addItemType(1, R.layout.message_feedback_photo);
        addItemType(3, R.layout.message_feedback_photo);
        addItemType(2, R.layout.message_feedback_placeholder);
        this.myContext = myContext;
        this.list = data;
        executorService = Executors.newScheduledThreadPool(5);
        // Without these ids, the child-click listener would not fire for the delete, photo or
        // placeholder views.
        addChildClickViewIds(R.id.iv_delete,R.id.iv_photo,R.id.iv_placeholder_pic);

    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean item) {
        switch (helper.getItemViewType()) {
            case 1:
            case 3:
                String photoPaths = item.getPhotoPath();
                ImageView imageView=(ImageView) helper.getView(R.id.iv_photo);
                ImageView iv_photo_play=(ImageView) helper.getView(R.id.iv_photo_play);
                // The match is on the path's ending and is case-sensitive; a path ending in
                // neither an image extension nor "mp4" leaves both views as they were.
                if (photoPaths.endsWith("jpg")||photoPaths.endsWith("png")||photoPaths.endsWith("jpeg")) {
                    iv_photo_play.setVisibility(View.GONE);
                    Glide.with(myContext).load(item.getPhotoPath()).into(imageView);
                } else if(photoPaths.endsWith("mp4")){
                    // Videos load through the proxy url, and the play icon is shown over the
                    // frame.
                    String proxyUrl = PhotoViewManager.getInstance().getProxyUrl(photoPaths);
                    iv_photo_play.setVisibility(View.VISIBLE);
                    initFirstImg(proxyUrl,imageView);
                }
                break;
            case 2:
                // The count leaves out the placeholder: three photos plus the placeholder make a
                // list of 4, which shows "（3/8）".
                helper.setText(R.id.tv_count, "（" + (list.size()-1) + "/8）"); //因为占位图
                break;
        }
    }

    private void initFirstImg(String photoPaths,ImageView imageView){
        Glide.with(myContext).load(photoPaths).into(imageView);
    }

    @Override
    public int getItemCount() {
        // A list of 9 entries shows only the first 8; shorter lists show every entry.
        if (list.size() < 8) {
            return list.size();

        }
        return 8;
    }
}
