/*
 * Sends a web link or an image through the social share library to SHARE_MEDIA.WEIXIN (type 1) or
 * SHARE_MEDIA.WEIXIN_CIRCLE (type 2). Each public share method builds a media object from its
 * arguments and hands it, with the type and listener, to a shareExecute overload. That overload
 * creates a new library ShareAction bound to the stored Activity, attaches the media and callback,
 * picks the platform and calls share(). Because every call builds its own library action,
 * successive shares share no state beyond the Activity.
 */
package com.welvivik.fax.station.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareAction {
    /**
     * The Activity serves both as the context for building images and as the host of each library
     * share action.
     */
    private Activity mContext;
    private static volatile ShareAction instance;
    private String strCallBack;

    public ShareAction(Activity context) {
        mContext = context;

    }


    /**
     * @param url           要分享的连接
     * @param title         标题
     * @param type          分享的类型 1：微信好友 2：微信朋友圈
     * @param desc          描述
     * @param drawableImage 分享的图片
     */
    public void shareLink(String url, String title, int type, String desc, int drawableImage, UMShareListener mUMShareListener) {
        //分享的链接
        UMWeb mUMWebLink = new UMWeb(url);
        //title属性为标题。
        mUMWebLink.setTitle(title);
        // Zero means no thumbnail, since Android resource ids are never 0; any other value is
        // loaded as a drawable resource.
        if (drawableImage != 0) {
            UMImage thumb = new UMImage(mContext, drawableImage);
            mUMWebLink.setThumb(thumb);
        }
        //description为描述。
        mUMWebLink.setDescription(desc);
        shareExecute(mUMWebLink, type, mUMShareListener);


    }

    /**
     * @param url    要分享的连接
     * @param title  标题
     * @param type   分享的类型 1：微信好友 2：微信朋友圈
     * @param desc   描述
     * @param imgUrl 分享的图片网络链接
     */
    public void shareLink(String url, String title, int type, String desc, String imgUrl, UMShareListener mUMShareListener) {
        //分享的链接
        UMWeb mUMWebLink = new UMWeb(url);
        //title属性为标题。
        mUMWebLink.setTitle(title);
        // A null or empty imgUrl leaves the link without a thumbnail.
        if (!TextUtils.isEmpty(imgUrl)) {
            UMImage thumb = new UMImage(mContext, imgUrl);
            mUMWebLink.setThumb(thumb);
        }
        //description为描述。
        mUMWebLink.setDescription(desc);
        shareExecute(mUMWebLink, type, mUMShareListener);

    }


    /**
     * The image alone is the shared content, with no title or description; the url is loaded as a
     * network image.
     */
    public void shareImage(String url, int type, UMShareListener mUMShareListener) {
        UMImage image = new UMImage(mContext, url);
        shareExecute(image, type, mUMShareListener);
    }

    /**
     * The same as the url overload, but the image is read from a local file.
     */
    public void shareImage(File file, int type, UMShareListener mUMShareListener) {
        UMImage image = new UMImage(mContext, file);
        shareExecute(image, type, mUMShareListener);
    }


    /**
     * The same as the url overload, but the image comes from an in-memory Bitmap.
     */
    public void shareImage(Bitmap bitmap, int type, UMShareListener mUMShareListener) {
        UMImage image = new UMImage(mContext, bitmap);
        shareExecute(image, type, mUMShareListener);
    }

    // 分享小程序
    public void shareMin(String wxPath, String title, String desc, UMShareListener mUMShareListener) {
        UMMin miniProgram = new UMMin(wxPath);

        miniProgram.setThumb(null);

        // 小程序消息title
        miniProgram.setTitle(title);
        // 小程序消息描述
        miniProgram.setDescription(desc);
        //小程序页面路径
        miniProgram.setPath("pages/page10007/xxxxxx");
        //小程序原始id,在微信平台查询
        miniProgram.setUserName("gh_xxxxxxxxxxxx");
    }


    /**
     * A type other than 1 or 2 sets no platform before share() is called. Both overloads differ
     * only in the media type they accept.
     */
    private void shareExecute(UMWeb UMWebLink, int type, UMShareListener mUMShareListener) {
        com.umeng.socialize.ShareAction action = new com.umeng.socialize.ShareAction(mContext);
        action.setCallback(mUMShareListener);
        action.withMedia(UMWebLink);
        if (type == 1) {
            action.setPlatform(SHARE_MEDIA.WEIXIN);
        } else if (type == 2) {
            action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        }

        action.share();
    }

    /**
     * This overload mirrors the UMWeb version for image content, with the same mapping of type 1
     * and type 2 to platforms.
     */
    private void shareExecute(UMImage image, int type, UMShareListener mUMShareListener) {
        com.umeng.socialize.ShareAction action = new com.umeng.socialize.ShareAction(mContext);
        action.setCallback(mUMShareListener);
        action.withMedia(image);
        if (type == 1) {
            action.setPlatform(SHARE_MEDIA.WEIXIN);
        } else if (type == 2) {
            action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        action.share();

    }


}
