/*
 * Binds each price-lookup entry to a list row: text fields get blank-safe values, the supplier
 * label is shown only when a supplier exists, and the picture is loaded through Glide with rounded
 * corners. convert runs once per bound row and hands the image view to loadUrl, which sizes the
 * corner radius with dip2px so it scales with screen density.
 */
package com.welvivik.fax.station.modules.spareparts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.spareparts.beans.LookPriceBean;
import com.welvivik.fax.station.utils.GlideRoundTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LookPriceAdapter extends BaseQuickAdapter<LookPriceBean.ListBean, BaseViewHolder> {
    public LookPriceAdapter(int layoutResId, List<LookPriceBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LookPriceBean.ListBean item) {
        // Each of the four fields falls back to an empty string when null or empty, so setText
        // never receives null.
        String spareName = TextUtils.isEmpty(item.getSpareName()) ? "" : item.getSpareName(); //备件名称
        String spareNo = TextUtils.isEmpty(item.getSpareNo()) ? "" : item.getSpareNo(); //备件编码
        String provice = TextUtils.isEmpty(item.getProviceName()) ? "" : item.getProviceName(); //供应商
        String price = TextUtils.isEmpty(item.getSparePrice()) ? "" : item.getSparePrice(); //备件价格

        helper.setText(R.id.lp_item_name, spareName);
        helper.setText(R.id.lp_item_number, spareNo);
        // The supplier view is hidden, not just emptied, which also covers recycled rows that
        // still hold an earlier item's supplier text.
        if (!TextUtils.isEmpty(provice)) {
            helper.setText(R.id.lp_item_supplier, provice);
            helper.setVisible(R.id.lp_item_supplier, true);
        } else {
            helper.setVisible(R.id.lp_item_supplier, false);
        }
        helper.setText(R.id.lp_item_price, price);

        ImageView imgUrl = helper.getView(R.id.lp_item_image);
        // The same fallback drawable serves both as the error image and as the image for entries
        // without a URL.
        loadUrl(imgUrl, item.getImageUrl(), R.drawable.icon_spare_def);
    }


    /**
     * @param ivProduct      图片控件
     * @param imgUrl         图片地址
     * @param loadImgResails 图片加载错误时显示的图片资源 ID
     */
    private void loadUrl(ImageView ivProduct, String imgUrl, int loadImgResails) {
        GlideRoundTransform roundTransform = new GlideRoundTransform(getContext(), dip2px(getContext(), 5f));
        roundTransform.setNeedCorner(true, false, true, false);//左上右下

        // Requests skip Glide's memory cache but can still use the disk cache, and thumbnail(0.1f)
        // first shows a copy at a tenth of the size while the full image loads.
        if (!TextUtils.isEmpty(imgUrl)) {
            //设置url 和加载失败时显示的图片
            Glide.with(getContext()).load(imgUrl)
                    .error(loadImgResails).priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)//不使用缓存器  
                    .transform(roundTransform)
                    .thumbnail(0.1f)
                    .into(ivProduct);//显示图片的控件  
        } else {
            // With no URL the fallback resource goes through the same request chain, so the
            // placeholder gets the same corners and cache settings as a real image.
            Glide.with(getContext()).load(loadImgResails)
                    .error(loadImgResails).priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)//不使用缓存器
                    .transform(roundTransform) // 转换器  
                    .thumbnail(0.1f)
                    .into(ivProduct);
        }

    }

    public static int dip2px(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 5 dp
        // at density 1.5 is 7.5, plus 0.5 gives 8.
        return (int) (dip * scale + 0.5f);
    }
}
