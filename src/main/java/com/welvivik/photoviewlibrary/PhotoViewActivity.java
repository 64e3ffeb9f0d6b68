/*
 * A full-screen pager that shows image and video URLs passed in as intent extras, with one page
 * per URL whose suffix is a recognised image or mp4 extension. initData builds the BasePage list
 * and a parallel pageUrls list and wires a PhotoAdapter. When there is more than one URL, it also
 * adds a row of indicator dots and a page-change listener. On each page change the previous page
 * is recycled and the new one loads its data. An optional save button copies the current item's
 * URL target into the camera folder through FileLoadUtil.
 */
package com.welvivik.photoviewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.welvivik.photoviewlibrary.adapter.PhotoAdapter;
import com.welvivik.photoviewlibrary.common.BasePage;
import com.welvivik.photoviewlibrary.ui.ImagePage;
import com.welvivik.photoviewlibrary.ui.PhotoViewPager;
import com.welvivik.photoviewlibrary.ui.VideoPage;
import com.welvivik.photoviewlibrary.utils.FileLoadUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends Activity {
    private static final String TAG = "PhotoViewActivity";
    private PhotoViewPager vp_photo;
    private PhotoAdapter adapter;
    private String[] imageUrls;
    private LinearLayout ll_dots;
    /**
     * This is the index of the shown page: it starts from the intent extra and onPageSelected
     * updates it.
     */
    private int currentPosition;
    private ArrayList<ImageView> dotsList;
    private boolean isSaveImgToLocal;
    private Button buttonSave;
    /**
     * Only URLs with recognised suffixes get a page, so this list can be shorter than imageUrls,
     * and its indices can then differ from the array's.
     */
    private List<BasePage> pages;
    /**
     * This list has the same length and order as pages, and the save button prefers it over
     * imageUrls.
     */
    private List<String> pageUrls = new ArrayList<>();
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The bound check protects the old index, which can be past the end of pages when some
            // URLs were skipped.
            if (currentPosition < pages.size()) {
                pages.get(currentPosition).recycle();
            }
            currentPosition = position;
            pages.get(position).initData();
            for (int i = 0; i < dotsList.size(); i++) {
                // There is one dot per URL, and since pages never outnumber URLs, the modulo
                // leaves the position unchanged: with 3 URLs, position 2 lights dot 2.
                if (i == position % imageUrls.length) {
                    dotsList.get(i).setImageResource(R.drawable.photoview_dots_focus);
                } else {
                    dotsList.get(i).setImageResource(R.drawable.photoview_dots_normal);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        closeAndroidPDialog();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        // initData needs the views that initView looks up, so the order of these two calls
        // matters.
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // pages is empty when initData returned early or no URL had a supported suffix, and then
        // only the toast is shown.
        if (currentPosition < pages.size()) {
            pages.get(currentPosition).onStart();
        } else {
            Toast.makeText(this, "数据异常,请稍后查看", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        vp_photo = (PhotoViewPager) findViewById(R.id.vp_photo);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        buttonSave = (Button) findViewById(R.id.button_save);
    }


    private void initData() {
        if (pages == null) {
            pages = new ArrayList<>();
        }
        Intent intent = getIntent();
        currentPosition = intent.getIntExtra(PhotoViewManager.KEY_CURRENTPOSITION, 0);
        imageUrls = intent.getStringArrayExtra(PhotoViewManager.KEY_IMAGEURLS);
        isSaveImgToLocal = intent.getBooleanExtra(PhotoViewManager.KEY_SAVEIMGTOLOCAL, false);
        if (imageUrls.length < 1) {
            Toast.makeText(this, "数据异常,请稍后查看", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        // An out-of-range start index falls back to the first item: index 5 with 3 URLs opens item
        // 0.
        if (currentPosition >= imageUrls.length) {
            currentPosition = 0;
        }
        if (isSaveImgToLocal && imageUrls.length > 0) {
            buttonSave.setVisibility(View.VISIBLE);
        }
        buttonSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (imageUrls.length > 0) {
                    // The URL comes from pageUrls when currentPosition falls inside it, and
                    // otherwise from imageUrls at the same index.
                    new FileLoadUtil().saveImgToSDCard(PhotoViewActivity.this,
                            currentPosition < pageUrls.size() ? pageUrls.get(currentPosition) : imageUrls[currentPosition],
                            Environment.getExternalStorageDirectory() + "/DCIM" + "/" + "Camera");

                }
            }
        });
        if (imageUrls != null && imageUrls.length > 0) {
            for (int i = 0; i < imageUrls.length; i++) {
                String imageUrl = imageUrls[i];
                // Suffix matching is exact and case-specific, so ".Jpg" or a URL ending in a query
                // string gets no page.
                if (imageUrl.endsWith("jpg") || imageUrl.endsWith("png") || imageUrl.endsWith("jpeg") ||
                        imageUrl.endsWith("JPG") || imageUrl.endsWith("PNG") || imageUrl.endsWith("JPEG")) {
                    pages.add(new ImagePage(imageUrl, this));
                    pageUrls.add(imageUrl);
                } else if (imageUrl.endsWith("mp4") || imageUrl.endsWith("MP4")) {
                    pages.add(new VideoPage(imageUrl, this));
                    pageUrls.add(imageUrl);
                }
            }
        }
        adapter = new PhotoAdapter(pages);
        // With a single URL no dots or listener are installed, so onPageSelected never recycles or
        // loads pages.
        if (imageUrls.length > 1) {
            initDots();
            vp_photo.addOnPageChangeListener(onPageChangeListener);
        }
        vp_photo.setAdapter(adapter);
        setCurrentItem(currentPosition);
    }

    private void setCurrentItem(int position) {
        try {
            // If pages is empty, this get throws, the catch below swallows the error, and the
            // pager stays blank.
            pages.get(position).initView();
            if (position == 0) {
                // Page 0 loads its data here because the pager already sits on item 0 and
                // setCurrentItem(0) brings no onPageSelected; other positions load through the
                // listener.
                pages.get(position).initData();
            }
            vp_photo.setCurrentItem(position);      //注意：先初始化数据再进行ViewPager的跳转页
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化圆点
     */
    private void initDots() {
        //根据屏幕的宽度，动态计算圆点的大小
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // This is the screen width in dp, but each dot is sized in pixels as width/25: a 360 dp
        // screen gives 14-pixel dots with 5-pixel side margins.
        int width = (int) (metric.widthPixels / metric.density);
        dotsList = new ArrayList<ImageView>();
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                imageView.setImageResource(R.drawable.photoview_dots_focus);
            } else {
                imageView.setImageResource(R.drawable.photoview_dots_normal);
            }
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(width / 25, width / 25);
            layoutParams.setMargins(5, 0, 5, 0);
            dotsList.add(imageView);   //注意：写在addView()之前
            ll_dots.addView(imageView, layoutParams);
        }
    }

    // 通过反射关闭 Android P 上的隐藏 API 警告弹窗
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // The flag is set on the current ActivityThread instance, and any failure in either
            // block is only logged.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "photoActivity::onDestroy: ");
        // Removing the listener and clearing the field drops the pager's reference to this
        // anonymous listener, which holds the activity.
        vp_photo.removeOnPageChangeListener(onPageChangeListener);
        onPageChangeListener = null;
        Runtime.getRuntime().gc();
    }
}
