/*
 * Builds the history screen for society work orders: a title bar, a single-tab indicator pager and
 * a filter panel that starts hidden. onCreateView sets things up in order: title bar, indicator,
 * adapter, then filter options, because later steps use views and fields found by earlier ones.
 * Tapping the title calls setArrow to swap between the pager and the filter panel. Confirming the
 * panel stores the chosen time filter in the static types4dataSociety and posts a "history"
 * MessageEvent. The fragment also listens on the default EventBus, where the messages "1" and "2"
 * switch the pager page.
 */
package com.welvivik.fax.station.modules.society.fragment;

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

public class SocietyOrderHistoryFragment extends Fragment {
    private MyApplication myApplication;
    private String TAG = getClass().getSimpleName();
    /**
     * Sent as the "type" extra to WorkOrderSearchActivity; it starts as "1" and is set back to "1"
     * whenever the pager lands on page 0.
     */
    private String type = "1";
    private View fixedindicatorview;
    private View view_pager;
    /**
     * Static, so every instance shares one value, and SocietyOrderHistoryItemFragment.requestData
     * reads it directly; it holds the selected time-filter parameter, or "" for no filter, and is
     * reset to "" each time the view is built.
     */
    public static String types4dataSociety;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without that call the default bus would keep a
        // reference to this fragment and keep calling onMessageEvent after it is destroyed.
        EventBus.getDefault().register(this);
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    /**
     * Runs for each MessageEvent posted on the default bus while registered. "1" jumps to page 0
     * and "2" to page 1, both without animation; any other message, including the "history"
     * message this fragment posts itself, changes nothing. It relies on indicatorViewPager having
     * been set in onCreateView.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        String eventBusType = event.getMessage();
        LogUtils.logd(TAG, LogUtils.getThreadName() + "event:" + event.toString());
        if ("1".equals(eventBusType)) {
            indicatorViewPager.setCurrentItem(0, false);
        } else if ("2".equals(eventBusType)) {
            indicatorViewPager.setCurrentItem(1, false);
        }
    }

    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view;
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root.
        view = inflater.inflate(R.layout.fragment_order_history_society, null);
        myApplication = (MyApplication) getActivity().getApplication();
        mInflater = LayoutInflater.from(getActivity());
        // initTitleBar must run before initSearchOptions, which uses tag_view, and initIndicator
        // must run before setAdapter, which needs indicatorViewPager.
        initTitleBar(view);
        initIndicator(view);

        // One category gives one tab and one page, since MyAdapter.getCount returns this list's
        // size.
        List<Category> list = new ArrayList<Category>();
        list.add(new Category("已完成工单"));
        MyAdapter adapter = new MyAdapter(getChildFragmentManager(), list);
        indicatorViewPager.setAdapter(adapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "currentItem:" + currentItem);
                // Only page 0 sets type; moving to any other page keeps whatever value type
                // already held.
                if (currentItem == 0) {
                    type = "1";
                }
            }
        });
        initSearchOptions(view);
        return view;
    }

    private void initIndicator(View view) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        Indicator indicator = (Indicator) view.findViewById(R.id.fixedindicatorview);
        int normalColor = getResources().getColor(R.color.news_item_select);
        int selectColor = getResources().getColor(R.color.news_item_unselect);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(normalColor, selectColor).setSize(14, 14));
        indicator.setScrollBar(new ColorBar(getActivity(), getResources().getColor(R.color.news_scroll_bar), 6));//设置滚动条

        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(3);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // MyAdapter.getViewForTab inflates tabs with this inflater, so it has to be set before
        // setAdapter runs in onCreateView.
        inflate = LayoutInflater.from(getActivity());
    }


    private LinearLayout tag_view;
    private LayoutInflater mInflater;


    private void initTitleBar(View view) {
        tag_view = (LinearLayout) view.findViewById(R.id.tag_view);
        // Captured so setArrow and hideSearchBar can switch these views without searching the
        // layout again.
        fixedindicatorview = view.findViewById(R.id.fixedindicatorview);
        view_pager = view.findViewById(R.id.view_pager);

        LogUtils.logd(TAG, LogUtils.getThreadName());

        textView = (TextView) view.findViewById(R.id.title_bar_tv_title);
        textView.setText("历史工单");

        Drawable drawable = getResources().getDrawable(R.drawable.history_wordorder_arrow_01);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are first set to
        // its minimum size; with empty bounds the arrow would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setArrow();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "isTagViewShow:" + isTagViewShow);
            }
        });

        ImageView redPoint = (ImageView) view.findViewById(R.id.title_bar_left_image);
        redPoint.setVisibility(View.INVISIBLE);


        LinearLayout search = (LinearLayout) view.findViewById(R.id.title_bar_right_layout);
        search.setVisibility(View.VISIBLE);

        ImageView imageView = (ImageView) view.findViewById(R.id.title_bar_right_image);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.title_bar_search);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "type:" + type);
                Intent in = new Intent(getContext(), WorkOrderSearchActivity.class);
                in.putExtra("type", type);
                startActivity(in);
            }
        });
    }

    /**
     * True while the filter panel is open; setArrow flips it and chooses the visibilities and the
     * arrow from it.
     */
    private boolean isTagViewShow = false;
    private TextView textView;

