/*
 * Renders each row of the language picker and shows a check icon on the row that matches the
 * stored language and country, which both constructors read from LanguageConfig. Row 0 always
 * shows the default-language string instead of its item's name. It is marked only when the current
 * language is the marker "language_default". Other rows are marked by language code, and the
 * country also has to match only for "zh". The setters change the selection without redrawing, so
 * callers follow them with notifyDataSetChanged.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.language;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageInfo;

import java.util.List;

public class LanguageAdapter extends BaseListAdapter<LanguageInfo> {
    /**
     * Language code of the marked row, or the marker "language_default" for row 0; compared
     * ignoring case.
     */
    private String mCurrentLang;
    /**
     * Country of the marked row; bindView consults it only when the language is "zh".
     */
    private String mCurrentCoun;

    public LanguageAdapter(Context context) {
        super(context);

        LanguageConfig languageConfig = LanguageConfig.newInstance(context);
        mCurrentLang = languageConfig.getLanguageValue();
        mCurrentCoun = languageConfig.getCountryValue();
    }

    public LanguageAdapter(Context context, List<LanguageInfo> itemList) {
        super(context, itemList);

        LanguageConfig languageConfig = LanguageConfig.newInstance(context);
        mCurrentLang = languageConfig.getLanguageValue();
        mCurrentCoun = languageConfig.getCountryValue();
    }

    /**
     * Does not refresh the list by itself; LanguageSettingsActivity calls notifyDataSetChanged
     * after both setters.
     */
    public void setCurrentLang(String currentLang) {
        mCurrentLang = currentLang;
    }

    public void setCurrentCoun(String currentCoun) {
        mCurrentCoun = currentCoun;
    }

    /**
     * Finds the row's text and icon views by id; bindView builds a new holder on every call,
     * including for recycled rows.
     */
    private class ViewHolder {
        public final TextView contentTextView;
        public final ImageView iconImageView;
        protected final View mItemView;

        public ViewHolder(View itemView) {
            this.mItemView = itemView;
            this.contentTextView = (TextView) this.mItemView.findViewById(R.id.language_item_content);
            this.iconImageView = (ImageView) this.mItemView.findViewById(R.id.language_item_icon);
        }
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a new one is inflated only when none is passed, and with
        // no parent.
        if (convertView == null) {
            convertView = this.getInflater().inflate(R.layout.adapter_language_item, null);
        }

        LanguageAdapter.ViewHolder holder = new LanguageAdapter.ViewHolder(convertView);

        // The first row ignores its LanguageInfo and always stands for "follow the system".
        if (position == 0) {
            String content = this.getContext().getResources().getString(R.string.language_default);
            holder.contentTextView.setText(content);
            if ("language_default".equalsIgnoreCase(mCurrentLang)) {
                holder.iconImageView.setVisibility(View.VISIBLE);
            } else {
                holder.iconImageView.setVisibility(View.GONE);
            }
        } else {
            LanguageInfo language = this.getItem(position);
            // If the item is null, nothing is set, so a recycled row keeps its previous text and
            // icon.
            if (language != null) {
                holder.contentTextView.setText(language.getLanguageName());

                // Example: with current "zh"/"CN", the row zh/CN is checked and a zh/TW row would
                // not be; with current "en", any "en" row is checked whatever its country.
                if (mCurrentLang.equalsIgnoreCase(language.getLanguage())) {
                    //判断国家是否一样
                    if ("zh".equalsIgnoreCase(language.getLanguage())) {
                        if (mCurrentCoun.equalsIgnoreCase(language.getCountry())) {
                            holder.iconImageView.setVisibility(View.VISIBLE);
                        } else {
                            holder.iconImageView.setVisibility(View.GONE);
                        }
                    } else {
                        holder.iconImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.iconImageView.setVisibility(View.GONE);
                }

            }
        }
        return convertView;
    }

}
