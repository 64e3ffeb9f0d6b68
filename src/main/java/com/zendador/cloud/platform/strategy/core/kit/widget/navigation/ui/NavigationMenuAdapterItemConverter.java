/*
 * Turns navigation menu data into a list of adapter items, either from per-position collections in
 * a Navigation object or from a list of NavigationMenuItem objects. Both paths walk the entries in
 * order, check each one and build one adapter item per position, so the result has the same size
 * and order as the input. Failures are thrown as RuntimeException with a message from string
 * resources: a null or empty input, a header with an icon above zero, or a non-header with a null
 * or blank name.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.navigation.ui;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.adapter.NavigationMenuAdapterItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.Navigation;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenuAdapterItemConverter {

    /**
     * Reads position i from each collection on Navigation. The size of nameItem sets the count,
     * and the optional collections fall back to defaults when null: icon 0, not a header, count -1
     * and not hidden. colorSelected and removeSelector are shared by every item.
     */
    public static List<NavigationMenuAdapterItem> getNavigationMenuAdapterItems(
            Context context, Navigation navigation) {

        List<NavigationMenuAdapterItem> adapterList = new ArrayList<NavigationMenuAdapterItem>();

        if (navigation.nameItem != null && navigation.nameItem.size() != 0) {
            for (int i = 0; i < navigation.nameItem.size(); i++) {

                String nameItem = navigation.nameItem.get(i);
                int iconItem = 0;

                if (navigation.iconItem != null) {
                    iconItem = navigation.iconItem.get(i);
                }

                boolean headerItem = false;

                if (navigation.headerItem != null) {
                    if (navigation.headerItem.contains(i)) {
                        headerItem = true;
                    }
                }

                int countItem = -1;
                if (navigation.countItem != null) {
                    // get is given -1 as its fallback, the same value used when the whole count
                    // collection is null.
                    countItem = navigation.countItem.get(i, -1);
                }

                boolean hideItem = false;
                if (navigation.hideItem != null) {
                    hideItem = navigation.hideItem.contains(i);
                }

                // Checked before the name rules, so a header with an icon fails here even when its
                // name is fine.
                if (headerItem && iconItem > 0) {//标题栏不可以有图标
                    throw new RuntimeException(context.getString(R.string.navigation_menu_value_icon_should_be_0));
                }

                String finalNameItem = "";
                int finalIconItem = iconItem;
                boolean finalHeaderItem = headerItem;
                int finalCountItem = countItem;

                if (!headerItem) {
                    // The position is appended to the message, so a blank name at index 3 throws
                    // the resource text followed by 3. A name of only spaces counts as blank, but
                    // a valid name is kept untrimmed.
                    if (nameItem == null){//菜单项名称不可以是null
                        throw new RuntimeException(context.getString(
                                R.string.navigation_menu_enter_item_name_position) + i);
                    } else {
                        if (nameItem.trim().equals("")){
                            throw new RuntimeException(context.getString(
                                    R.string.navigation_menu_enter_item_name_position) + i);

                        } else {
                            finalNameItem = nameItem;
                        }
                    }
                } else {
                    // Headers may have no title: null and whitespace-only names both become the
                    // empty string.
                    if (nameItem == null) {//标题可以是null
                        nameItem = "";
                    }
                    if (nameItem.trim().equals("")) {
                        finalNameItem = "";
                    } else {
                        finalNameItem = nameItem;
                    }
                }

                // Visibility is the inverse of the hide flag.
                NavigationMenuAdapterItem navigationMenuAdapterItem =
                        new NavigationMenuAdapterItem(finalNameItem,
                                finalIconItem,
                                finalHeaderItem,
                                finalCountItem,
                                navigation.colorSelected,
                                navigation.removeSelector,
                                !hideItem);

                adapterList.add(navigationMenuAdapterItem);
            }
        } else {
            throw new RuntimeException(context.getString(R.string.navigation_menu_list_null_or_empty));
        }

        return adapterList;
    }

    /**
     * Same rules as the other overload, but each field comes from the NavigationMenuItem at that
     * position, and the selection color and selector flag are supplied by the caller for every
     * item.
     */
    public static List<NavigationMenuAdapterItem> getNavigationMenuAdapterItems(
            Context context, List<NavigationMenuItem> listNavigationMenuItem,
            int colorSelected, boolean removeSelector) {

        List<NavigationMenuAdapterItem> adapterList = new ArrayList<NavigationMenuAdapterItem>();

        if (listNavigationMenuItem != null && listNavigationMenuItem.size() != 0) {
            for (int i = 0; i < listNavigationMenuItem.size(); i++) {

                String nameItem = listNavigationMenuItem.get(i).getName();
                int iconItem = listNavigationMenuItem.get(i).getIcon();
                boolean headerItem = listNavigationMenuItem.get(i).isHeader();
                int countItem = listNavigationMenuItem.get(i).getCounter();
                boolean hideItem = listNavigationMenuItem.get(i).isHide();

                if(headerItem && iconItem > 0){
                    throw new RuntimeException(context.getString(R.string.navigation_menu_value_icon_should_be_0));
                }

                if(!headerItem){
                    if(nameItem == null){
                        throw new RuntimeException(context.getString(R.string.navigation_menu_enter_item_name_position) + i);
                    } else {
                        if(nameItem.trim().equals("")){
                            throw new RuntimeException(context.getString(R.string.navigation_menu_enter_item_name_position) + i);
                        }
                    }
                } else {
                    // As above, header names that are null or only spaces are stored as the empty
                    // string; non-header names pass through unchanged once they are non-blank.
                    if(nameItem == null){
                        nameItem = "";
                    }
                    if(nameItem.trim().equals("")){
                        nameItem = "";
                    }
                }

                NavigationMenuAdapterItem navigationMenuAdapterItem =
                        new NavigationMenuAdapterItem(nameItem,
                                iconItem,
                                headerItem,
                                countItem,
                                colorSelected,
                                removeSelector,
                                !hideItem);

                adapterList.add(navigationMenuAdapterItem);
            }
        } else {
            throw new RuntimeException(context.getString(R.string.navigation_menu_list_null_or_empty));
        }

        return adapterList;
    }
}
