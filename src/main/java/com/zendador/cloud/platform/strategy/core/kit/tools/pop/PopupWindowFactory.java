/*
 * Builds androidx ListPopupWindow drop-downs anchored to a view, in a title style and a menu
 * style. Builder gathers the anchor, menu items, adapter and click listener, loads the items into
 * the adapter, then passes everything to a private factory method. The title style uses
 * MATCH_PARENT width. The menu style estimates its width from the longest item text and whether
 * any item has an icon, aligns right and has a transparent background. Both wrap the listener so a
 * click also dismisses the window, and both return the window unshown, so the caller must call
 * show().
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.tools.DisplayUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

import java.util.ArrayList;
import java.util.List;

public final class PopupWindowFactory<T> {

    public static class Builder {

        /**
         * Only way to get a Builder, since its constructor is private.
         */
        public static Builder create(View anchorView) {
            return new Builder(anchorView);
        }

        private AdapterView.OnItemClickListener clickListener;
        private BaseListAdapter<PopMenuItem> adapter;
        private List<PopMenuItem> menuItems;
        private View anchorView;

        private Builder(View anchorView) {
            this.anchorView = anchorView;
            // Starts with an empty mutable list so addPopMenuItem works without a prior
            // setPopMenuItems call.
            this.menuItems = new ArrayList<>();
        }

        public Builder setPopMenuItems(List<PopMenuItem> popMenuItems) {
            if (popMenuItems == null) {
                popMenuItems = new ArrayList<>();
            }
            // Keeps the caller's list reference rather than a copy, so later addPopMenuItem calls
            // write into that list.
            this.menuItems = popMenuItems;

            return this;
        }

        public Builder addPopMenuItem(PopMenuItem popMenuItem) {
            // Null items are silently ignored.
            if (popMenuItem != null) {
                menuItems.add(popMenuItem);
            }

            return this;
        }

        /**
         * Must be set before either create method, because both call setList on it without a null
         * check.
         */
        public Builder setAdapter(BaseListAdapter<PopMenuItem> adapter) {
            this.adapter = adapter;

            return this;
        }

        public Builder setClickListener(AdapterView.OnItemClickListener clickListener) {
            this.clickListener = clickListener;

            return this;
        }

        /**
         * Loads the items into the adapter first, so the window has rows as soon as it is shown.
         */
        public ListPopupWindow createPopupWindowForTitle() {
            PopupWindowFactory factory = new PopupWindowFactory();

            // 赋值数据
            adapter.setList(menuItems);

            return factory.createPopupWindowForTitle(anchorView, menuItems, adapter, clickListener);
        }

        /**
         * Same flow as the title variant, but with the width computed from the item contents.
         */
        public ListPopupWindow createPopupWindowForMenu() {
            PopupWindowFactory factory = new PopupWindowFactory();

            // 赋值数据
            adapter.setList(menuItems);

            return factory.createPopupWindowForMenu(anchorView, menuItems, adapter, clickListener);
        }
    }

    private PopupWindowFactory() {
    }

    private ListPopupWindow createPopupWindowForTitle(View anchorView, List<PopMenuItem> menuItems, BaseListAdapter<PopMenuItem> adapter, AdapterView.OnItemClickListener clickListener) {
        // 设置下拉框
        Context context = anchorView.getContext();
        ListPopupWindow window = new ListPopupWindow(context);
        window.setAdapter(adapter);
        // Forwards the click before dismissing, so the listener runs while the window is still
        // open.
        window.setOnItemClickListener((adapterView, view, position, id) -> {
            if (clickListener != null) {
                clickListener.onItemClick(adapterView, view, position, id);
            }
            window.dismiss();
        });
        // 需要在 show() 之前设置
        window.setAnchorView(anchorView);
        // Zero offsets place the list directly below the anchor's edge. Modal means the window
        // takes all touch and key input while it is open.
        window.setHorizontalOffset(0);
        window.setVerticalOffset(0);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setModal(true);

        return window;
    }

    private ListPopupWindow createPopupWindowForMenu(View anchorView, List<PopMenuItem> menuItems, BaseListAdapter<PopMenuItem> adapter, AdapterView.OnItemClickListener clickListener) {
        // 设置下拉框
        Context context = anchorView.getContext();
        ListPopupWindow window = new ListPopupWindow(context);
        window.setAdapter(adapter);
        // Unlike the title window, this one dismisses before forwarding the click.
        window.setOnItemClickListener((adapterView, view, position, id) -> {
            window.dismiss();
            if (clickListener != null) {
                clickListener.onItemClick(adapterView, view, position, id);
            }
        });
        // Treats every character as one 16sp square. If both helpers scale by 2, the longest
        // content "Delete" (6 chars) gives 32*6 + 64 = 256px, and an icon on any item adds another
        // 64 for 320px. An empty list gives just the 32dp padding.
        int textSize = DisplayUtils.sp2px(context, 16);
        int maxLength = 0;
        boolean hasIcon = false;
        for (PopMenuItem menuItem : menuItems) {
            // Requires non-null content on every item.
            int len = menuItem.getContent().length();
            if (len > maxLength) {
                maxLength = len;
            }
            // Any icon id other than -1 counts as having an icon. One such item is enough to widen
            // the whole window.
            if (menuItem.getIconId() != -1) {
                hasIcon = true;
            }
        }
        int width = textSize * maxLength + DisplayUtils.dip2px(context, 32);
        if (hasIcon) {
            width += DisplayUtils.dip2px(context, 32);
        }
        window.setWidth(width);

        // 需要在 show() 之前设置
        window.setAnchorView(anchorView);
        window.setHorizontalOffset(0);
        window.setVerticalOffset(0);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setModal(true);
        // Right gravity lines the drop-down up with the anchor's right edge instead of its left.
        window.setDropDownGravity(Gravity.RIGHT);
        // A transparent background leaves all visible styling to the item layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return window;
    }
}
