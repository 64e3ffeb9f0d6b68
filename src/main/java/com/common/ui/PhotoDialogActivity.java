/*
 * Full-screen pager for previewing one or more photos, started with intent extras that give the
 * source mode, the starting page and, for file or URL mode, the array of image paths. In bitmap
 * mode the list comes from the shared static BitmapList.bitmaps, and each page re-reads the full
 * photo bytes from the repair database by photo ID. File and URL modes load through Picasso, with
 * no memory caching and a downscale to screen width. When there is more than one page, a
 * page-change listener keeps a "current/total" text counter up to date.
 */
package com.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.BitmapList;
import com.welvivik.fax.station.activity.repair.beans.TSRepairPhotosInfo;
import com.dralafen.DB4Repair;
import com.common.utils.WindowUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @类名: 图片预览
 * @功能描述: 点击图片弹出全屏显示图片
 */
public class PhotoDialogActivity extends Activity {

    /**
     * Values for the "flag" extra; any other value, including the default 0, produces pages with
     * no image.
     */
    public final static int FLAG_FILE = 0x65;
    public final static int FLAG_URL = 0x66;
    public final static int FLAG_BITMAP = 0x67;
    private static final String TAG = "PhotoDialogActivity";
    private int currentPosition;
    private LinearLayout ll_dots;
    private ArrayList<ImageView> dotsList;
    private int flag;
    private String[] photos;
    private PhotoViewPager vp_photo;
    private TextView text_dots;
    private PhotoAdapter adapter;
    /**
     * Read from the "isfull" extra in bitmap mode only; when false, the last list entry is left
     * out of both the pager and the counter.
     */
    private boolean isFull;
    private List<TSRepairPhotosInfo> bitmaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_dialog);
        // 窗口铺满全屏
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        initData();
    }

    private void initView() {

        vp_photo = (PhotoViewPager) findViewById(R.id.vp_photo);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        text_dots = (TextView) findViewById(R.id.text_dots);
    }

    private void initData() {
        Intent intent = getIntent();
        currentPosition = intent.getIntExtra("currentPosition", 0);
        // Required outside bitmap mode, since its length is read without a null check.
        photos = intent.getStringArrayExtra("imageUrls");
        flag = intent.getIntExtra("flag", 0);
        if (flag == FLAG_BITMAP) {
            bitmaps = BitmapList.bitmaps;
            isFull = intent.getBooleanExtra("isfull", false);
        }
        adapter = new PhotoAdapter();
        // Counter and dots are set up only for two or more pages; e.g. 4 bitmaps with isfull false
        // give 3 pages and the text "1/3".
        if (flag == FLAG_BITMAP) {
            if (bitmaps!=null && bitmaps.size() > 1) {
                if (isFull) {
                    initDots(bitmaps.size());
                    relevancePoint(bitmaps.size());
                } else {
                    initDots(bitmaps.size() - 1);
                    relevancePoint(bitmaps.size() - 1);
                }
            }
        } else {
            if (photos.length > 1) {
                initDots(photos.length);
                relevancePoint(photos.length);
            }
        }
        vp_photo.setAdapter(adapter);
        // Passing false jumps straight to the starting page without a scroll animation.
        vp_photo.setCurrentItem(currentPosition, false);
        vp_photo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
            }
        });
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Must agree with the counts given to initDots, or the counter total and the number of
            // pages differ.
            if (flag == FLAG_BITMAP) {
                if (isFull) {
                    return bitmaps.size();
                }
                return bitmaps.size() - 1;
            }

            return photos.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged rebuilds all pages instead of
            // reusing old ones.
            return POSITION_NONE;
        }

        public void destroyItem(ViewGroup view, int position, Object object) {

            RecyclableImageView recyclableImageView = ((RecyclableImageView) object);
            // Drops the bitmap reference before removal so the discarded page no longer keeps the
            // image in memory.
            recyclableImageView.setImageBitmap(null);
            view.removeView((View) object);
        }


        @Override
        public Object instantiateItem(ViewGroup view, int position) {


            RecyclableImageView ivFullImage = new RecyclableImageView(PhotoDialogActivity.this);
            if (flag == FLAG_BITMAP) {
                TSRepairPhotosInfo info = bitmaps.get(position);
                // 从数据库重新读取原图数据
                TSRepairPhotosInfo pinfo = DB4Repair.getInstance().getPhotoById(info.getPhotoID());
                if(pinfo ==null || pinfo.getPhotoData()==null) {
                    // A missing record or missing bytes shows a fixed placeholder, while bytes
                    // that fail to decode leave the page blank.
                    ivFullImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.in_out_page_title_image));
                } else {
                    Bitmap b = BitmapFactory.decodeByteArray(pinfo.getPhotoData(), 0,
                            pinfo.getPhotoData().length);
                    if (b != null)
                        ivFullImage.setImageBitmap(b);
                }
            } else {

                String url = photos[position];
                if (flag == FLAG_FILE) {
                    // An empty path or URL still adds a page, but one with no image.
                    if (!TextUtils.isEmpty(url)) {
                        File file = new File(url);
                        // RGB_565 uses half the memory per pixel of ARGB_8888. NO_CACHE and
                        // NO_STORE neither read nor fill Picasso's memory cache. Load errors show
                        // the placeholder.
                        Picasso.with(PhotoDialogActivity.this)
                                .load(file)
                                .config(Bitmap.Config.RGB_565)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .error(R.drawable.in_out_page_title_image)
                                .transform(new PicassoScaleTransformation())
                                .into(ivFullImage);
                    }

                } else if (flag == FLAG_URL) {
                    if (!TextUtils.isEmpty(url)) {
                        Picasso.with(PhotoDialogActivity.this)
                                .load(url)
                                .config(Bitmap.Config.RGB_565)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .error(R.drawable.in_out_page_title_image)
                                .transform(new PicassoScaleTransformation())
                                .into(ivFullImage);
                    }
                }
            }
            view.addView(ivFullImage);
            return ivFullImage;
        }
    }

    /**
     * Builds one dot per page, each a 25th of the WindowUtil value square, with the first one
     * focused. It then hides the whole dot row, so only the text counter is visible; page changes
     * update just that text.
     */
    private void initDots(int dotNum) {
        int windowWeight = WindowUtil.getWindowWeight(PhotoDialogActivity.this);
        dotsList = new ArrayList<>();
        for (int i = 0; i < dotNum; i++) {
            ImageView dot = new ImageView(PhotoDialogActivity.this);
            if (i == 0) {
                dot.setImageResource(R.drawable.dots_focus);
            } else {
                dot.setImageResource(R.drawable.dots_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(windowWeight / 25, windowWeight / 25);
            params.setMargins(5, 0, 5, 0);
            dotsList.add(dot);
            ll_dots.addView(dot, params);
        }

        ll_dots.setVisibility(View.GONE);
        text_dots.setText("1/" + dotsList.size());
    }

    public void relevancePoint(final int size) {

        // 设置Page改变监听器
        vp_photo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the shown index within 1..size; e.g. position 4 with size 3
                // shows "2/3". The total is the dot list, which initDots filled with size entries.
                text_dots.setText(((position % size) + 1) + "/" + dotsList.size());

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is only a request; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }


}
