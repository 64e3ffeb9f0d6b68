/*
 * Builds a full-width share sheet at the bottom of the screen with WeChat friend, moments,
 * copy-link and report buttons, and routes taps on them. The Builder collects flags and content
 * through chained setters. create() inflates the layout, makes the Builder the click listener of
 * all four buttons, hides buttons according to the flags and sizes the window. onClick uses
 * shareType and imageType to choose a ShareAction call, reports the chosen channel to
 * IShareOtherFunction as "1" to "4", and then dismisses the dialog. Visibility flags are read only
 * in create(). Content fields are read at tap time, so setting them after create() still changes
 * what gets shared.
 */
package com.welvivik.fax.station.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.utils.SizeUtils;
import com.umeng.socialize.UMShareListener;

public class ShareDialog extends Dialog {
    public ShareDialog(Context context) {
        super(context);
    }

    /**
     * This is the constructor the Builder uses, passing the bottom-sheet theme.
     */
    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * The Builder is also the buttons' click listener. Each create() call stores its new dialog in
     * mDialog, and that dialog is the one dismissed after a tap.
     */
    public static class Builder implements View.OnClickListener {
        private Activity context;
        /**
         * By default the WeChat, moments and copy-link buttons show and report is hidden.
         */
        private boolean isShowWX = true;
        private boolean isShowPyq = true;
        private boolean isShowLink = true;
        private boolean isShowReport = false;
        private String url;
        private String title;
        private int drawableImage;
        private String describe;
        private IShareOtherFunction iShareOtherFunction;
        private UMShareListener mUMShareListener;
        private String copyContent;
        private String urlImage;
        private ShareDialog mDialog;
        private LinearLayout shareWx;
        private LinearLayout sharePyq;
        private LinearLayout shareCopyLink;
        private LinearLayout shareReport;
        /**
         * onClick treats 1 as a link share and any other value as an image share.
         */
        private int shareType; // 1：链接2图片
        private Bitmap bitmap;
        /**
         * For link shares, 1 takes the thumbnail from urlImage and any other value takes it from
         * drawableImage. For image shares, 1 sends urlImage and 4 sends bitmap.
         */
        private int imageType;

        /**
         * An Activity is required because ShareAction takes one to host the share.
         */
        public Builder(Activity context) {
            this.context = context;
        }

        public Builder showWx(boolean isShow) {
            this.isShowWX = isShow;
            return this;
        }

        public Builder showPyq(boolean isShow) {
            this.isShowPyq = isShow;
            return this;
        }

        // 复制链接
        public Builder showLink(boolean isShow) {
            this.isShowLink = isShow;
            return this;
        }

        // 举报
        public Builder showReport(boolean isShow) {
            this.isShowReport = isShow;
            return this;
        }

