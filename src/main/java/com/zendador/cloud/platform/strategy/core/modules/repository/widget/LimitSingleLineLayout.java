/*
 * Lays out tag views in rows, either wrapping them onto further rows or keeping a single row and
 * dropping whatever does not fit. Callers pass plain strings to setLabels or tag records to
 * setLabelsGenericity. Both calls clear the children and inflate one view per entry from the
 * resource held in mTextViewDrawable, and they wire clicks to the listener when one is set.
 * onMeasure counts rows with the same wrap rule onLayout uses to place children, and that count
 * sets the height when the parent does not fix it. Single-line mode, highlight text, ellipsize and
 * the listener are read only while views are built, so they must be set before the labels.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeTagData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 标签布局，每个标签可点
 * 标签添加换行功能(自定义View)
 */
public class LimitSingleLineLayout extends ViewGroup {
    /**
     * Log tag for the height trace written in onMeasure.
     */
    private final String TAG = getClass().getSimpleName();
    //标签里面包含的字符串
    private List<String> labels;
    //标签之间的水平间距
    private int mLeftAndRightSpace;
    //标签之间的垂直间距
    private int mRowSpace;
    //是否操作视图边界换行
    private boolean mCanLineFeed;
    //标签背景图片资源ID
    private int mTextViewDrawable;
    //高亮搜索
    private String mSpanText = "";
    //搜索关键字文本颜色
    private int mSpanTextColorId = Color.RED;
    //是否单行显示
    private boolean mIsSingleLine = false;
    /**
     * Truncation for single-line labels that have no highlighted match; null leaves the inflated
     * view's own setting.
     */
    private TextUtils.TruncateAt mEllipsize;

    /**
     * Receives the clicked label's TextView; only views built after it is set get a click handler.
     */
    private OnItemTextViewClickListener mOnItemTextViewClickListener;

