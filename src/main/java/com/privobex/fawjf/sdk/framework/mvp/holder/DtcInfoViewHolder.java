/*
 * Fills one fault-code detail layout from a DtcInfosEntity. The constructor caches the views, and
 * setDtcInfo writes the text fields, putting the empty-prompt string in place of a null item or
 * empty values. The rank picks one of three icon and colour pairs through showDtcColorAndIcon. The
 * phenomenon and check containers are rebuilt on every bind: each entry gives a title line,
 * followed by image views loaded with Glide. Tapping an image hands its path to the repository
 * controller, if one is registered, and starts the repository$image route. Every bind reads
 * resources through $context(), so it must run once that context is available.
 */
package com.privobex.fawjf.sdk.framework.mvp.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.tools.DisplayUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.domain.DtcInfosEntity;

public class DtcInfoViewHolder extends ViewHolder {

    /**
     * 正式的 故障码 等级图标
     */
    private final int[] icons = { R.drawable.gjxq_ic_yb, R.drawable.gjxq_ic_yz, R.drawable.gjxq_ic_bj };
    public static final int LAYOUT_ID = R.layout.layout_dtc_info;
    /**
     * Parallel to icons: index 0 serves any rank other than "2" or "3", index 1 serves "2" and
     * index 2 serves "3".
     */
    private final String[] colors = { "#229BD8", "#FC4C28", "#F20303" };

    private TextView tvDtcLevel;
    private TextView tvDtc;
    private TextView tvDtcName;
    private TextView tvDtcType;
    private LinearLayout llDtcPhenomenon;
    private LinearLayout llDtcCheck;
    private TextView tvDtcWarning;

    private int color8888;//#888888
    /**
     * Passed to TextView.setTextSize(float), which reads the value as scaled pixels (sp).
     */
    private int textSize14 = 14;

    public DtcInfoViewHolder(View root) {
        super(root);

        tvDtcLevel = (TextView) root.findViewById(R.id.tv_dtc_level);
        tvDtc = (TextView) root.findViewById(R.id.tv_dtc);
        tvDtcName = (TextView) root.findViewById(R.id.tv_dtc_name);
        tvDtcType = (TextView) root.findViewById(R.id.tv_dtc_type);
        llDtcPhenomenon = (LinearLayout) root.findViewById(R.id.ll_dtc_phenomenon);
        llDtcCheck = (LinearLayout) root.findViewById(R.id.ll_dtc_check);
        tvDtcWarning = (TextView) root.findViewById(R.id.tv_dtc_warning);
        color8888 = Color.parseColor("#888888");

    }


    /**
     * Call this again for each new item: both containers are cleared before they are refilled, so
     * repeated binds never stack views.
     */
    public void setDtcInfo(DtcInfosEntity item) {
        Context context = $context();
        String emptyPrompt = context.getResources().getString(R.string.text_dtc_empty_tips);
        // A null item sets only text and containers; the level icon and text colours keep whatever
        // an earlier bind applied.
        if (item == null) {
            tvDtcLevel.setText(emptyPrompt);
            tvDtc.setText(emptyPrompt);
            tvDtcName.setText(emptyPrompt);
            tvDtcType.setText(emptyPrompt);
            tvDtcWarning.setText(emptyPrompt);
            llDtcPhenomenon.removeAllViews();
            llDtcPhenomenon.addView(createTextView(textSize14, color8888, emptyPrompt));
            llDtcCheck.removeAllViews();
            llDtcCheck.addView(createTextView(textSize14, color8888, emptyPrompt));
            return;
        }
        showDtcColorAndIcon(item.getRank());
        // The rank label is shown as returned, without the empty-prompt fallback the other fields
        // get.
        tvDtcLevel.setText(item.getRankString());
        tvDtc.setText(Check.isEmpty(item.getFCode()) ? emptyPrompt : item.getFCode());
        tvDtcName.setText(Check.isEmpty(item.getTitle()) ? emptyPrompt : item.getTitle());
        tvDtcType.setText(Check.isEmpty(item.getType()) ? emptyPrompt : item.getType());

        tvDtcWarning.setText(Check.isEmpty(item.getWarningMsg()) ? emptyPrompt : item.getWarningMsg());
        llDtcPhenomenon.removeAllViews();
        if (Check.isEmpty(item.getAJson())) {
            llDtcPhenomenon.addView(createTextView(textSize14, color8888, emptyPrompt));
        } else {
            for (DtcInfosEntity.FaultBean bean : item.getAJson()) {
                // Each entry adds its title first and then one image per usable URL; for example,
                // an entry with URLs "a.png" and "  " yields a title plus one image.
                llDtcPhenomenon.addView(createTextView(textSize14, color8888, bean.getFaultTitle()));
                if (!Check.isEmpty(bean.getImgList())) {
                    for (DtcInfosEntity.ImgListBean urlBlock : bean.getImgList()) {
                        String image = urlBlock.getImgur();
                        // Null, empty and whitespace-only URLs are skipped, so no image view is
                        // made for them.
                        if (null != image && image.trim().length() > 0) {
                            llDtcPhenomenon.addView(createImageView(context, image));
                        }
                    }
                }
            }
        }

        // Built the same way as the phenomenon list, but from getFindJson.
        llDtcCheck.removeAllViews();
        if (Check.isEmpty(item.getFindJson())) {
            llDtcCheck.addView(createTextView(textSize14, color8888, emptyPrompt));
        } else {
            for (DtcInfosEntity.FaultBean bean : item.getFindJson()) {
                llDtcCheck.addView(createTextView(textSize14, color8888, bean.getFaultTitle()));
                if (!Check.isEmpty(bean.getImgList())) {
                    for (DtcInfosEntity.ImgListBean urlBlock : bean.getImgList()) {
                        String image = urlBlock.getImgur();
                        if (null != image && image.trim().length() > 0) {
                            llDtcCheck.addView(createImageView(context, image));
                        }
                    }
                }
            }
        }
    }