        /**
         * GONE rather than INVISIBLE, so hidden buttons take no space in the row.
         */
        private void isShowButton(View view, boolean isShow) {
            if (isShow) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setDescribe(String describe) {
            this.describe = describe;
            return this;
        }

        public Builder setDrawableImage(int drawableImage) {
            this.drawableImage = drawableImage;
            return this;
        }

        public Builder setUrlImage(String urlImage) {
            this.urlImage = urlImage;
            return this;
        }

        public Builder setImageType(int imageType) {
            this.imageType = imageType;
            return this;
        }

        public Builder setmUMShareListener(UMShareListener mUMShareListener) {
            this.mUMShareListener = mUMShareListener;
            return this;
        }

        public Builder setiShareOtherFunction(IShareOtherFunction function) {
            this.iShareOtherFunction = function;
            return this;
        }

        public Builder setCopyContent(String copyContent) {
            this.copyContent = copyContent;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public ShareDialog create() {
            mDialog = new ShareDialog(context, R.style.BottomFullWidthDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.common_share_dialog, null, false);
            shareWx = view.findViewById(R.id.share_wx_layout);
            sharePyq = view.findViewById(R.id.share_pyq_layout);
            shareCopyLink = view.findViewById(R.id.copy_link_layout);
            shareReport = view.findViewById(R.id.share_report_layout);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            // All four buttons share this one listener and are told apart by view id in onClick.
            shareWx.setOnClickListener(this);
            sharePyq.setOnClickListener(this);
            shareCopyLink.setOnClickListener(this);
            shareReport.setOnClickListener(this);
            // Cancel only dismisses; no IShareOtherFunction callback fires.
            tvCancel.setOnClickListener(v -> {
                mDialog.dismiss();
            });

            // These calls read the show flags, so a later call to showWx or the other show methods
            // has no effect on a dialog already created.
            isShowButton(shareWx, isShowWX);
            isShowButton(sharePyq, isShowPyq);
            isShowButton(shareCopyLink, isShowLink);
            isShowButton(shareReport, isShowReport);
            mDialog.setContentView(view);
            // Passing true gives the window the full screen width in pixels.
            setFullWidth(true, mDialog);
            return mDialog;
        }

        /**
         * 设置Dialog宽度并显示在底部
         *
         * @param dialog
         * @param fullWidth
         */
        private void setFullWidth(boolean fullWidth, Dialog dialog) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams sizeParams = window.getAttributes();
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                if (fullWidth) {
                    sizeParams.width = metrics.widthPixels;
                } else {
                    // This branch is not reached from create(). With widthPixels 1080 and
                    // dp2px(32) returning 96, the width would be 984.
                    sizeParams.width = metrics.widthPixels - SizeUtils.dp2px(32);
                }

                //高度比例为0，高度使用自适应
                int height = metrics.heightPixels * 0;
                if (height > 0) {
                    sizeParams.height = height;
                } else {
                    sizeParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                sizeParams.gravity = Gravity.BOTTOM;
                // The modified attributes take effect only when written back with setAttributes;
                // gravity BOTTOM pins the sheet to the screen bottom.
                window.setAttributes(sizeParams);
            }
        }

        @Override
        public void onClick(View v) {
            // 1:微信好友 2：朋友圈 3：复制链接 4：举报
            if (v.getId() == R.id.share_wx_layout) {
                // A link share sent to WeChat friends (type 1), with a network thumbnail when
                // imageType is 1 and a drawable resource otherwise (0 gives no thumbnail).
                if (shareType == 1) {
                    if (imageType == 1) {
                        new ShareAction(context).shareLink(url, title, 1, describe, urlImage, mUMShareListener);
                    } else {
                        new ShareAction(context).shareLink(url, title, 1, describe, drawableImage, mUMShareListener);
                    }
                } else {
                    if (imageType == 1) {
                        // 分享网络图片
                        new ShareAction(context).shareImage(urlImage, 1, mUMShareListener);
                    } else if (imageType == 2) {
                        // 分享本地图片

                    } else if (imageType == 3) {
                        // 分享assets

                    } else if (imageType == 4) {
                        // 分享bitMap
                        new ShareAction(context).shareImage(bitmap, 1, mUMShareListener);
                    }
                }

                // The channel callback fires on every tap of this button, right after the share is
                // started and before any share result arrives.
                if (iShareOtherFunction != null) {
                    iShareOtherFunction.shareTargetType("1");
                }
            } else if (v.getId() == R.id.share_pyq_layout) {
                // This branch mirrors the WeChat friend branch but passes type 2, which maps to
                // WEIXIN_CIRCLE.
                if (shareType == 1) {
                    if (imageType == 1) {
                        new ShareAction(context).shareLink(url, title, 2, describe, urlImage, mUMShareListener);
                    } else {
                        new ShareAction(context).shareLink(url, title, 2, describe, drawableImage, mUMShareListener);
                    }
                } else {
                    if (imageType == 1) {
                        // 分享网络图片
                        new ShareAction(context).shareImage(urlImage, 2, mUMShareListener);
                    } else if (imageType == 2) {
                        // 分享本地图片

                    } else if (imageType == 3) {
                        // 分享assets

                    } else if (imageType == 4) {
                        // 分享bitMap
                        new ShareAction(context).shareImage(bitmap, 2, mUMShareListener);
                    }
                }
                if (iShareOtherFunction != null) {
                    iShareOtherFunction.shareTargetType("2");
                }
            } else if (v.getId() == R.id.copy_link_layout) {
                // The clipboard gets copyContent, not url. copyCallBack runs inside copyContent,
                // before shareTargetType("3").
                copyContent(context, copyContent);
                if (iShareOtherFunction != null) {
                    iShareOtherFunction.shareTargetType("3");
                }
            } else if (v.getId() == R.id.share_report_layout) {
                // Report starts no share. It passes url to reportCallBack and then reports channel
                // "4".
                if (iShareOtherFunction != null) {
                    iShareOtherFunction.reportCallBack(url);
                }
                if (iShareOtherFunction != null) {
                    iShareOtherFunction.shareTargetType("4");
                }
            }
            // Every tap on any of the four buttons ends by closing the dialog.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        /**
         * Puts content on the clipboard as plain text, replacing the current primary clip, and
         * then tells the listener what was copied. It is public, so it can be called without going
         * through a button.
         */
        public void copyContent(Context mContext, String content) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", content);
            clipboard.setPrimaryClip(clip);
            if (iShareOtherFunction != null) {
                iShareOtherFunction.copyCallBack(content);
            }
        }
    }
}
