/*
 * Shows a swipeable image pager with a caption line that reads like "2/5 caption", where the page
 * counter is drawn 1.5 times larger. Changing page stores the selected image path in the model of
 * the controller registered as repositoryController. It then rewrites the caption with the new
 * position. The caption text comes from the last setSize call, so setSize should run once before
 * paging for the caption to appear.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.holder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter.DefaultRepositoryItemDetailAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class RepositoryItemDetailViewHolder extends ViewHolder {
    public static int LAYOUT_ID = R.layout.fragment_repository_item_detail;

    public TextView repository_detail_content;

    public DefaultRepositoryItemDetailAdapter detailAdapter;

    /**
     * Last caption passed to setSize, reused on every page change.
     */
    private String text;

    public RepositoryItemDetailViewHolder(View itemView) {
        super(itemView);
        ViewPager detailVp = (ViewPager)itemView.findViewById(R.id.repository_item_detail_vp);
        repository_detail_content = (TextView)itemView.findViewById(R.id.repository_detail_content);

        detailVp.setAdapter(detailAdapter = new DefaultRepositoryItemDetailAdapter());
        detailVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //当新的页面被选中时调用
            @Override
            public void onPageSelected(int position) {
                // images is indexed by page position, so it must match what the pager shows.
                String path = detailAdapter.images.get(position);
                RmiRepositoryController controller = (RmiRepositoryController)ControllerSupportWrapper.getController("repositoryController");
                controller.$model().setImagePath(path);
                // Positions are 0-based and the counter is 1-based: page index 1 of 5 images shows
                // 2/5.
                setSize(text, position + 1, detailAdapter.images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setSize(String text, int curReadyPlayer, int allPlayerNum) {
        if (TextUtils.isEmpty(text)) {
            this.text = text;
        } else {
            this.text = text;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // With no images the counter reads 0/0, whatever curReadyPlayer is.
        if (allPlayerNum == 0) {
            stringBuilder.append("0/0");
        } else {
            stringBuilder.append(curReadyPlayer).append("/").append(allPlayerNum);
        }
        // Length of the counter alone, for example 3 for "2/5", so only the counter is enlarged. A
        // null text is appended as the word null.
        int length = stringBuilder.toString().length();
        stringBuilder.append(" ").append(text);
        SpannableString spannableString = new SpannableString(stringBuilder.toString());
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5F);
        spannableString.setSpan(sizeSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        repository_detail_content.setText(spannableString);
    }
}
