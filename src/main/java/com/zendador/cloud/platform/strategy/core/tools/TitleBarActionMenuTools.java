/*
 * Builds pop-up menu items for title bar actions such as read, write, import, export and view.
 * Each factory sets a localized label from string resources and then routes through
 * buildResultAction. That method installs a single action that runs every supplied consumer in
 * argument order when the item is triggered.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.Activity;
import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

public class TitleBarActionMenuTools {

    /**
     * Combines the varargs consumers into one action on the item and returns the same item. The
     * consumers are not called here, only when the item's action fires.
     */
    private static PopMenuItem<?> buildResultAction(PopMenuItem menuItem, ExecuteConsumer<PopMenuItem>... onActions) {
        menuItem.setAction((ExecuteConsumer<PopMenuItem>) view -> {
            // A caller can pass an explicit null array for the varargs, so a null check guards the
            // loop. With no consumers the action does nothing.
            if (onActions != null) {
                for (ExecuteConsumer<PopMenuItem> onAction : onActions) {
                    onAction.accept(view);
                }
            }
        });
        return menuItem;
    }


    public static PopMenuItem<?> createReadOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... onActions) {
        PopMenuItem itemMenu = new PopMenuItem<>();
        // Only the label resource differs between these factories. The wiring of the action is
        // shared.
        itemMenu.setContent(context.getResources().getString(R.string.more_menu_read));
        return buildResultAction(itemMenu, onActions);
    }

    public static PopMenuItem<?> createWriteOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... onActions) {
        PopMenuItem itemMenu = new PopMenuItem<>();
        itemMenu.setContent(context.getResources().getString(R.string.more_menu_write));
        return buildResultAction(itemMenu, onActions);
    }

    public static PopMenuItem<?> createImportOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... onActions) {
        PopMenuItem itemMenu = new PopMenuItem<>();
        itemMenu.setContent(context.getResources().getString(R.string.more_menu_import));
        return buildResultAction(itemMenu, onActions);
    }

    public static PopMenuItem<?> createExportOperationMenuItem(Context context, ExecuteConsumer<PopMenuItem>... onActions) {
        PopMenuItem itemMenu = new PopMenuItem<>();
        itemMenu.setContent(context.getResources().getString(R.string.more_menu_export));
        return buildResultAction(itemMenu, onActions);
    }

    public static PopMenuItem<?> createViewOperationMenuItem(Activity activity, final String fileName) {
        PopMenuItem itemMenu = new PopMenuItem<>();
        itemMenu.setContent(activity.getResources().getString(R.string.ini_info_menu_file));
        return buildResultAction(itemMenu, view -> {

        });
    }

}
