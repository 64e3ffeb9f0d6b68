/*
 * A ViewGroup that inflates item_workrepair_layout2 and shows a bitmap list through a
 * RepairPhotoGridViewAdapter on a MyGridView, instead of fixed slots. setImageList wraps the list
 * in a new adapter and installs it on the grid. Only the Context-only constructor runs init;
 * measuring and layout size this view to the single content child, or zero without one.
 */
package com.welvivik.fax.station.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvivik.fax.station.R;

import java.util.ArrayList;

public class ReportItem2 extends ViewGroup {

    private Context mContext;
    private View contentView;
    private MyGridView gridview;

    private ArrayList<Bitmap> mImageList;

    public ReportItem2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportItem2(Context context) {
        super(context);
        init(context);
    }

    public ReportItem2(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    private void init(Context context){
        mContext=context;
        LayoutInflater mLayoutInflater=LayoutInflater.from(context);
        contentView=mLayoutInflater.inflate(R.layout.item_workrepair_layout2,null);
        // The cast requires the view with id gridview in that layout to be a MyGridView.
        gridview= (MyGridView) contentView.findViewById(R.id.gridview);

        // onLayout below does not read these params; the content is placed at the top-left at its
        // measured size.
        LinearLayout.LayoutParams i=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView,i);
    }
    private RepairPhotoGridViewAdapter adapter;
    /**
     * Every call builds a new adapter around the list, with null turned into an empty list, and
     * replaces the grid's adapter. The given Context goes to the adapter, not to mContext.
     */
    public void setImageList(Context context, ArrayList<Bitmap> imageList){
        mImageList= (imageList == null ? new ArrayList<Bitmap>() : imageList);
        adapter=new RepairPhotoGridViewAdapter(context,mImageList);
        gridview.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first; this view then takes the content's size as resolved against
        // the spec, or 0 without content.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(contentView == null ? 0 : contentView.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(contentView == null ? 0 : contentView.getMeasuredHeight(), heightMeasureSpec));
    }

    /**
     * ViewGroup要求实现onLayout，内容视图放在左上角
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView != null) {
            // The bounds passed in are ignored; the content is laid out from the origin at its
            // measured size.
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }

    /**
     * 获取图片列表
     */
    public ArrayList<Bitmap> getImageList(){
        // Returns the stored list, the same object the adapter holds, or a new empty list if
        // setImageList was never called.
        return mImageList==null?new ArrayList<Bitmap>():mImageList;
    }

    View.OnClickListener OnPhotoClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Toast.makeText(mContext, "拍照", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 浏览自定义监听类
     */
    class MyViewClick{

        private int mPosition;
        public MyViewClick(int position){
            mPosition=position;
        }
        public void setOnclickListener(View clickView){
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Positions are shown 1-based, so index 0 reports 1.
                    int pium=mPosition+1;
                    Toast.makeText(mContext, "查看："+pium, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 删除自定义监听类
     */
    class MyDeleteClick{

        private int mPosition;
        public MyDeleteClick(int position){
            mPosition=position;
        }

        public void setOnclickListener(View clickView){
            clickView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Also 1-based, matching the view listener.
                    int pium=mPosition+1;
                    Toast.makeText(mContext, "删除："+pium, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    View.OnClickListener OnViewClick=new OnClickListener() {
        @Override
        public void onClick(View v) {

            Toast.makeText(mContext, "浏览", Toast.LENGTH_SHORT).show();
        }
    };


    public void clearData(){
    }


}
