/*
 * Binds one diagnostic trouble code item into a reusable list view. The constructor looks up every
 * child view once. setDtcInfoByApi fills the title, the rank and the description, then rebuilds
 * two containers. It adds a text row for each fault and an image for each non-blank URL, and
 * tapping an image opens it through the router. The freeze-frame section is shown or hidden
 * separately through setFreezeFrameInfos. The same holder can be bound again and again because
 * each container is cleared before it is filled.
 */
package com.privobex.fawjf.sdk.framework.mvp.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.FreezeFrameInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.XsetInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.DisplayUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.domain.DtcInfosEntity;
import com.privobex.fawjf.sdk.widget.DtcListInfoView;
import com.privobex.fawjf.sdk.widget.TitleItemView;

import java.util.List;

public class YqDtcItemViewHolder extends ViewHolder {
    public static final int LAYOUT_ID = R.layout.fragment_yq_dtc_item;
    private TextView tvTitle;
    private DtcListInfoView dtcFrameView;
    private TitleItemView tvDtcLevel;
    private TitleItemView dtcContent;
    private LinearLayout llDtcPhenomenon;
    private LinearLayout llDtcCheck;
    /**
     * Indexed by rank: rank strings "1" to "3" pick the entry with the same index, and index 0 is
     * the fallback. The entries are passed as strings to setValueTextColor, not parsed here.
     */
    private final String[] colors = {"#666666", "#229BD8", "#FC4C28", "#F20303"};
    /**
     * Parsed once in the constructor and reused as the colour of every generated text row, so
     * binding does not parse it again.
     */
    private int color8888;


