/*
 * A ViewGroup that inflates item_workrepair_layout and shows up to four bitmaps in fixed photo
 * slots, each slot paired with a delete icon. setImageList stores the list and redraws the slots:
 * filled slots get their bitmap, a visible delete icon and click listeners bound to their index,
 * and the first empty slot becomes a photo entry. Only the Context-only constructor runs init,
 * which creates the views that setImageList uses; onMeasure and onLayout report a zero size while
 * contentView is null. All click handlers only show toasts.
 */
package com.welvivik.fax.station.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvivik.fax.station.R;

import java.util.ArrayList;

public class ReportItem extends ViewGroup {

    /**
     * imageviews and deleteviews are parallel lists: index i in both belongs to the same slot, in
     * the order slot 1 to 4.
     */
    ArrayList<ImageView> imageviews;
    ArrayList<ImageView> deleteviews;
    private Context mContext;
    private View contentView;
    private ImageView imageview1;
    private ImageView imageview2;
    private ImageView imageview3;
    private ImageView imageview4;

    private ImageView imageview_delete1;
    private ImageView imageview_delete2;
    private ImageView imageview_delete3;
    private ImageView imageview_delete4;

    /**
     * The caller's list is kept by reference, and getImageList hands back that same list.
     */
    private ArrayList<Bitmap> mImageList;

    public ReportItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportItem(Context context) {
        super(context);
        init(context);
    }

    public ReportItem(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    private void init(Context context){
        mContext=context;
        LayoutInflater mLayoutInflater=LayoutInflater.from(context);
        imageviews=new ArrayList<ImageView>();
        deleteviews=new ArrayList<ImageView>();

        // The layout is inflated with no parent, so its size comes from the params passed to
        // addView below.
        contentView=mLayoutInflater.inflate(R.layout.item_workrepair_layout,null);
        imageview1= (ImageView) contentView.findViewById(R.id.imageview_1);
        imageview2= (ImageView) contentView.findViewById(R.id.imageview_2);
        imageview3= (ImageView) contentView.findViewById(R.id.imageview_3);
        imageview4= (ImageView) contentView.findViewById(R.id.imageview_4);
        imageview_delete1= (ImageView) contentView.findViewById(R.id.imageview_delete_1);
        imageview_delete2= (ImageView) contentView.findViewById(R.id.imageview_delete_2);
        imageview_delete3= (ImageView) contentView.findViewById(R.id.imageview_delete_3);
        imageview_delete4= (ImageView) contentView.findViewById(R.id.imageview_delete_4);
        imageviews.add(imageview1);
        imageviews.add(imageview2);
        imageviews.add(imageview3);
        imageviews.add(imageview4);

        deleteviews.add(imageview_delete1);
        deleteviews.add(imageview_delete2);
        deleteviews.add(imageview_delete3);
        deleteviews.add(imageview_delete4);

        // This ViewGroup's own onLayout does not read these params; it places the content at the
        // top-left at its measured size.
        LinearLayout.LayoutParams i=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView,i);
    }

    public void setImageList(ArrayList<Bitmap> imageList){
        // A null list is stored as an empty one, so getImageList returns a list.
        mImageList= (imageList == null ? new ArrayList<Bitmap>() : imageList);
        addBitmapToImageView();
    }

    /**
     * 把bitmap添加到图片控件，并在空位显示拍照入口
     */
    private void addBitmapToImageView(){
        // Slots and delete icons of an earlier, longer list are cleared and hidden first.
        for(int i=0;i<imageviews.size();i++){
            imageviews.get(i).setImageBitmap(null);
            imageviews.get(i).setVisibility(GONE);
            deleteviews.get(i).setVisibility(GONE);
        }
        // With no bitmaps, only slot 1 is shown, and it acts as the photo entry.
        if(mImageList==null||mImageList.size()==0) {
            imageview1.setVisibility(VISIBLE);
            imageview1.setOnClickListener(OnPhotoClick);
            return ;
        }

        // The list may hold at most four bitmaps, because slot i is taken from the four-element
        // view lists.
        for(int i=0;i<mImageList.size();i++){
            ImageView imageView=imageviews.get(i);
            ImageView deleteView=deleteviews.get(i);
            Bitmap bitmap=mImageList.get(i);
            imageView.setVisibility(VISIBLE);
            imageView.setImageBitmap(bitmap);
            deleteView.setVisibility(VISIBLE);
            // Each helper captures i, so every listener reports its own slot.
            new MyDeleteClick(i).setOnclickListener(deleteView);
            new MyViewClick(i).setOnclickListener(imageView);
        }

        // With two bitmaps, slots 1 and 2 show images, slot 3 becomes the photo entry and slot 4
        // stays hidden; with four, no entry is shown.
        if(mImageList.size()<4){
            ImageView imageView=imageviews.get(mImageList.size());
            imageView.setVisibility(VISIBLE);
            imageView.setOnClickListener(OnPhotoClick);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, then this view takes the content's measured size as
        // resolved against the parent's spec, or 0 without content.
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
            // The bounds passed in are ignored; the content sits at the origin at its measured
            // size.
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }
    }

    /**
     * 获取图片列表
     */
    public ArrayList<Bitmap> getImageList(){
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
                    // Positions are shown 1-based, so the listener for index 0 reports 1.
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
                    // Reported as 1-based, in the same way as the view listener.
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
