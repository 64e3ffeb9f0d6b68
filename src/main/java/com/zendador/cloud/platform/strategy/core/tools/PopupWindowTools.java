/*
 * Builds anchored list popups for fault-code actions and computes screen positions for custom
 * popups. The two factories return configured but unshown ListPopupWindows. Their item clicks post
 * a DtcInfoEvent carrying the chosen DtcType and then dismiss the popup. calculatePopWindowPos is
 * independent and only measures views.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.appcompat.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;

import com.evvania.base.util.ScreenUtils;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.DisplayUtils;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcOperationListAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcTypeListAdapter;

public class PopupWindowTools {

    public static ListPopupWindow generateDtcTypePopupWindow(View anchorView, DefaultDtcTypeListAdapter adapter) {
        ListPopupWindow popupWindow = new ListPopupWindow(anchorView.getContext());

        popupWindow.setAdapter(adapter);
        // Every row posts a read event for its own type; nothing in this popup posts a clear.
        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            DtcType item = adapter.getItem(position);
            DtcInfoEvent.readDtcInfo().post(item);
            popupWindow.dismiss();
        });

        popupWindow.setAnchorView(anchorView);
        popupWindow.setHorizontalOffset(0);
        popupWindow.setVerticalOffset(0);
        popupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setModal(true);

        return popupWindow;
    }

    public static ListPopupWindow generateDtcOperationPopupWindow(View anchorView, DefaultDtcOperationListAdapter adapter) {
        ListPopupWindow popupWindow = new ListPopupWindow(anchorView.getContext());

        popupWindow.setAdapter(adapter);
        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            DtcType item = adapter.getItem(position);

            // Only the first row reads; every other row posts a clear event, so the adapter's row
            // order decides which action each row performs.
            if (position == 0) {
                DtcInfoEvent.readDtcInfo().post(item);
            } else {
                DtcInfoEvent.clearDtcInfo().post(item);
            }

            popupWindow.dismiss();
        });

        // Width scales with an 18sp text size in pixels: if sp2px returns 54, a list containing
        // DtcType.E gets 864 px and any other list gets 216 px.
        int textSize = DisplayUtils.sp2px(anchorView.getContext(), 18);
        if (adapter.getList().contains(DtcType.E)) {
            popupWindow.setWidth(textSize * 16);
        } else {
            popupWindow.setWidth(textSize * 4);
        }
        popupWindow.setAnchorView(anchorView);
        popupWindow.setHorizontalOffset(0);
        popupWindow.setVerticalOffset(0);
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setModal(true);
        popupWindow.setDropDownGravity(Gravity.RIGHT);

        // A transparent background leaves any visible frame to the adapter's row views.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    /**
     * Returns {x, y} in screen coordinates; x always right-aligns the content with the screen
     * edge, and only y depends on the branch.
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // Measuring with an unspecified spec lets the content take its natural size, which must be
        // known before comparing it with the space below.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}
