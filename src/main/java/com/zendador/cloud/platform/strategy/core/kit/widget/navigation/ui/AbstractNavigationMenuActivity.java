/*
 * Sets up a drawer screen and fills its menu list from rows the subclass supplies. initCreate sets
 * the layout, looks up every view, wires the menu button to open the drawer, and only then calls
 * onInit, so the fluent setters work there; footer setters called before initCreate would find
 * null views. build turns the stored rows into adapter items, then installs MenuAdapter and a
 * click handler. Rows set after build appear only when build is called again. Menu rows, footers
 * and the back key each close the drawer before doing anything else.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseCompatActivity;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.adapter.NavigationMenuAdapterItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.interfaces.OnItemClickListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a navigation drawer: a header with the user's name and mail, the menu rows and
 * two footer entries, and the screen's content beside it. onInit runs once the layout is set;
 * there the subclass calls with, setNavigationMenuItems, the footer setters and build.
 */
public abstract class AbstractNavigationMenuActivity extends BaseCompatActivity {

    /**
     * Filled in by initCreate; subclasses write the user's name and mail into these from onInit
     * onward.
     */
    protected TextView userName;
    protected TextView userEmail;

    private DrawerLayout mDrawerLayout;
    private View mDrawerView;
    private View mUserInfoLayout;
    private ListView mMenuListView;
    private View mFooterItem;
    private View mFooterSecondItem;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts empty, so build with no rows set shows an empty list; setNavigationMenuItems replaces
     * this reference rather than adding to it.
     */
    private List<NavigationMenuItem> mMenuItems = new ArrayList<>();

    /**
     * Called after the layout is set, with the state the screen was created with.
     */
    public abstract void onInit(Bundle savedInstanceState);

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        // The base class runs its own setup before this screen's layout is set.
        super.initCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they all return null.
        setContentView(R.layout.activity_navigation_menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerView = findViewById(R.id.navigation_drawer);
        mUserInfoLayout = findViewById(R.id.navigation_user_info);
        userName = findViewById(R.id.navigation_user_name);
        userEmail = findViewById(R.id.navigation_user_email);
        mMenuListView = findViewById(R.id.navigation_menu_list);
        mFooterItem = findViewById(R.id.navigation_footer_item);
        mFooterSecondItem = findViewById(R.id.navigation_footer_second_item);
        findViewById(R.id.navigation_menu_button).setOnClickListener(v -> openDrawer());
        // Called last so the subclass finds every view above already looked up.
        onInit(savedInstanceState);
    }

    /**
     * Sets who hears the menu clicks; the theme style is kept for subclasses that have one.
     */
    public AbstractNavigationMenuActivity with(OnItemClickListener listener, int themeStyle) {
        this.mOnItemClickListener = listener;
        return this;
    }

    public AbstractNavigationMenuActivity setNavigationMenuItems(List<NavigationMenuItem> menuItems) {
        // Null becomes an empty list, so build never has to handle null.
        this.mMenuItems = menuItems == null ? new ArrayList<>() : menuItems;
        return this;
    }

    public AbstractNavigationMenuActivity footerItem(int titleResId, int iconResId) {
        bindFooter(mFooterItem, titleResId, iconResId);
        return this;
    }

    public AbstractNavigationMenuActivity setOnClickFooter(View.OnClickListener listener) {
        // Each call replaces the footer's previous listener; the drawer starts closing before the
        // listener runs, for example before it opens another screen.
        mFooterItem.setOnClickListener(v -> {
            closeDrawer();
            listener.onClick(v);
        });
        return this;
    }

    public AbstractNavigationMenuActivity footerSecondItem(int titleResId, int iconResId) {
        bindFooter(mFooterSecondItem, titleResId, iconResId);
        return this;
    }

    public AbstractNavigationMenuActivity setOnClickFooterSecond(View.OnClickListener listener) {
        mFooterSecondItem.setOnClickListener(v -> {
            closeDrawer();
            listener.onClick(v);
        });
        return this;
    }

    /**
     * A click on the user header runs the listener; null makes the header not clickable.
     */
    public void setOnClickUser(View.OnClickListener listener) {
        // setOnClickListener(null) does not turn clickability off on a View, so the next line sets
        // it explicitly both ways.
        mUserInfoLayout.setOnClickListener(listener);
        mUserInfoLayout.setClickable(listener != null);
    }

