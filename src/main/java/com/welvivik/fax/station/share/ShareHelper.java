/*
 * Builds and launches shares through the Umeng share SDK, and can save a screenshot of a view to
 * the device's camera folder. The two six-argument constructors store a share board in
 * mShareAction that lists only WEIXIN and WEIXIN_CIRCLE. open() shows that board and
 * onConfigurationChanged() closes and drops it. Tapping a platform builds a web card from the
 * captured title, content, URL and icon and shares it there. The constructors that take which act
 * at once: 0 shares to WEIXIN, 1 to WEIXIN_CIRCLE and 2 captures a screenshot. Share results go to
 * a CustomShareListener2, whose base implementation only logs.
 */
package com.welvivik.fax.station.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.welvivik.foundation.log.LogUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.UmengTool;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileOutputStream;

public class ShareHelper {

    /**
     * Public and non-final, so other code can change the tag that print() uses.
     */
    public static String TAG = "ShareHelper";

    private static void print(String log)
    {
        LogUtil.d(TAG, log);
    }

    /**
     * Start and cancel are always logged. The success and failure messages are left out for MORE,
     * SMS, EMAIL and the other listed platforms, which presumably report on their own.
     */
    static public class CustomShareListener2 implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            print("#onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            print("onResult");
            // The enum name is compared as a string, so WEIXIN_FAVORITE gets its own message and
            // skips the platform exclusion check.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                print("收藏成功");
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    print("分享成功");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            print("onError");

            // Same exclusion list as onResult. The throwable's message is logged only when t is
            // non-null.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                print("分享失败");
                if(null != t){
                    print("throw:"+t.getMessage());
                }

            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            print("onCancel分享取消");
        }

    }




    /**
     * Set only by the six-argument constructors. It is null after onConfigurationChanged() or when
     * a which-based constructor was used, and then open() does nothing.
     */
    private com.umeng.socialize.ShareAction mShareAction;



    public ShareHelper(Activity activity, String title, String content, String shareUrl, int iconId, final ShareHelper.CustomShareListener2 customShareListener2) {

        mShareAction = initShareAction(activity, title, content, shareUrl, iconId, customShareListener2);
    }

    public ShareHelper(Activity activity, String title, String content, String shareUrl, String iconUrl, final ShareHelper.CustomShareListener2 customShareListener2) {

        mShareAction = initShareAction(activity, title, content, shareUrl, iconUrl, customShareListener2);
    }

    /**
     * Shares or captures right away instead of storing a board. It passes a null view and a
     * tailHeight of 0, so which == 2 takes the full-window path in screenShot.
     */
    public ShareHelper(Activity activity, String title, String content, String shareUrl, int iconId, int which, CustomShareListener2 customShareListener2) {

        initShareAction(activity, null, title, content, shareUrl, iconId, which, 0, customShareListener2);
    }

    public ShareHelper(Activity activity, String title, String content, String shareUrl, String iconUrl, int which, CustomShareListener2 customShareListener2) {

        initShareAction(activity, null, title, content, shareUrl, iconUrl, which, 0, customShareListener2);
    }

    /**
     * With which == 2 and tailHeight > 0, view must be non-null and laid out, because its own
     * drawing cache is cropped.
     */
    public ShareHelper(Activity activity, View view, String title, String content, String shareUrl, String iconUrl, int which, int tailHeight, CustomShareListener2 customShareListener2) {

        initShareAction(activity,view, title, content, shareUrl, iconUrl, which, tailHeight, customShareListener2);
    }

    public ShareHelper(Activity activity, View view, String title, String content, String shareUrl, int iconId, int which, int tailHeight, CustomShareListener2 customShareListener2) {

        initShareAction(activity,view, title, content, shareUrl, iconId, which, tailHeight, customShareListener2);
    }

    public void check(Activity activity){
        UmengTool.checkWx(activity);
    }

    public static void setDebug(boolean isDebug) {
    }

    /**
     * The returned action only shows the board and never shares by itself. Each tap builds a fresh
     * UMWeb and a second ShareAction aimed at the tapped platform, reporting to
     * customShareListener2.
     */
    public com.umeng.socialize.ShareAction initShareAction(Activity activity, final String title, final String content, final String mShareUrl, final int iconId, final CustomShareListener2 customShareListener2) {

        return new com.umeng.socialize.ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                UMWeb web = new UMWeb(mShareUrl);

                // On WEIXIN_CIRCLE no description is set, because title and content are joined
                // with a newline into the title. Other platforms get them in separate fields.
                if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    web.setTitle(title + "\n" + content);//均显示在title位置
                } else {
                    web.setTitle(title);//标题
                    web.setDescription(content);
                }

                // The thumbnail is loaded from a drawable resource id through the activity.
                UMImage thumb = new UMImage(activity, iconId);
                web.setThumb(thumb);  //缩略图

                new com.umeng.socialize.ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(share_media)
                        .setCallback(customShareListener2)
                        .share();
            }


        });
    }

    /**
     * The same board as the resource-id overload, but the thumbnail comes from iconURL and both
     * platforms get title and description separately, with no newline join.
     */
    public com.umeng.socialize.ShareAction initShareAction(Activity activity, final String title, final String content, final String mShareUrl, final String iconURL, final CustomShareListener2 customShareListener2) {

        return new com.umeng.socialize.ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                UMWeb web = new UMWeb(mShareUrl);
                web.setTitle(title);//标题
                web.setDescription(content);
                UMImage thumb = new UMImage(activity, iconURL);
                web.setThumb(thumb);  //缩略图

                new com.umeng.socialize.ShareAction(activity)
                        .withMedia(web)
                        .setPlatform(share_media)
                        .setCallback(customShareListener2)
                        .share();
            }


        });
    }

    /**
     * which selects the action: 0 is WEIXIN, 1 is WEIXIN_CIRCLE and 2 is a screenshot, where
     * title, content and URL go unused. Any other value does nothing.
     */
    public void initShareAction(final Activity activity, View view, final String title, final String content, final String mShareUrl, final String iconUrl, int which, final int tailHeight, final CustomShareListener2 customShareListener2) {

        if (which == 0 || which == 1) {
            UMWeb web = new UMWeb(mShareUrl);

            web.setTitle(title);//标题
            web.setDescription(content);

            UMImage thumb = new UMImage(activity, iconUrl);
            web.setThumb(thumb);  //缩略图

            new com.umeng.socialize.ShareAction(activity)
                    .withMedia(web)
                    .setPlatform(which == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(customShareListener2)
                    .share();
        } else if (which == 2) {
            screenShot(activity, view, tailHeight);

        }
    }

    /**
     * Matches the URL overload except that the thumbnail comes from a drawable resource id.
     */
    public void initShareAction(final Activity activity, View view, final String title, final String content, final String mShareUrl, final int iconId, int which, final int tailHeight, final CustomShareListener2 customShareListener2) {

        if (which == 0 || which == 1) {
            UMWeb web = new UMWeb(mShareUrl);

            web.setTitle(title);//标题
            web.setDescription(content);

            UMImage thumb = new UMImage(activity, iconId);
            web.setThumb(thumb);  //缩略图

            new com.umeng.socialize.ShareAction(activity)
                    .withMedia(web)
                    .setPlatform(which == 0 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(customShareListener2)
                    .share();
        } else if (which == 2) {
            screenShot(activity, view, tailHeight);

        }
    }

    /**
     * Returns quietly when no board is stored, for example after onConfigurationChanged() or with
     * a which-based constructor.
     */
    public void open() {
        if(mShareAction==null){
            return;
        }
        mShareAction.open();
    }

    /**
     * Static, so the hosting activity can forward its onActivityResult arguments to UMShareAPI
     * without holding a ShareHelper.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {

        // After this, open() does nothing, so a new ShareHelper is needed to show the board again.
        if(mShareAction==null){
            return;
        }
        mShareAction.close();
        mShareAction = null;

    }

    //屏幕截屏
    private void screenShot(Activity activity, View view, int tailHeight) {
        // With tailHeight > 0, the given view is captured minus its bottom tailHeight dp.
        // Otherwise the whole decor view is captured. The image is written as a JPEG named by the
        // current milliseconds into DCIM/Camera on external storage.
        Bitmap bitmap = null;
        if (tailHeight > 0) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();

            int height = view.getHeight();
            int width = view.getWidth();

            // Converts tailHeight from dp to px and removes it from the bottom, keeping the
            // top-left origin. Example: a 1920 px view with tailHeight 48 at density 3.0 keeps
            // 1920 - 144 = 1776 px.
            height = height - (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tailHeight, activity.getResources().getDisplayMetrics()));

            bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, width, height);
        } else {
            // The parameter is reassigned to the decor view, so the whole window is captured and
            // the cleanup at the end acts on the decor view.
            view = activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
        }

        if (bitmap != null) {
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                // 图片文件路径

                String name = System.currentTimeMillis() + ".jpg";
                String p = sdCardPath + "/DCIM/Camera/";
                File path = new File(p);
                String dir = sdCardPath + "/DCIM/Camera/" + name;
                File file = new File(dir);
                // If the folder can't be created, opening the stream below throws, and the catch
                // shows the failure toast.
                if (!path.exists()) {
                    path.mkdirs();
                }
                // Any failure from here on is printed and reported with a toast. No scan
                // broadcast is sent.
                FileOutputStream os = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();

                // 最后通知图库更新
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + dir)));


                // Reached only when writing the file and sending the broadcast raised no
                // exception.
                Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            }

        }
        // Runs for both branches, on whichever view was cached, including after a failed save.
        view.destroyDrawingCache();
    }


    public static void initContext(Context context) {

        // Called only for its side effect; the returned instance is discarded.
        UMShareAPI.get(context);
    }
}