    public LimitSingleLineLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes come from the LineBreakLayout styleable. Both gaps default to 10 px, wrapping
        // defaults to on, and a missing item layout gives 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
        mLeftAndRightSpace = typedArray.getDimensionPixelSize(R.styleable.LineBreakLayout_leftAndRightSpace, 10);
        mRowSpace = typedArray.getDimensionPixelSize(R.styleable.LineBreakLayout_rowSpace, 10);
        mCanLineFeed = typedArray.getBoolean(R.styleable.LineBreakLayout_canLineFeed, true);
        mTextViewDrawable = typedArray.getResourceId(R.styleable.LineBreakLayout_textViewDrawable, 0);
        typedArray.recycle();
        labels = new ArrayList<>();
    }

    public LimitSingleLineLayout(Context context) {
        this(context, null);
    }

    public LimitSingleLineLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量所有子视图的布局
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //计算容器高度:
        //1.确定布局模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an exact height the given size is kept and no padding is added. Otherwise the
        // height is computed from the children and stays 0 when there are none.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = 0;
            //获取子类View的高度
            int childCount = getChildCount();
            if (childCount <= 0) {
                //子类View不存在,我们自定义的布局也不存在
            } else {
                //2.只有大于计算或者未知模式,需要计算子类高度
                if (mCanLineFeed) {
                    // Simulates the wrap in onLayout: the remaining width shrinks by each child
                    // and the gap after it, and a child wider than what is left starts a new row.
                    // For width 300, gap 10 and three 100 px children, the remainders go 190, then
                    // 80, and the third child starts row 2.
                    int tempWidthSize = widthSize;
                    int row = 1;
                    for (int i = 0; i < childCount; i++) {
                        View childView = getChildAt(i);
                        int childWidth;
                        if (tempWidthSize >= (childWidth = childView.getMeasuredWidth())) {
                            tempWidthSize -= childWidth;
                        } else {
                            //重置宽度
                            tempWidthSize = widthSize - childWidth;
                            row++;
                        }
                        tempWidthSize -= mLeftAndRightSpace;
                    }
                    //使用布局按钮的高度测量
                    int itemHeight = getChildAt(0).getMeasuredHeight();
                    heightSize = row * itemHeight + (row - 1) * mRowSpace;
                    Log.v(TAG, "总高度:" + heightSize + " 行数：" + row + "  标签高度：" + itemHeight);
                } else {
                    // Without wrapping only one row is shown, so the first child's height is the
                    // content height.
                    heightSize = getChildAt(0).getMeasuredHeight();
                }
            }
        }
        //设置控件探测的宽度、高度(保持与父控件宽度一致)
        setMeasuredDimension(widthSize, heightMode == MeasureSpec.EXACTLY ? heightSize : heightSize + getPaddingBottom());
    }

    /**
     * Children go left to right. With wrapping, a child whose right edge would pass the view's
     * width starts a new row at x = 0.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //测量完毕,进行布局
        int childCount = getChildCount();
        //第一个布局的左边
        int leftOffset = 0;
        //当前行号
        int row = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            int rightOffset = leftOffset + measuredWidth;
            // Row n ends at n times (height + row space) plus one height, so row 1 with 40 px
            // items and 10 px space ends at 90. Each child uses its own height, so mixed heights
            // shift the rows.
            int bottomOffset = (measuredHeight + mRowSpace) * row + measuredHeight;
            if (mCanLineFeed) {
                // The wrap test uses the view's own width r - l. A child that would pass it moves
                // to the next row and starts at x 0.
                if (rightOffset > r - l) {
                    //换行
                    row++;
                    bottomOffset = (measuredHeight + mRowSpace) * row + measuredHeight;
                    rightOffset = measuredWidth;
                }
            } else if (rightOffset > getWidth()) {
                // Without wrapping, the first child to overflow ends the pass. A first child is
                // laid out at full width and clipped; a later one is laid out only if more than
                // half of it still fits, for example 60 px left for a 100 px child.
                if (i == 0) {
                    childView.layout(0, bottomOffset - measuredHeight, rightOffset, bottomOffset);
                } else if (getWidth() - leftOffset > measuredWidth / 2) {
                    childView.layout(rightOffset - measuredWidth, bottomOffset - measuredHeight, rightOffset, bottomOffset);
                }
                //超出宽度,移除剩余的标签
                while (++i < childCount) {
                    View remove = getChildAt(getChildCount() - 1);
                    if (null != remove) {
                        removeView(remove);
                    }
                }
                return;
            }
            //设置布局
            childView.layout(rightOffset - measuredWidth, bottomOffset - measuredHeight, rightOffset, bottomOffset);
            //子项左边
            leftOffset = rightOffset + mLeftAndRightSpace;
        }
    }

    /**
     * Returns the live field, which setLabels(…, true) appends to.
     */
    public List<String> getLabels() {
        return labels;
    }

    /**
     * 图库管理标签专用
     *
     * @param labels
     */
    public void setLabelsGenericity(List<KnowledgeTagData> labels) {
        // A null list becomes empty, so the call still clears the existing children.
        if (labels == null) {
            labels = new ArrayList<>();
        }
        addTextViewForTag(labels);
    }

    private void addTextViewForTag(List<KnowledgeTagData> labels) {
        removeAllViews();
        if (labels != null && labels.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < labels.size(); i++) {
                // The resource in mTextViewDrawable is inflated as a layout whose root must be a
                // RelativeLayout holding tvRepositoryPopTabContent and tvRepositoryPopTabNum,
                // otherwise the cast and lookups fail.
                RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(mTextViewDrawable, null);
                TextView textView = relativeLayout.findViewById(R.id.tvRepositoryPopTabContent);
                TextView tvTotal = relativeLayout.findViewById(R.id.tvRepositoryPopTabNum);
                KnowledgeTagData knowledgeTagData = labels.get(i);
                textView.setText(knowledgeTagData.getName());

                if (knowledgeTagData.getTotal() != 0) {
                    tvTotal.setText(String.valueOf(knowledgeTagData.getTotal()));
                    tvTotal.setVisibility(VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the count's space in the item.
                    tvTotal.setVisibility(INVISIBLE);
                }

                //设置点击事件
                textView.setTag(i);
                // The index tag set just above lets the listener map the clicked TextView back to
                // its list position. The handler is wired only if a listener was set before this
                // call.
                if (null != mOnItemTextViewClickListener) {
                    textView.setOnClickListener(view ->
                            // 向外抛出某个标签的点击事件
                            mOnItemTextViewClickListener.onClick(textView));
                }
                addView(relativeLayout);
            }
        }
    }

    /**
     * With add true the new strings are appended to the current list. Otherwise the given list
     * object itself is kept, and a different previous list is cleared first, which also empties
     * the list passed by an earlier call; a null list here leaves no views. In every case all
     * views are rebuilt from the whole list.
     */
    public void setLabels(List<String> mLabels, boolean add) {
        if (labels == null) {
            labels = new ArrayList<>();
        }
        if (add) {
            this.labels.addAll(mLabels);
            removeAllViews();
        } else {
            if (this.labels != mLabels) this.labels.clear();
            this.labels = mLabels;
            removeAllViews();
        }
        addTextView();
    }

    private void addTextView() {
        if (labels != null && labels.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (String label : labels) {
                TextView textView;
                // In this path the resource must inflate to a bare TextView root.
                textView = (TextView) inflater.inflate(mTextViewDrawable, null);
                textView.setText(label);
                // Highlighting and ellipsize are applied only in single-line mode.
                if (mIsSingleLine) {
                    textView.setSingleLine(true);
                    //处理关键字变色
                    if (!StringUtils.isEmpty(mSpanText) &&
                            label.toLowerCase(Locale.ROOT).contains(mSpanText.toLowerCase(Locale.ROOT))) {
                        // Only the first case-insensitive match is colored; for label "Hello" and
                        // text "LL", start is 2 and end is 4.
                        int start = label.toLowerCase(Locale.ROOT).indexOf(mSpanText.toLowerCase(Locale.ROOT));
                        int end = start + mSpanText.length();
                        SpannableString spannableString = new SpannableString(label);
                        spannableString.setSpan(new ForegroundColorSpan(mSpanTextColorId), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        textView.setText(spannableString);
                    } else if (mEllipsize != null) {
                        textView.setEllipsize(mEllipsize);
                    }
                }
                //设置点击事件
                if (null != mOnItemTextViewClickListener) {
                    textView.setOnClickListener(view ->
                            // 向外抛出某个标签的点击事件
                            mOnItemTextViewClickListener.onClick(textView));
                }
                addView(textView);
            }
        }
    }

    /**
     * 设置需要高亮搜索关键字(设置为null 可重置标签为原始文字)
     *
     * @param spanText
     * @param spanTextColor
     */
    public void setSpanText(String spanText, int spanTextColor) {
        // Takes effect at the next setLabels call; existing views keep their old coloring.
        this.mSpanText = spanText;
        this.mSpanTextColorId = spanTextColor;
    }


    public void setEllipsize(TextUtils.TruncateAt mEllipsize) {
        this.mEllipsize = mEllipsize;
    }

    public int getLeftAndRightSpace() {
        return mLeftAndRightSpace;
    }

    /**
     * No layout is requested here, so the new gap is used from the next measure and layout pass.
     */
    public void setLeftAndRightSpace(int mLeftAndRightSpace) {
        this.mLeftAndRightSpace = mLeftAndRightSpace;
    }

    public int getRowSpace() {
        return mRowSpace;
    }

    /**
     * Like the horizontal gap, this is read at the next measure and layout pass.
     */
    public void setRowSpace(int mRowSpace) {
        this.mRowSpace = mRowSpace;
    }

    public boolean ismCanLineFeed() {
        return mCanLineFeed;
    }

    /**
     * Both onMeasure and onLayout branch on this, so it shows at the next layout pass.
     */
    public void setCanLineFeed(boolean mCanLineFeed) {
        this.mCanLineFeed = mCanLineFeed;
    }

    /**
     * Read only while views are built, so call before setLabels.
     */
    public void setIsSingleLine(boolean mIsSingleLine) {
        this.mIsSingleLine = mIsSingleLine;
    }

    public int getTextViewDrawable() {
        return mTextViewDrawable;
    }

    /**
     * Affects only views inflated after this call.
     */
    public void setTextViewDrawable(int mTextViewDrawable) {
        this.mTextViewDrawable = mTextViewDrawable;
    }

    public void setOnItemTextViewClickListener(OnItemTextViewClickListener onItemClickListener) {
        this.mOnItemTextViewClickListener = onItemClickListener;
    }

    /**
     * 标签点击监听
     */
    public interface OnItemTextViewClickListener {
        /**
         * In setLabelsGenericity the TextView's tag holds the item index.
         */
        void onClick(TextView tv);
    }
}
