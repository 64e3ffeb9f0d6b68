/*
 * One entry in the photo grid. getItemType lets the multi-type adapter choose the layout for each
 * entry.
 */
package com.welvivik.fax.station.activity.feed.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 反馈/申请页照片栏的一项：本地路径与上传后的地址。类型 1 图片、3 视频、2 添加占位
 */
public class PhotoBean implements MultiItemEntity {
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_PLACEHOLDER = 2;
    public static final int TYPE_VIDEO = 3;

    private int itemType;
    private String photoPath;
    /**
     * Null until setUrl is called, and FeedbackActivity sets it only after a successful upload.
     */
    private String url;

    /**
     * A placeholder entry is built with a null path.
     */
    public PhotoBean(int itemType, String photoPath) {
        this.itemType = itemType;
        this.photoPath = photoPath;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
