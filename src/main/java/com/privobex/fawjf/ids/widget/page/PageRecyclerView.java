/*
 * RecyclerView that lays a PageAdapter's items out as pages of spanRow rows by spanColumn columns
 * on a horizontal GridLayoutManager and snaps drags to whole pages. onScrolled tracks the absolute
 * horizontal offset and the drag distance. When scrolling goes idle, onScrollStateChanged picks
 * the target page and smooth-scrolls to its start. updateIndicator recomputes the page count
 * whenever the adapter is set or its data changes, and keeps an optional PageIndicatorView in
 * step. Pages here are one-based, while indicator dots are zero-based.
 */
package com.privobex.fawjf.ids.widget.page;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PageRecyclerView extends RecyclerView {
    private Context mContext = null;
    private PageAdapter<?,?> adapter = null;

    private PageIndicatorView mIndicatorView = null;
    private GridLayoutManager layoutManager;

    private int spanColumn         = 3; //每页列数
    private int totalPage          = 0; //总页数
    /**
     * Stays 0 while there are no pages and otherwise runs from 1 to totalPage.
     */
    private int currentPage        = 1;//当前页数

    private int spanRow = 1;

    private int currentSpanRow = 1;

    /**
     * Holds 1 while dragging and 2 while settling, so only finger movement counts toward scroll,
     * not the snap animation.
     */
    private int scrollState        = SCROLL_STATE_IDLE ;

    /**
     * Half a column's width: a drag must pass a page boundary by at least this much to change
     * page.
     */
    private int minScroll = 0;

    /**
     * Signed drag distance since the last snap, where positive means moving toward later pages.
     */
    private float scroll = 0;
    /**
     * Sum of every dx received, used as the absolute horizontal offset from the first page.
     */
    private float currentX = 0;

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultInit(context);
    }

    public int getCurrentSpanRow() {
        return currentSpanRow;
    }

    public int getSpanRow() {
        return spanRow;
    }

    public int getSpanColumn() {
        return spanColumn;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public PageAdapter<?, ?> getAdapter() {
        return adapter;
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    private void defaultInit(Context context) {
        // The context must be stored before setSpan, which builds the GridLayoutManager from it.
        mContext = context;
        setSpan(spanRow, spanColumn);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // For example, width 1080 with 3 columns gives 180.
        this.minScroll = getMeasuredWidth() / (spanColumn * 2);
    }

    @Deprecated
    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Layout managers other than GridLayoutManager are ignored.
        if (layout instanceof GridLayoutManager)
            super.setLayoutManager(layout);
    }

    @Deprecated
    @Override
    public void setAdapter(Adapter adapter) {
        // Adapters that are not a PageAdapter are ignored.
        if (adapter instanceof PageAdapter) {
            setAdapter((PageAdapter<?,?>) adapter);
        }
    }

    /**
     * 设置绘制格式
     *
     * @param spanRow    每页行数
     * @param spanColumn 每页列数
     */
    public PageRecyclerView setSpan(int spanRow, int spanColumn) {
        // Rows are clamped to at least 1 and become the grid's span count, because the grid
        // scrolls horizontally. A column count of 0 or less keeps the previous value.
        this.spanRow = setSpanCount(spanRow);
        this.spanColumn = spanColumn <= 0 ? this.spanColumn : spanColumn;
        if (adapter != null) {
            adapter.setSpanColumn(this.spanColumn);
        }
        return this;
    }

    /**
     * Changes only the rows the grid shows, not spanRow, so the page count still uses spanRow.
     */
    public int setSpanCount(int spanCount){
        this.currentSpanRow = spanCount <=0 ? 1 : spanCount;
        if(this.layoutManager == null){
            this.layoutManager = new GridLayoutManager(mContext, currentSpanRow, GridLayoutManager.HORIZONTAL, false);
            super.setLayoutManager(this.layoutManager);
        } else {
            layoutManager.setSpanCount(currentSpanRow);
        }
        return currentSpanRow;
    }

    /**
     * Shrinks the shown rows when the items fit in fewer rows: with 3 columns and 3 rows, 2 items
     * give 1 row, 5 items give ceil(5/3) = 2 rows, and 9 or more give 3 rows.
     */
    public void reesetSpanRow(int productNumber){
        if(productNumber <= spanColumn){
            this.setSpanCount(1);
        } else if(productNumber < spanColumn * this.spanRow ) {
            this.setSpanCount((int) Math.ceil((double) productNumber / spanColumn));
        } else {
            this.setSpanCount(this.spanRow);
        }
    }

    /**
     * 设置页码指示器
     *
     * @param mIndicatorView PageIndicatorView
     */
    public PageRecyclerView setIndicator(PageIndicatorView mIndicatorView) {
        this.mIndicatorView = mIndicatorView;
        // An indicator attached after the adapter shows the pages already counted.
        if (mIndicatorView != null && totalPage > 0) {
            mIndicatorView.initIndicator(totalPage);
            mIndicatorView.setSelectedPage(currentPage - 1);
        }
        return this;
    }

    /**
     * 设置适配器
     *
     * @param adapter PageAdapter
     */
    public PageRecyclerView setAdapter(PageAdapter<?, ?> adapter) {
        // Clears the old adapter's link back to this view, so its setData no longer updates this
        // indicator.
        if(this.adapter != null){
            this.adapter.setRecyclerView(null);
        }
        super.setAdapter(adapter);
        this.adapter = adapter;
        this.adapter.setRecyclerView(this);
        this.adapter.setSpanColumn(this.spanColumn);
        updateIndicator();
        return this;
    }

    public void updateIndicator(){
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        // Ceiling division by items per page: for example, 7 items with 2 rows of 3 columns give 2
        // pages.
        int totalPage = itemCount == 0 ? 0 : (int) Math.ceil(((double) itemCount) / (spanRow * spanColumn));

        // Nothing changes unless the page count differs, so repeated data updates with the same
        // count keep the current page.
        if (totalPage != this.totalPage) {
            if (mIndicatorView != null) {
                mIndicatorView.initIndicator(totalPage);
            }
            if (totalPage > 0) {
                // If the page count shrank below the current page, move to the new last page and
                // scroll back by the page difference.
                if (currentPage > totalPage) {
                    // For example, if page 3 was shown and only 2 pages remain, this scrolls back
                    // one page width and selects page 2.
                    smoothScrollBy(-(currentPage - totalPage) * getWidth(), 0);
                    this.currentPage = totalPage;
                } else if (currentPage == 0) {
                    // Coming from an empty list, where the page was 0, the first page is selected.
                    this.currentPage = 1;
                }
                if (mIndicatorView != null) {
                    mIndicatorView.setSelectedPage(this.currentPage - 1);
                }
            }else{
                // With no pages the current page becomes 0, while the indicator still shows its
                // single dot.
                this.currentPage = totalPage;
            }
            this.totalPage = totalPage;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case SCROLL_STATE_DRAGGING:
                this.scrollState = 1;
                break;
            case SCROLL_STATE_SETTLING:
                this.scrollState = 2;
                break;
            case SCROLL_STATE_IDLE:
                // Only a drag that moved the view triggers a snap, and resetting scroll afterward
                // keeps the snap's own idle event from snapping again.
                if (scroll != 0) {
                    this.scrollState = 0;
                    if (scroll < 0) {
                        // Backward drag, with width 1080 and minScroll 180: at currentX 900, ceil
                        // gives page 1, and 1080 - 900 = 180 is not below 180, so page 1 is kept.
                        // At 1000 the gap is 80, so it returns to page 2.
                        currentPage = (int) Math.ceil(currentX / getWidth());
                        if ((currentPage * getWidth()) - currentX < minScroll) {
                            currentPage++;
                        }
                    } else {
                        // Forward drag: at currentX 300, ceil(300/1080) + 1 gives page 2, and 300
                        // is at least 180, so page 2 is kept. At 100 it falls back to page 1.
                        // Pages beyond the last are capped to totalPage.
                        currentPage = (int) Math.ceil(currentX / getWidth()) + 1;
                        if (currentPage <= totalPage) {
                            if (currentX - ((currentPage - 2) * getWidth()) < minScroll) {
                                currentPage--;
                            }
                        } else {
                            currentPage = totalPage;
                        }
                    }
                    // Scrolls the remaining distance to the chosen page's start, for example 1080
                    // - 300 = 780 px forward, or -100 px back.
                    smoothScrollBy((int) (((currentPage - 1) * getWidth()) - currentX), 0);
                    if (mIndicatorView != null) {
                        mIndicatorView.setSelectedPage(currentPage - 1);
                    }
                    scroll = 0;
                }
                break;
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        currentX += dx;
        if (scrollState == 1) {
            scroll += dx;
        }
        super.onScrolled(dx, dy);
    }
}