    public YqDtcItemViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        dtcFrameView = itemView.findViewById(R.id.dtc_frame_view);
        tvDtcLevel = itemView.findViewById(R.id.dtc_item_form_level);
        dtcContent = itemView.findViewById(R.id.dtc_item_form_content);
        llDtcPhenomenon = itemView.findViewById(R.id.ll_dtc_phenomenon);
        llDtcCheck = itemView.findViewById(R.id.ll_dtc_check);
        color8888 = Color.parseColor("#888888");
    }

    /**
     * Fills the whole item from one entity, and a null entity shows the empty-tips string
     * everywhere it writes. Optional texts and lists fall back to the same string one by one, so a
     * partly filled entity still shows a placeholder in each section.
     */
    public void setDtcInfoByApi(DtcInfosEntity dtcItemInfo) {
        Context context = $context();
        Resources resources = context.getResources();
        if (dtcItemInfo == null) {
            tvDtcLevel.setValue(R.drawable.icon_gzdj, resources.getString(R.string.label_dtc_item_level), resources.getString(R.string.text_dtc_empty_tips));
            dtcContent.setValue(R.drawable.icon_gzms, resources.getString(R.string.label_dtc_item_content), resources.getString(R.string.text_dtc_empty_tips));
            // Clearing first matters because holders are recycled: without removeAllViews, each
            // bind would append rows under those of the previous item.
            llDtcPhenomenon.removeAllViews();
            llDtcPhenomenon.addView(createTextView(textSize14, color8888, resources.getString(R.string.text_dtc_empty_tips)));
            llDtcCheck.removeAllViews();
            llDtcCheck.addView(createTextView(textSize14, color8888, resources.getString(R.string.text_dtc_empty_tips)));
            return;
        }
        String combinationTitle = dtcItemInfo.getTitle();
        // A missing title becomes an empty string, so an FCode of "P0101" with a null title shows
        // as "P0101 ", with a trailing space.
        tvTitle.setText(String.format("%s %s", dtcItemInfo.getFCode(), combinationTitle == null ? "" : combinationTitle));
        // Colours the rank value text from the raw rank before the readable rank string is
        // written.
        showDtcColor(dtcItemInfo.getRank());
        String rankString = dtcItemInfo.getRankString();
        tvDtcLevel.setValue(R.drawable.icon_gzdj, resources.getString(R.string.label_dtc_item_level),
                Check.isEmpty(rankString) ? resources.getString(R.string.text_dtc_empty_tips) : rankString);
        String describe = dtcItemInfo.getDescribe();
        dtcContent.setValue(R.drawable.icon_gzms, resources.getString(R.string.label_dtc_item_content),
                Check.isEmpty(describe) ? resources.getString(R.string.text_dtc_empty_tips) : describe);
        llDtcPhenomenon.removeAllViews();
        List<DtcInfosEntity.FaultBean> aJson = dtcItemInfo.getAJson();
        // Each fault adds its title row, then one image per usable URL. For example, a fault whose
        // two image URLs are "a.png" and "  " adds one title row and one image.
        if (aJson != null && aJson.size() > 0) {
            for (DtcInfosEntity.FaultBean faultBean : aJson) {
                llDtcPhenomenon.addView(createTextView(textSize14, color8888, faultBean.getFaultTitle()));
                List<DtcInfosEntity.ImgListBean> imgList = faultBean.getImgList();
                if (imgList != null && imgList.size() > 0) {
                    for (DtcInfosEntity.ImgListBean imgListBean : imgList) {
                        String url = imgListBean.getImgur();
                        // URLs that are null or only whitespace are dropped, so no empty ImageView
                        // is added for them.
                        if (url != null && url.trim().length() > 0) {
                            llDtcPhenomenon.addView(createImageView(context, url));
                        }
                    }
                }
            }
        } else {
            // A null or empty list gives a single placeholder row, so the section never shows up
            // empty.
            llDtcPhenomenon.addView(createTextView(textSize14, color8888, resources.getString(R.string.text_dtc_empty_tips)));
        }
        // Same rebuild as the container above, but fed from getFindJson.
        llDtcCheck.removeAllViews();
        List<DtcInfosEntity.FaultBean> findJson = dtcItemInfo.getFindJson();
        if (findJson != null && findJson.size() > 0) {
            for (DtcInfosEntity.FaultBean faultBean : findJson) {
                llDtcCheck.addView(createTextView(textSize14, color8888, faultBean.getFaultTitle()));
                List<DtcInfosEntity.ImgListBean> imgList = faultBean.getImgList();
                if (imgList != null && imgList.size() > 0) {
                    for (DtcInfosEntity.ImgListBean imgListBean : imgList) {
                        String url = imgListBean.getImgur();
                        if (url != null && url.trim().length() > 0) {
                            llDtcCheck.addView(createImageView(context, url));
                        }
                    }
                }
            }
        } else {
            llDtcCheck.addView(createTextView(textSize14, color8888, resources.getString(R.string.text_dtc_empty_tips)));
        }
    }

    /**
     * Builds a fixed 200 by 100 dp image that FIT_XY stretches to fill, whatever the image's own
     * aspect ratio. Glide loads the URL into it asynchronously, so the view is returned before the
     * image arrives.
     */
    private ImageView createImageView(Context context, String url) {
        ImageView imgView = new ImageView(context);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 200),
                DisplayUtils.dip2px(context, 100));
        imgView.setLayoutParams(layoutParams);
        Glide.with(context).load(url).into(imgView);
        imgView.setOnClickListener(v -> {
            // The repository controller is looked up by name when the image is tapped and may be
            // null. In that case only the route below runs, and the path still reaches it as a
            // parameter.
            RmiRepositoryController controller = (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
            if (controller != null) {
                controller.$model().setImagePath(url);
            }
            // Opens the "repository$image" route and passes the same URL under the "imagePath"
            // key.
            RouterWrapper.newBuilder(v.getContext())
                    .setRouterName("repository$image")
                    .setParams(RouterWrapper.ParameterBuilder.create()
                            .addParam("imagePath", url)
                            .build())
                    .build()
                    .start();
        });
        return imgView;
    }

    /**
     * The single-argument setTextSize reads the size in sp, so 14 means 14sp. The view is created
     * from the holder's own context, not from a context passed in.
     */
    private TextView createTextView(int textSize, int textColor, String text) {
        TextView textView = new TextView($context());
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setText(text);
        return textView;
    }

    /**
     * Only the exact strings "1", "2" and "3" get their own colour. Null, empty or any other
     * value, such as "0" or "4", falls back to colors[0].
     */
    private void showDtcColor(String dtcItemStatus) {
        if (!Check.isEmpty(dtcItemStatus)) {
            switch (dtcItemStatus) {
                case "1":
                    tvDtcLevel.setValueTextColor(colors[1]);
                    break;
                case "2":
                    tvDtcLevel.setValueTextColor(colors[2]);
                    break;
                case "3":
                    tvDtcLevel.setValueTextColor(colors[3]);
                    break;
                default:
                    tvDtcLevel.setValueTextColor(colors[0]);
                    break;
            }
        } else {
            tvDtcLevel.setValueTextColor(colors[0]);
        }
    }

    private int textSize15 = 15;

    private int textSize14 = 14;


    public void setFreezeFrameTitle(String title) {
        dtcFrameView.setFreezeFrameTitle(R.drawable.icon_djz, title);
    }

    public void setXsetInfos(List<XsetInfoEntity> xsetInfos) {
    }

    /**
     * Only null hides the whole freeze-frame view. A non-null empty list keeps it visible and
     * passes the empty list on.
     */
    public void setFreezeFrameInfos(List<FreezeFrameInfoEntity> freezeFrameInfos) {
        if (freezeFrameInfos != null) {
            dtcFrameView.setVisibility(View.VISIBLE);
            dtcFrameView.setFreezeFrameInfos(freezeFrameInfos);
        } else {
            dtcFrameView.setVisibility(View.GONE);
        }
    }
}
