/*
 * Shows the language list and handles a tap on it. A tap moves the check mark, stores the choice
 * in LanguageConfig, applies it with LanguageManager and posts a LanguageUpdateEvent. The screen
 * then returns RESULT_OK and closes. initCreate sets the layout first, then finds the views, then
 * attaches the adapter, because initData needs the list view found in initView.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.language;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseActivity;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageInfo;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

import java.util.List;
import java.util.Locale;

public class LanguageSettingsActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private ListView mLanguageListView;
    private List<LanguageInfo> mLanguageList = null;
    private LanguageAdapter mLanguageAdapter = null;


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_language_settings);

        this.initView();
        this.initData();
    }

    private void initView() {
        this.mTitleBar = (TitleBar) this.findViewById(R.id.title_bar);
        this.mLanguageListView = (ListView) findViewById(R.id.language_listView);

        // One text color for title, subtitle, navigation and action text.
        int contentColor = this.getResources().getColor(R.color.theme_color_text_default_material_dark);

        this.mTitleBar.setTitleColor(contentColor);
        this.mTitleBar.setSubTitleColor(contentColor);
        this.mTitleBar.setNavigationTextColor(contentColor);
        this.mTitleBar.setActionTextColor(contentColor);

        this.mTitleBar.setNavigationIcon(R.drawable.nav_back);
        // The back icon behaves like the system back button.
        this.mTitleBar.setNavigationClickListener(view -> LanguageSettingsActivity.this.onBackPressed());

        this.mTitleBar.setTitle(R.string.app_name);
        this.mTitleBar.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        this.mLanguageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LanguageSettingsActivity.this.onLanguageItemClick(position);
            }
        });
    }

    private void initData() {
        // The same list feeds the adapter, so a click position indexes both the rows and
        // mLanguageList.
        this.mLanguageList = LanguageManager.initLanguageData(this);
        this.mLanguageAdapter = new LanguageAdapter(this, this.mLanguageList);
        this.mLanguageListView.setAdapter(mLanguageAdapter);
    }


    private void onLanguageItemClick(int position) {
        if (this.mLanguageList != null) {
            LanguageInfo language = this.mLanguageList.get(position);
            if (mLanguageAdapter != null && language != null) {

                // Row 0 uses the marker strings that LanguageAdapter checks for, so its check mark
                // moves to the default row.
                if (position == 0) {
                    mLanguageAdapter.setCurrentLang("language_default");
                    mLanguageAdapter.setCurrentCoun("country_default");
                } else {
                    mLanguageAdapter.setCurrentLang(language.getLanguage());
                    mLanguageAdapter.setCurrentCoun(language.getCountry());
                }
                mLanguageAdapter.notifyDataSetChanged();
            }
            // The default row is passed as null so selectLanguage can derive the system locale.
            if (position == 0) {
                this.selectLanguage(null);
            } else {
                this.selectLanguage(language);
            }
        }
    }

    private void selectLanguage(LanguageInfo selectedLanguage) {
        LanguageConfig languageConfig = LanguageConfig.newInstance(this);
        // Both stored values are cleared first; only an explicit choice writes them back, so
        // picking row 0 leaves them cleared.
        languageConfig.setLanguageValue(null);
        languageConfig.setCountryValue(null);

        // For the default choice, both language and country come from the system's preferred
        // locale, as in zh/TW.
        if (selectedLanguage == null) {
            Locale systemPreferredLanguage = LanguageManager.getSystemPreferredLanguage();
            String language = systemPreferredLanguage.getLanguage();
            String country = systemPreferredLanguage.getCountry();
            selectedLanguage = new LanguageInfo(this, language, country);
        } else {
            languageConfig.setLanguageValue(selectedLanguage.getLanguage());
            languageConfig.setCountryValue(selectedLanguage.getCountry());
        }
        // Below N this updates this activity's Resources in place; the returned Context is not
        // kept.
        LanguageManager.configLanguage(this, selectedLanguage);

        // Posts a one-element array with the locale actually applied, which for the default row is
        // the system-derived one, not the marker entry.
        LanguageUpdateEvent.get().post(new LanguageInfo[]{selectedLanguage});
        this.setResult(RESULT_OK);
        this.finish();
    }
}
