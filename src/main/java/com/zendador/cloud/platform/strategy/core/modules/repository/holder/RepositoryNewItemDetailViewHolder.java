/*
 * Holds the views of a knowledge entry's detail page and manages a pop-up that names the entry's
 * file. The pop-up reads the opened entry from the model of the controller registered as
 * repositoryNewController, so that model must be filled before showDetailPopWin runs. popupWindow
 * is the only state: it is set when the pop-up is built and cleared on dismiss or by
 * closePopupWin.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.holder;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * The detail of a new knowledge entry: its PDF or its image, and a pop-up with the entry's file.
 */
public class RepositoryNewItemDetailViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_repository_new_item_detail;

    /**
     * Both views are looked up by id once in the constructor and are null if the layout lacks
     * them.
     */
    public final PDFView pdfView;
    public final ImageView ivRepositoryDetailImg;
    /**
     * The open detail pop-up, null while it is closed.
     */
    public PopupWindow popupWindow;

    public RepositoryNewItemDetailViewHolder(View view) {
        super(view);
        pdfView = view.findViewById(R.id.pdf_view);
        ivRepositoryDetailImg = view.findViewById(R.id.iv_repository_detail_img);
    }

    /**
     * Builds the pop-up that names the entry's file; the caller shows it.
     */
    public PopupWindow showDetailPopWin(FragmentActivity activity) {
        // Casts the looked-up controller to RmiRepositoryNewController; the detail may be null
        // when no entry has been opened, which the text line below handles.
        KnowledgeDetailData detail = ((RmiRepositoryNewController) ControllerSupportWrapper
                .getController("repositoryNewController")).$model().getKnowledgeDetailData();
        TextView content = new TextView(activity);
        // Converts 16dp to pixels for the screen density; at density 2.0, for example, this gives
        // 32px on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        content.setPadding(padding, padding, padding, padding);
        content.setTextColor(Color.DKGRAY);
        // A missing detail or a missing file name shows empty text instead of failing.
        content.setText(detail == null || detail.getFileName() == null ? "" : detail.getFileName());
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Touches outside the pop-up dismiss it, which runs the listener below.
        popupWindow.setOutsideTouchable(true);
        // Clears the field on any dismissal, so closePopupWin and later checks see null.
        popupWindow.setOnDismissListener(() -> popupWindow = null);
        return popupWindow;
    }

    public void closePopupWin() {
        if (popupWindow != null) {
            // dismiss also fires the dismiss listener, which sets the field to null as well; the
            // line after it makes that certain.
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