    /**
     * 通过等级设置图标颜色和icon
     */
    private void showDtcColorAndIcon(String rank) {
        String level;
        // Mapping null or empty to "" is needed because a Java switch on a null String throws
        // NullPointerException; "" then falls to the default index 0 pair.
        if (Check.isEmpty(rank)) {
            level = "";
        } else {
            level = rank;
        }
        switch (level) {
            case "2":
                setIconLevelIcon(icons[1]);
                setTextColor(colors[1]);
                break;
            case "3":
                setIconLevelIcon(icons[2]);
                setTextColor(colors[2]);
                break;
            default:
                setIconLevelIcon(icons[0]);
                setTextColor(colors[0]);
                break;
        }
    }

    /**
     * 故障码等级icon
     */
    private void setIconLevelIcon(int resId) {
        // The drawable is placed to the left of the level label.
        Drawable drawable = $context().getResources().getDrawable(resId);
        if (drawable != null) {
            drawable.setBounds(drawable.getIntrinsicWidth() + 8, 0, 0, 0);
            tvDtcLevel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Only the level, code, name and type views take the rank colour; the warning text and the
     * list entries keep their own colours.
     */
    private void setTextColor(String color) {
        tvDtcLevel.setTextColor(Color.parseColor(color));
        tvDtc.setTextColor(Color.parseColor(color));
        tvDtcName.setTextColor(Color.parseColor(color));
        tvDtcType.setTextColor(Color.parseColor(color));
    }


    /**
     * Each image sits in a fixed 200 × 100 dp box, and FIT_XY stretches it to that box whatever
     * its aspect ratio.
     */
    private ImageView createImageView(Context context, String image) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dip2px(context, 200),
                DisplayUtils.dip2px(context, 100)));
        Glide.with(context).load(image).into(iv);

        // The click sends the same path two ways: it is stored on the controller's model when
        // getController returns one, and it is also passed as the imagePath route parameter.
        iv.setOnClickListener(v -> {
            RmiRepositoryController controller =
                    (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
            if (controller != null) {
                controller.$model().setImagePath(image);
            }

            RouterWrapper.newBuilder(v.getContext())
                    .setRouterName("repository$image")
                    .setParams(RouterWrapper.ParameterBuilder.create()
                            .addParam("imagePath", image).build())
                    .build().start();
        });
        return iv;
    }

    /**
     * Text views take their context from $context() rather than from the caller, so the holder's
     * context must be ready.
     */
    private TextView createTextView(int textSize, int textColor, String content) {
        TextView textView = new TextView($context());
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setText(content);
        return textView;
    }
}
