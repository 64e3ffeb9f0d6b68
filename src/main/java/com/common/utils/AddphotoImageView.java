/*
 * A RelativeLayout that inflates the customimageview_addphoto layout into itself and shows a
 * "selected/total" count in that layout's tv TextView.
 */
package com.common.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.fax.station.R;

/**
 * 添加照片类
 */
public class AddphotoImageView extends RelativeLayout {
    private int imageId;
    private int textId;
    private ImageView mImageView = null;
    private int textColorId;
    private TextView mTextView=null;
    private TextView textView;

    public AddphotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the inflated views become children of this view, which is
        // what lets findViewById on the next line find tv.
        LayoutInflater.from(context).inflate(R.layout.customimageview_addphoto, this, true);
        textView= (TextView) findViewById(R.id.tv);
    }

    /**
     * 在textview中显示文本
     *
     * @param finish 已经选择总数
     * @param text   总数
     */
    public void setText(int finish, int text) {
        // For example, setText(2, 9) shows "( 2/9 )".
        textView.setText(String.format("( %s/%s )", finish, text));
    }

}
