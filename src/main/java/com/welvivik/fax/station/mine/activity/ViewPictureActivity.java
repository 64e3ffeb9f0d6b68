/*
 * Shows a swipeable gallery of image URLs passed in the starting Intent, opening at a chosen
 * index, with a one-based "n/total" counter and a save button for the picture on screen. onCreate
 * binds the views and then reads the extras, so the views exist before anything is written to
 * them. The url field is shared: initData and the page listener keep it pointing at the visible
 * page, and the save click reads it. The pager adapter builds each page on demand from the same
 * imageList.
 */
package com.welvivik.fax.station.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvivik.fax.station.R;
import com.welvivik.photoviewlibrary.utils.FileLoadUtil;
import com.common.ui.PhotoViewPager;
import com.common.ui.PicassoScaleTransformation;
import com.common.ui.RecyclableImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPictureActivity extends AppCompatActivity {

    /**
     * Intent extra key for the zero-based index to open at; when it is absent, getIntExtra falls
     * back to 0, the first image.
     */
    public static final String POSITION = "currentPosition";
    /**
     * Intent extra key for the URL list; it must be put as a String ArrayList because it is read
     * with getStringArrayListExtra.
     */
    public static final String IMAGE_LIST = "imageList";
    private PhotoViewPager mViewPager;
    private TextView tvCount;
    private int mPosition;
    private TextView tvSaveImage;
    private ViewPictureAdapter mAdapter;
    /**
     * URL of the page currently shown, refreshed on every page selection and read when the save
     * button is clicked.
     */
    private String url;
    private List<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_picture);
        findViewId();
        initData();
    }

    private void findViewId() {
        mViewPager = findViewById(R.id.vp_tv_view_pager);
        tvCount = findViewById(R.id.vp_tv_count);
        tvSaveImage = findViewById(R.id.vp_tv_save_image);

        // url is read when the button is clicked, not when the listener is set, so the save
        // follows swipes; the target folder is the external storage root plus /DCIM/Camera.
        tvSaveImage.setOnClickListener(view -> new FileLoadUtil().saveImgToSDCard(ViewPictureActivity.this, url, Environment.getExternalStorageDirectory() + "/DCIM/Camera"));
    }

    private void initData() {
        Intent intent = getIntent();
        mPosition = intent.getIntExtra(POSITION, 0);
        imageList = intent.getStringArrayListExtra(IMAGE_LIST);
        if (imageList != null) {
            // Evaluated left to right, so the int sum comes first: mPosition 2 with 5 images gives
            // 2+1=3, then "3/5".
            tvCount.setText(mPosition + 1 + "/" + imageList.size());
            url = imageList.get(mPosition);
        }

        mAdapter = new ViewPictureAdapter();
        mViewPager.setAdapter(mAdapter);
        // The listener is added below, so it does not hear this first selection; the counter and
        // url were set above instead.
        mViewPager.setCurrentItem(mPosition, false);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                url = imageList.get(position);
                // For in-range positions the modulo changes nothing: position 4 of 5 gives 4%5+1 =
                // 5, shown as "5/5".
                tvCount.setText(position%imageList.size()+1 + "/" + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class ViewPictureAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page rather than
            // keep any page.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own image view, returned from instantiateItem.
            return view == object;
        }

        /**
         * The bitmap is cleared before the view leaves the pager, so a page that scrolls away no
         * longer holds its image.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((RecyclableImageView) object).setImageBitmap(null);
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RecyclableImageView iv = new RecyclableImageView(ViewPictureActivity.this);
            // A null or empty URL leaves the page blank with no load attempt.
            if (!TextUtils.isEmpty(imageList.get(position))) {
                // RGB_565 uses 2 bytes per pixel, not 4. NO_CACHE and NO_STORE skip reading and
                // filling Picasso's memory cache, so each visit reloads. A failed load shows the
                // error drawable.
                Picasso.with(ViewPictureActivity.this)
                        .load(imageList.get(position))
                        .config(Bitmap.Config.RGB_565)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .error(R.drawable.in_out_page_title_image)
                        .transform(new PicassoScaleTransformation())
                        .into(iv);
            }
            // The view is added to the container before it is returned, as PagerAdapter requires.
            container.addView(iv);

            return iv;
        }
    }
}
