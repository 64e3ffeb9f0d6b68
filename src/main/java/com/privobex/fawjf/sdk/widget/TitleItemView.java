/*
 * Composite row that inflates a title/content layout into itself and offers setters that push an
 * icon, texts and a content colour into the two inflated TextViews. ViewHolder caches those views
 * once at construction, so every setter relies on initView having run first.
 */
package com.privobex.fawjf.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.privobex.fawjf.sdk.R;

public class TitleItemView extends LinearLayout {

    private Context context;

    private ViewHolder mViewHolder;

    public TitleItemView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public TitleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children become direct children of this
        // LinearLayout, which is why ViewHolder can search this view for tv_title and tv_content.
        LayoutInflater.from(context).inflate(R.layout.widget_title_item_info, this, true);
        mViewHolder = new ViewHolder(this);
    }

    public void setValue(@DrawableRes int icon, String title, String content) {
        setIcon(icon);
        setTitle(title);
        setContent(content);
    }

    public void setValueTextColor(@ColorInt int color) {
        mViewHolder.tvContent.setTextColor(color);
    }

    public void setValueTextColor(String color) {
        // A null or empty string leaves the current colour unchanged. Any other value goes to
        // Color.parseColor, which throws IllegalArgumentException for an unrecognised format.
        if (Check.isEmpty(color)) return;
        mViewHolder.tvContent.setTextColor(Color.parseColor(color));
    }

    public void setIcon(@DrawableRes int icon) {
        Drawable drawable = getResources().getDrawable(icon);
        if (drawable != null) {
            mViewHolder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The padding is in pixels, so 7 is not scaled for screen density.
            mViewHolder.tvTitle.setCompoundDrawablePadding(7);
        }
    }

    public void setTitle(String title) {
        mViewHolder.tvTitle.setText(title);
    }

    public void setContent(String content) {
        mViewHolder.tvContent.setText(content);
    }

    public class ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;

        public ViewHolder(View rootView) {
            tvTitle = rootView.findViewById(R.id.tv_title);
            tvContent = rootView.findViewById(R.id.tv_content);
        }
    }
}
