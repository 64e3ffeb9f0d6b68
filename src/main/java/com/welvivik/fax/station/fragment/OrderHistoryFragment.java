/*
 * Shows a two-tab screen of work-order history, with a title-bar toggle that swaps the tabs for a
 * filter panel of up to four option grids. onCreateView builds the title bar, the tab indicator,
 * the pager adapter and the filter panel in that order; initSearchOptions reads tag_view, so it
 * must run after initTitleBar. The current tab sets the "type" extra sent to the search screen.
 * The search result and the submitted filter choices go into public static fields, and a "history"
 * MessageEvent is posted on the default EventBus once filters are submitted.
 */
package com.welvivik.fax.station.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.miriza.common.view.viewpagerindicator.view.indicator.adapter.IndicatorFragmentPagerAdapter;
import com.miriza.common.view.viewpagerindicator.view.indicator.indicator.Indicator;
import com.miriza.common.view.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.miriza.common.view.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.WorkOrderSearchActivity;
import com.welvivik.fax.station.adapter.CommonTypeSelectAdapter;
import com.welvivik.fax.station.eventbus.MessageEvent;
import com.sytevel.model.selection.CommonType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderHistoryFragment extends Fragment {
    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private String TAG = getClass().getSimpleName();
    private LayoutInflater inflate;
    private IndicatorViewPager indicatorViewPager;
    TextView textView;
    /**
     * "1" matches tab 0 (finished) and "2" matches tab 1 (in progress); the page-change listener
     * keeps it in step with the selected tab.
     */
    private String type = "1";
    private MyApplication myApplication;
    private LayoutInflater mInflater;
    /**
     * Used both to launch the search screen and to pick its result out in onActivityResult.
     */
    public final static int REQUEST_CODE_SEARCH = 10001;
    /**
     * Static, so the value outlives this fragment's view and instance and is shared by every
     * instance.
     */
    public static String searchKey;

    private LinearLayout tag_view;
    private View fixedindicatorview;
    private View view_pager;
    /**
     * True while the filter panel is shown; setArrow flips it and picks the arrow drawable from
     * it.
     */
    private boolean isTagViewShow = false;

    /**
     * Each stays null when its option list is null or empty, and the submit handler then falls
     * back to an empty filter string.
     */
    private CommonTypeSelectAdapter adapter, adapter2, adapter3, adapter4;

    /**
     * In this declaration only mEvaluationStatus gets "", so the other three start as null until
     * initSearchOptions clears them to "".
     */
    public static String types4workorder, types4data, types4user,mEvaluationStatus = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts for the whole
        // fragment instance, not just its view.
        EventBus.getDefault().register(this);
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "event:" + event.toString());
        String message = event.getMessage();
        if ("1".equals(message)) {
            indicatorViewPager.setCurrentItem(0, false);
        } else if ("2".equals(message)) {
            indicatorViewPager.setCurrentItem(1, false);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title bar and indicator must be set up before the adapter is attached, because
        // indicatorViewPager is created in initIndicator.
        View view = inflater.inflate(R.layout.fragment_order_history, null);
        myApplication = (MyApplication) getActivity().getApplication();
        mInflater = LayoutInflater.from(getActivity());
        initTitleBar(view);
        initIndicator(view);

        // The list length decides the tab count through MyAdapter.getCount, so these two entries
        // give exactly two pages.
        List<Category> lists = new ArrayList<Category>();
        lists.add(new Category("已完成工单"));
        lists.add(new Category("进行中工单"));


        IndicatorFragmentPagerAdapter adapter = new MyAdapter(getChildFragmentManager(), lists);
        indicatorViewPager.setAdapter(adapter);

        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "currentItem:" + currentItem);
                if (currentItem == 0) {
                    type = "1";
                } else if (currentItem == 1) {
                    type = "2";
                }
            }
        });
        initSearchOptions(view);
        return view;
    }

    private void initIndicator(View view) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        final Indicator indicator = (Indicator) view.findViewById(R.id.fixedindicatorview);

        int selectColor = getResources().getColor(R.color.news_item_select);
        int unSelectColor = getResources().getColor(R.color.news_item_unselect);
        // Both sizes are 14, so the selected and unselected tab titles differ only in color.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(14, 14));
        // The bar under the selected tab uses the scroll-bar color and is 6 units high.
        indicator.setScrollBar(new ColorBar(getActivity(), getResources().getColor(R.color.news_scroll_bar), 6));

        // With only two pages, a limit of 3 keeps both pages alive when the user switches between
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Kept as a field because MyAdapter.getViewForTab inflates tab views with it.
        inflate = LayoutInflater.from(getActivity());
    }

    private void initTitleBar(View view) {
        // These three views are the ones setArrow and hideSearchBar show and hide against each
        // other.
        tag_view = view.findViewById(R.id.tag_view);
        fixedindicatorview = view.findViewById(R.id.fixedindicatorview);
        view_pager = view.findViewById(R.id.view_pager);
        LogUtils.logd(TAG, LogUtils.getThreadName());
        textView = (TextView) view.findViewById(R.id.title_bar_tv_title);
        textView.setText("历史工单");

        // Bounds must be set by hand because setCompoundDrawables draws nothing for a drawable
        // that has no bounds.
        Drawable drawable2 = getResources().getDrawable(R.drawable.history_wordorder_arrow_01);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        textView.setCompoundDrawables(null,null,drawable2,null);

        // Tapping the title toggles between the filter panel and the tab pages.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setArrow();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "isTagViewShow:" + isTagViewShow);
            }
        });

        ImageView imageView = (ImageView) view.findViewById(R.id.title_bar_left_image);
        // The left image is made invisible rather than gone, so it still takes up its space in the
        // title bar layout.
        imageView.setVisibility(View.INVISIBLE);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.title_bar_right_layout);
        linearLayout.setVisibility(View.VISIBLE);
        ImageView imageView1 = (ImageView) view.findViewById(R.id.title_bar_right_image);
        imageView1.setVisibility(View.VISIBLE);
        imageView1.setImageResource(R.drawable.title_bar_search);

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "type:" + type);
                Intent intent = new Intent(getContext(), WorkOrderSearchActivity.class);
                // Passes the current tab's type, "1" or "2", so the search screen knows which list
                // it is searching.
                intent.putExtra("type", type);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SEARCH:
                // The result code is not checked: any returned intent replaces searchKey, and a
                // null intent keeps the previous value.
                if (data != null) {
                    searchKey = data.getStringExtra("searchKey");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Panel shown gives tag_view visible, tabs and pager gone and the arrow_02 drawable; panel
     * hidden gives the reverse with arrow_01. For example, with isTagViewShow false a tap sets it
     * true and shows the panel.
     */
    public void setArrow() {
        if (isTagViewShow) {
            isTagViewShow = false;
            tag_view.setVisibility(View.GONE);
            fixedindicatorview.setVisibility(View.VISIBLE);
            view_pager.setVisibility(View.VISIBLE);
            Drawable drawable2 = getResources().getDrawable(R.drawable.history_wordorder_arrow_01);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            textView.setCompoundDrawables(null,null,drawable2,null);
        } else {
            isTagViewShow = true;
            tag_view.setVisibility(View.VISIBLE);
            fixedindicatorview.setVisibility(View.GONE);
            view_pager.setVisibility(View.GONE);
            Drawable drawable2 = getResources().getDrawable(R.drawable.history_wordorder_arrow_02);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            textView.setCompoundDrawables(null,null,drawable2,null);
        }
    }

    private void initSearchOptions(View view) {
        // The panel starts hidden, which matches isTagViewShow starting false.
        tag_view.setVisibility(View.GONE);
        // Clears three of the static filters each time the view is built; mEvaluationStatus is not
        // reset here.
        types4workorder = "";
        types4data = "";
        types4user = "";
        Button searchBtn = (Button) view.findViewById(R.id.option_btn_submit);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons sit inside the open panel, so setArrow flips it from shown to
                // hidden; hideSearchBar then sets the same visibilities again but leaves the flag
                // and the arrow alone.
                setArrow();
                hideSearchBar();
                // Each filter is read after the panel closes and before the event is posted, so
                // subscribers see the new values.
                types4workorder = adapter != null ? adapter.getSelectedParam() : "";
                types4data = adapter2 != null ? adapter2.getSelectedParam() : "";
                types4user = adapter3 != null ? adapter3.getSelectedParam() : "";
                mEvaluationStatus = adapter4 != null ? adapter4.getSelectedParam() : "";
                LogUtils.logd(TAG, LogUtils.getThreadName() + "types4workorder:" + types4workorder);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "types4data:" + types4data);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "types4user:" + types4user);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "mEvaluationStatus:" + mEvaluationStatus);
                // Every subscriber to MessageEvent receives this, including this fragment's own
                // handler, which does nothing with "history".
                EventBus.getDefault().post(new MessageEvent("history"));
            }
        });
        Button cancelBtn = (Button) view.findViewById(R.id.option_btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setArrow();
                hideSearchBar();
            }
        });
        // Each init method below needs myApplication and mInflater, which onCreateView sets before
        // calling initSearchOptions.
        initCarTypes(view);
        initTimeTypes(view);
        initUserTypes(view);
        initEvaluationStatus(view);
    }

    private void initCarTypes(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler1);
        // Hidden up front so the grid stays hidden when the application has no options object; it
        // only becomes visible when the list has at least one entry.
        recyclerView.setVisibility(View.GONE);
        if (myApplication.getOptions4WorkOrderType() != null) {
            List<CommonType> list = myApplication.getOptions4WorkOrderType().getList();
            if (list.size() > 0) {
                // Four columns, so for example nine options take three rows.
                recyclerView.setLayoutManager(new GridLayoutManager(OrderHistoryFragment.this.getContext(), 4));
                // The first argument 1 to 4 tells the four grids apart, one per filter group.
                adapter = new CommonTypeSelectAdapter(1, OrderHistoryFragment.this.getContext(), mInflater, list);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

    }

    private void initTimeTypes(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler2);
        // Same flow as initCarTypes, but for the date options, stored in adapter2.
        recyclerView.setVisibility(View.GONE);
        if (myApplication.getOptions4date() != null) {
            List<CommonType> list = myApplication.getOptions4date().getList();
            if (list.size() > 0) {
                recyclerView.setLayoutManager(new GridLayoutManager(OrderHistoryFragment.this.getContext(), 4));
                adapter2 = new CommonTypeSelectAdapter(2, OrderHistoryFragment.this.getContext(), mInflater, list);
                recyclerView.setAdapter(adapter2);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

    }

    private void initUserTypes(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler3);
        // Same flow as initCarTypes, but for the user options, stored in adapter3.
        recyclerView.setVisibility(View.GONE);
        if (myApplication.getOptions4user() != null) {
            List<CommonType> list = myApplication.getOptions4user().getList();
            if (list.size() > 0) {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                adapter3 = new CommonTypeSelectAdapter(3, getContext(), mInflater, list);
                recyclerView.setAdapter(adapter3);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

    }
    private void initEvaluationStatus(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler4);
        recyclerView.setVisibility(View.GONE);
        // Evaluation-status choices come from getOptions5user and go into adapter4, which the
        // submit handler reads into mEvaluationStatus.
        if (myApplication.getOptions5user() != null) {
            List<CommonType> list = myApplication.getOptions5user().getList();
            if (list.size() > 0) {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                adapter4 = new CommonTypeSelectAdapter(4, getContext(), mInflater, list);
                recyclerView.setAdapter(adapter4);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the tabs again without touching isTagViewShow or the title arrow; setArrow is what
     * keeps those in step.
     */
    private void hideSearchBar() {
        tag_view.setVisibility(View.GONE);
        fixedindicatorview.setVisibility(View.VISIBLE);
        view_pager.setVisibility(View.VISIBLE);
    }

    /**
     * Tabs for finished and in-progress work orders.
     */
    private class MyAdapter extends IndicatorFragmentPagerAdapter {
        private List<Category> lists;

        public MyAdapter(FragmentManager fragmentManager, List<Category> list) {
            super(fragmentManager);
            lists = list;
        }

        @Override
        public int getCount() {
            // Takes the count from the list passed in, which is two entries from onCreateView.
            return lists.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            LogUtils.logd(TAG, LogUtils.getThreadName());
            // Reuses a tab view passed back by the indicator and inflates a new one only when none
            // is given.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.yuyue_title_bar_middle, container, false);
            }
            Category category = getCategory(position);
            // The cast requires the root of yuyue_title_bar_middle to be a RelativeLayout that
            // contains the tv text view.
            RelativeLayout relativeLayout = (RelativeLayout) convertView;
            TextView text = (TextView) relativeLayout.findViewById(R.id.tv);
            text.setText(category.getTitle());
            return convertView;
        }

        private Category getCategory(int position) {
            LogUtils.logd(TAG, LogUtils.getThreadName());
            // Throws IndexOutOfBoundsException for a position outside the list.
            return lists.get(position);
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            LogUtils.logd(TAG, LogUtils.getThreadName());
            Bundle bundle = new Bundle();
            if (position == 0) {
                OrderHistoryFinishFragment fragment = new OrderHistoryFinishFragment();
                bundle.putString("type", "1");
                fragment.setArguments(bundle);
                return fragment;
            } else {
                OrderHistoryWorkingFragment fragment = new OrderHistoryWorkingFragment();
                fragment.setArguments(bundle);
                bundle.putString("type", "2");
                return fragment;
            }
        }
    }

    /**
     * Serializable holder for one tab title; MyAdapter reads the title through getTitle when it
     * builds each tab view.
     */
    class Category implements Serializable {
        private static final long serialVersionUID = -1L;

        private String title;

        public Category(String title) {
            super();
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