    /**
     * Closed to open: tag_view shown, pager hidden, arrow _02. Open to closed: tag_view hidden,
     * pager shown, arrow _01. The indicator strip is set GONE in both branches, so once the title
     * has been tapped it stays hidden.
     */
    public void setArrow() {
        if (isTagViewShow) {
            isTagViewShow = false;
            tag_view.setVisibility(View.GONE);
            fixedindicatorview.setVisibility(View.GONE);
            view_pager.setVisibility(View.VISIBLE);

            Drawable drawable = getResources().getDrawable(R.drawable.history_wordorder_arrow_01);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            isTagViewShow = true;
            tag_view.setVisibility(View.VISIBLE);
            fixedindicatorview.setVisibility(View.GONE);
            view_pager.setVisibility(View.GONE);

            Drawable drawable = getResources().getDrawable(R.drawable.history_wordorder_arrow_02);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Only adapter2 is read, by the submit button; it stays null when initTimeTypes finds no date
     * options.
     */
    private CommonTypeSelectAdapter adapter;
    private CommonTypeSelectAdapter adapter2;
    private CommonTypeSelectAdapter adapter3;

    /**
     * Serializable tab model holding only the title that getViewForTab shows.
     */
    class Category implements Serializable {
        private static final long serialVersionUID = -1L;
        private String title;

        public Category(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    private class MyAdapter extends IndicatorFragmentPagerAdapter {
        private List<Category> lists;

        public MyAdapter(FragmentManager fragmentManager, List<Category> lists) {
            super(fragmentManager);
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        /**
         * Reuses convertView when one is given. The inflated tab root must be a RelativeLayout
         * holding a TextView with id tv, or the cast or setText fails.
         */
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            LogUtils.logd(TAG, LogUtils.getThreadName());
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.yuyue_title_bar_middle, container, false);
            }
            Category item = getCategory(position);
            RelativeLayout rl = (RelativeLayout) convertView;
            TextView titleTextView = (TextView) rl.findViewById(R.id.tv);
            titleTextView.setText(item.getTitle());
            return convertView;
        }


        /**
         * Ignores position: every page gets a new SocietyOrderHistoryFinishFragment whose
         * arguments carry "type" = "1".
         */
        @Override
        public Fragment getFragmentForPage(int position) {
            LogUtils.logd(TAG, LogUtils.getThreadName());

            Bundle bundle = new Bundle();
            SocietyOrderHistoryFinishFragment k = new SocietyOrderHistoryFinishFragment();
            bundle.putString("type", "1");
            k.setArguments(bundle);
            return k;
        }

        private Category getCategory(int position) {
            LogUtils.logd(TAG, LogUtils.getThreadName());
            return lists.get(position);
        }
    }

    private void initSearchOptions(View view) {
        tag_view.setVisibility(View.GONE);
        // Cleared on each view build, so a filter chosen for an earlier view does not carry into
        // this one.
        types4dataSociety = "";
        Button option_btn_submit = (Button) view.findViewById(R.id.option_btn_submit);
        option_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the panel is open, setArrow closes it. hideSearchBar then forces tag_view
                // hidden and the pager visible, whatever state setArrow left.
                setArrow();
                hideSearchBar();
                // The chosen time option becomes the shared filter; with no adapter2 it is "",
                // which means no start time.
                types4dataSociety = adapter2 != null ? adapter2.getSelectedParam() : "";
                LogUtils.logd(TAG, LogUtils.getThreadName() + "types4data:" + types4dataSociety);
                // Posted after types4dataSociety is set, so any subscriber reacting to "history"
                // already sees the new filter.
                EventBus.getDefault().post(new MessageEvent("history"));
            }
        });
        Button option_btn_cancel = (Button) view.findViewById(R.id.option_btn_cancel);
        option_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel the same way but leaves types4dataSociety unchanged.
                setArrow();
                hideSearchBar();
            }
        });

        initTimeTypes(view);
    }

    private void initCarTypes(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler1);
        recyclerView.setVisibility(View.GONE);
        if (myApplication.getOptions4WorkOrderType() != null) {
            List<CommonType> list = myApplication.getOptions4WorkOrderType().getList();
            if (list.size() > 0) {
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new CommonTypeSelectAdapter(1, getContext(), mInflater, list);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills recycler2 with the date options from MyApplication in a four-column grid and keeps
     * adapter2 for the submit handler. If the options object is null, the list stays hidden and
     * adapter2 keeps its previous value, null at first; an empty list also leaves it hidden.
     */
    private void initTimeTypes(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler2);
        recyclerView.setVisibility(View.GONE);
        if (myApplication.getOptions4date() != null) {
            List<CommonType> list = myApplication.getOptions4date().getList();
            if (list.size() > 0) {
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
                recyclerView.setLayoutManager(layoutManager);
                adapter2 = new CommonTypeSelectAdapter(2, getContext(), mInflater, list);
                recyclerView.setAdapter(adapter2);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void initUserTypes(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler3);
        recyclerView.setVisibility(View.GONE);
        if (myApplication.getOptions4user() != null) {
            List<CommonType> list = myApplication.getOptions4user().getList();
            if (list.size() > 0) {
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
                recyclerView.setLayoutManager(layoutManager);
                adapter3 = new CommonTypeSelectAdapter(3, getContext(), mInflater, list);
                recyclerView.setAdapter(adapter3);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike setArrow, this leaves isTagViewShow and the arrow icon alone and only sets the
     * visibilities.
     */
    private void hideSearchBar() {
        tag_view.setVisibility(View.GONE);
        fixedindicatorview.setVisibility(View.GONE);
        view_pager.setVisibility(View.VISIBLE);
    }


}