    /**
     * Shows the menu rows that were set; a click closes the drawer and tells the listener the
     * row's position.
     */
    public void build() {
        // Passes 0 as the selected colour and false for removeSelector. The adapter and the click
        // handler both index this converted list, so a clicked position always matches a drawn
        // row.
        List<NavigationMenuAdapterItem> adapterItems = NavigationMenuAdapterItemConverter
                .getNavigationMenuAdapterItems(this, mMenuItems, 0, false);
        mMenuListView.setAdapter(new MenuAdapter(this, adapterItems));
        mMenuListView.setOnItemClickListener((parent, view, position, id) -> {
            // Headers and separators neither close the drawer nor reach the listener.
            if (adapterItems.get(position).header) {
                return;
            }
            closeDrawer();
            if (mOnItemClickListener != null) {
                // The position counts every adapter row, headers included. For example, with rows
                // separator, Home, Settings, a click on Settings gives 2.
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Shows the fragment as the screen's content.
     */
    public void replaceFragment(Fragment fragment) {
        // A null fragment is ignored and the current content stays.
        if (fragment == null) {
            return;
        }
        // commitAllowingStateLoss does not throw after the activity state has been saved, but the
        // change may be lost if the activity is recreated from that state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.navigation_content, fragment)
                .commitAllowingStateLoss();
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press; only a press with the drawer shut reaches the
        // normal back handling.
        if (mDrawerLayout != null && mDrawerView != null && mDrawerLayout.isDrawerOpen(mDrawerView)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    private void bindFooter(View footer, int titleResId, int iconResId) {
        // Made visible whatever the layout set, so calling a footer setter is what shows that
        // footer; both ids must name real resources.
        footer.setVisibility(View.VISIBLE);
        TextView title = footer.findViewById(R.id.navigation_footer_title);
        ImageView icon = footer.findViewById(R.id.navigation_footer_icon);
        title.setText(titleResId);
        icon.setImageResource(iconResId);
    }

    /**
     * Rows built in code: a header (a line, with its name when it has one) or an icon and a name
     * with an optional counter.
     */
    private static class MenuAdapter extends BaseAdapter {
        private final Context context;
        private final List<NavigationMenuAdapterItem> items;

        MenuAdapter(Context context, List<NavigationMenuAdapterItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public NavigationMenuAdapterItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; rows carry no stable id of their own.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false for headers stops ListView from clicking or highlighting them.
            return !items.get(position).header;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is built on every call and convertView is never reused.
            NavigationMenuAdapterItem item = getItem(position);
            // dp truncates to whole pixels. For example, 16dp at density 1.5 gives 24px of padding
            // on each side.
            int padding = dp(16);
            if (item.header) {
                LinearLayout header = new LinearLayout(context);
                header.setOrientation(LinearLayout.VERTICAL);
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                header.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
                // Separators have an empty name, so they draw only the 1dp line; named headers add
                // a grey title under it.
                if (item.name != null && !item.name.isEmpty()) {
                    TextView title = new TextView(context);
                    title.setText(item.name);
                    title.setTextColor(Color.GRAY);
                    title.setPadding(padding, dp(8), padding, dp(8));
                    header.addView(title);
                }
                // Hidden rows still exist at their position; they are only set to GONE.
                header.setVisibility(item.visible ? View.VISIBLE : View.GONE);
                return header;
            }
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            // An icon of 0 means no drawable, so the name starts right after the row padding.
            if (item.icon != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(item.icon);
                row.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
            }
            TextView name = new TextView(context);
            name.setText(item.name);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(Color.parseColor("#212121"));
            name.setPadding(padding, 0, 0, 0);
            // Zero width with weight 1 lets the name take all remaining space, pushing the counter
            // to the right edge.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // A counter below 0 draws nothing, while 0 shows "0".
            if (item.counter >= 0) {
                TextView counter = new TextView(context);
                counter.setText(String.valueOf(item.counter));
                counter.setTextColor(Color.GRAY);
                row.addView(counter);
            }
            row.setVisibility(item.visible ? View.VISIBLE : View.GONE);
            return row;
        }

        private int dp(float value) {
            // Converts dp to pixels and drops the fraction, for example 1dp at density 2.625 gives
            // 2.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }
    }
}
