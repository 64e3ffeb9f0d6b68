/*
 * Overrides the base holder's selection dialog to show the choices in a list dialog whose height
 * is capped at half the screen. Picking an entry dismisses the dialog and passes the chosen string
 * to the consumer. The scrollbar is kept visible so a capped list shows that it scrolls.
 */
package com.privobex.fawjf.ids.framework.mvp.holder;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultVehicleEcuSwitchViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultEcuSelectItemAdapter;

import java.util.List;

public class VehicleEcuSwitchViewHolder extends DefaultVehicleEcuSwitchViewHolder {

    public VehicleEcuSwitchViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void showSelectDialog(int title, List<String> stringArray, ExecuteConsumer<String> consumer) {
        AlertDialogPlus alertDialogPlus = AlertDialogPlus.create($context())
                .setTitle(title)
                .setAdapter(new DefaultEcuSelectItemAdapter($context(), stringArray), (dialog, which) -> {
                    // Dismissed before the consumer runs. An exception from the consumer is only
                    // printed, so it does not propagate out of the click handler.
                    dialog.dismiss();
                    String address = stringArray.get(which);
                    try {
                        consumer.accept(address);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        // Shown first so the dialog's window and list view exist before they are resized below.
        alertDialogPlus.show();

        // 控制弹出框高度
        int height = $context().getResources().getDisplayMetrics().heightPixels / 2;

        AlertDialog alertDialog = (AlertDialog) alertDialogPlus.getDialog();
        // Full width, with the height left to the content and the list cap below.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = alertDialog.getListView();
        // Runs after every layout pass. When the list grows past the cap, its height is fixed to
        // the cap, e.g. a 1200-pixel list on that display is cut to 960 and scrolls.
        listView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (v.getHeight() > height) {//超出设定高度
                ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                layoutParams.height = height;
                listView.setLayoutParams(layoutParams);
            }
        });
        //滚动条不隐藏
        listView.setScrollbarFadingEnabled(false);
        // The version check guards setScrollBarFadeDuration, which exists only from API level 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //滚动条持续
            listView.setScrollBarFadeDuration(0);
        }
    }
}
