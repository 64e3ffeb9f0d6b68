/*
 * Supplies a ViewPager with one page per image path: each page is inflated from a layout, filled
 * by Glide with a loading placeholder, and opens the "repository$image" route when tapped.
 * setImages replaces the list, publishes the first path to the "repositoryController" model and
 * refreshes the pager. The page view itself is the key object, so instantiateItem, destroyItem and
 * isViewFromObject must agree on it.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvania.router.Router;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class DefaultRepositoryItemDetailAdapter extends PagerAdapter {
    /**
     * Page count and load targets come straight from this list; setImages stores the caller's list
     * by reference rather than copying it.
     */
    public List<String> images = new ArrayList<>();

    /**
     * A null list is ignored and the previous images stay.
     */
    public void setImages(List<String> images) {
        if (images == null) {
            return;
        }
        this.images = images;
        if (!images.isEmpty()) {
            // The first image path is pushed to the controller's model only when the list has
            // entries, so an empty list leaves the stored path unchanged.
            RmiRepositoryController controller = ControllerSupportWrapper.getController("repositoryController");
            controller.$model().setImagePath(images.get(0));
        }
        // Tells the pager that getCount may have changed so it rebuilds its pages.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        // Inflated without a parent, so the view is attached explicitly by addView below.
        View itemView = layoutInflater.inflate(R.layout.adaper_repository_detail, null);
        ImageView imageView = itemView.findViewById(R.id.repository_detail_item_iv);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.loading);

        // Glide shows the loading drawable until the image at this position arrives.
        Glide.with(container.getContext())
                .load(images.get(position))
                .apply(options)
                .into(imageView);

        container.addView(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.startActivity(container.getContext(), "repository$image");
            }
        });
        // Returning the view makes it the page key that isViewFromObject compares by identity.
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


    /**
     * Draws a bitmap at its own pixel size, centred on the canvas, cancelling the canvas scale and
     * translation.
     */
    class GlidePlaceholderDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float[] mMatrixValues = new float[9];
        /**
         * Bitmap size, reported as the minimum size and used for centring.
         */
        private final int mHeight, mWidth;

        private final Bitmap mResource;

        public GlidePlaceholderDrawable(Resources resources, @DrawableRes int drawableId) {
            this(BitmapFactory.decodeResource(resources, drawableId));
        }

        public GlidePlaceholderDrawable(Bitmap resource) {
            mHeight = resource.getHeight();
            mWidth = resource.getWidth();
            mResource = resource;
        }

        @Override
        public void setAlpha(int i) {

        }

        @Override
        public int getOpacity() {
            return 0;
        }

        @Override
        public int getMinimumHeight() {
            return mHeight;
        }

        @Override
        public int getMinimumWidth() {
            return mWidth;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Matrix matrix = canvas.getMatrix();
            matrix.getValues(mMatrixValues);
            // Example: canvas width 100, bitmap width 20, scale 2, translation 0 gives (80/2 -
            // 0)/2 = 20, before the scale is inverted.
            mMatrixValues[Matrix.MTRANS_X] = ((canvas.getWidth() - mWidth) / 2 - mMatrixValues[Matrix.MTRANS_X]) / (mMatrixValues[Matrix.MSCALE_X]);
            mMatrixValues[Matrix.MTRANS_Y] = ((canvas.getHeight() - mHeight) / 2 - mMatrixValues[Matrix.MTRANS_Y]) / (mMatrixValues[Matrix.MSCALE_Y]);
            // Inverting the scale, here 1/2 = 0.5, makes the bitmap draw at its own pixel size.
            mMatrixValues[Matrix.MSCALE_X] = 1f / mMatrixValues[Matrix.MSCALE_X];
            mMatrixValues[Matrix.MSCALE_Y] = 1f / mMatrixValues[Matrix.MSCALE_Y];
            matrix.setValues(mMatrixValues);
            canvas.drawBitmap(mResource, matrix, mPaint);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }
    }
}
