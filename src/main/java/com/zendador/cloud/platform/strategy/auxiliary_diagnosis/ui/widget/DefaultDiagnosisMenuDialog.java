/*
 * Shows a full-width dialog pinned to the bottom of the screen with a four-column grid of menu
 * items. Tapping an item closes the dialog and then hands the item to the listener set through
 * setOnItemOnClickListener. The adapter is only created in onViewCreated, so updateMenuList relies
 * on that having run first; otherwise adapter is still null.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDiagnosisMenuEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.ui.adapters.DefaultDiagnosisMenuAdapter;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.widget.dialog.BaseAppCompatDialog;

import java.util.List;

public class DefaultDiagnosisMenuDialog extends BaseAppCompatDialog {

    public RecyclerView menuRecyclerView;
    public ImageView imageView;
    public DefaultDiagnosisMenuAdapter adapter;
    /**
     * May stay null, in which case a tap only closes the dialog.
     */
    protected OnItemClickListener onItemOnClickListener;

    public DefaultDiagnosisMenuDialog(@NonNull Context context) {
        super(context);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The attributes object is edited in place and only takes effect once it is passed back
        // through setAttributes below.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.view_diagnosis_menu;
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        menuRecyclerView = (RecyclerView) contentView.findViewById(R.id.menu_recycleView);
        imageView = (ImageView) contentView.findViewById(R.id.close_imageButton);
        imageView.setOnClickListener(v -> dismiss());
        adapter = new DefaultDiagnosisMenuAdapter();
        menuRecyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
        menuRecyclerView.setAdapter(adapter);
        // The dialog is dismissed before the outside listener runs, and a missing listener is
        // skipped without error.
        adapter.setOnItemClickListener(item -> {
            DefaultDiagnosisMenuDialog.this.dismiss();
            if(onItemOnClickListener != null){
                onItemOnClickListener.onItemClick(item);
            }
        });

    }

    /**
     * 更新数据
     */
    public void updateMenuList(List<MenuInfo<DefaultDiagnosisMenuEntity>> menuList) {
        // The list is passed straight to the adapter, which decides how it merges with items
        // already shown.
        adapter.addMenuList(menuList);
    }

    public void setOnItemOnClickListener(OnItemClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(MenuInfo<DefaultDiagnosisMenuEntity> data);
    }
}
