/*
 * Keeps an unmodifiable snapshot of menu items and lazily builds a single ListPopupWindow from it
 * through PopupWindowFactory.Builder. Any change to the items replaces the snapshot and drops the
 * cached window, so the next show rebuilds it. show toggles the window: it dismisses it if open
 * and shows it otherwise. A click looks up the item at the clicked position and runs its action,
 * printing any exception instead of throwing it.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import com.zendador.cloud.platform.sdk.core.bridge.ObjectHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.PopupWindowFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PopMenuWrapper {

    public static PopMenuWrapper create(Context context) {
        // Rejects a null context here, before the adapter ever needs it.
        ObjectHelper.requireNonNull(context, "context cannot null !");

        return new PopMenuWrapper(context);
    }

    private Context mContext;
    private List<PopMenuItem> mMenuItems = Collections.emptyList();

    /**
     * Cached window. Null means it must be rebuilt on the next show.
     */
    private ListPopupWindow mWindow;

    protected PopMenuWrapper(Context context) {
        mContext = context;
    }

    public List<PopMenuItem> getMenuItems() {
        return mMenuItems;
    }

    public void setMenuItems(List<PopMenuItem> menuItems) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        // Copying and wrapping means later changes to the caller's list do not reach the menu, and
        // getMenuItems callers cannot modify it.
        mMenuItems = Collections.unmodifiableList(new ArrayList<>(menuItems));
        mWindow = null;
    }

    public void addMenuItem(PopMenuItem menuItem) {
        addMenuItems(Arrays.asList(menuItem));
    }

    public void addMenuItems(List<PopMenuItem> menuItems) {
        // A null or empty argument goes straight to setMenuItems and clears the menu. With three
        // items, addMenuItems of an empty list leaves zero.
        if (menuItems == null || menuItems.size() == 0) {
            setMenuItems(menuItems);
        } else {
            // Appends by building a fresh combined list: old items first, then the new ones.
            int capacity = mMenuItems.size() + menuItems.size();
            List<PopMenuItem> popMenuItems = new ArrayList<>(capacity);
            popMenuItems.addAll(mMenuItems);
            popMenuItems.addAll(menuItems);
            setMenuItems(popMenuItems);
        }
    }

    public void show(View anchorView) {
        show(anchorView, true);
    }

    public void showForTitle(View anchorView) {
        show(anchorView, false);
    }

    /**
     * isAnchorMenu selects the menu or title style, but it only takes effect when the window is
     * built. A cached window keeps its first style and anchor, so show(a) followed by
     * showForTitle(b) toggles the same menu-style window at a.
     */
    public void show(View anchorView, boolean isAnchorMenu) {
        if (mWindow == null) {
            PopupWindowFactory.Builder builder = PopupWindowFactory.Builder.create(anchorView)
                    .setPopMenuItems(getMenuItems())
                    .setAdapter(new PopMenuAdapter(mContext))
                    .setClickListener((parent, view, position, id) -> {
                        try {
                            // Positions match getMenuItems because the window is rebuilt whenever
                            // the items change.
                            PopMenuItem popMenuItem = getMenuItems().get(position);
                            if (popMenuItem.getAction() != null) {
                                popMenuItem.getAction().accept(popMenuItem);
                            }
                        } catch (Exception e) {
                            // Catching here lets the title-style window still dismiss after its
                            // listener returns.
                            e.printStackTrace();
                        }
                    });
            if (isAnchorMenu) {
                mWindow = builder.createPopupWindowForMenu();
            } else {
                mWindow = builder.createPopupWindowForTitle();
            }
        }
        // Calling show twice opens the window and then closes it.
        if (mWindow.isShowing()) {
            mWindow.dismiss();
        } else {
            mWindow.show();
        }
    }
}
