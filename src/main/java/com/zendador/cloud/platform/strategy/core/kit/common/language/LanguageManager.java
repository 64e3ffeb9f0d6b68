/*
 * Builds Contexts whose resources use a chosen locale, and supplies the fixed list of choices.
 * attachBaseContext reads the saved language and country from LanguageConfig. If either one holds
 * its default marker, it falls back to the system's preferred locale. Otherwise it uses the saved
 * pair. configLanguage then applies that locale to the context, and returns it wrapped in a
 * ContextThemeWrapper that pins the locale-carrying configuration.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import androidx.appcompat.view.ContextThemeWrapper;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语言管理工具类
 */
public class LanguageManager {
    /**
     * Request code for the language screen; isLanguageRequestCode tests a result's code against
     * it.
     */
    public static final int REQUEST_CODE = 4727;

    /**
     * 初始化默认语言
     *
     * @param context
     * @return
     */
    public static Context initDefaultLanguage(Context context) {
        // Only the language code of the preferred locale goes into the LanguageInfo; the country
        // read below is not passed on.
        Locale systemPreferredLanguage = getSystemPreferredLanguage();
        String language = systemPreferredLanguage.getLanguage();
        String country = systemPreferredLanguage.getCountry();
        LanguageInfo languageInfo = new LanguageInfo(context, language);
        return configLanguage(context, languageInfo);
    }

    public static Context attachBaseContext(Context context) {
        LanguageConfig languageConfig = LanguageConfig.newInstance(context);
        String language = languageConfig.getLanguageValue();
        String country = languageConfig.getCountryValue();
        // The language marker is matched case-sensitively and the country marker ignoring case;
        // either one alone selects the system default.
        if (language.equals("language_default") || country.equalsIgnoreCase("country_default")) {
            return initDefaultLanguage(context);
        } else {
            return configLanguage(context, new LanguageInfo(context, language, country));
        }
    }

    /**
     * 获取支持的语言数据
     *
     * @param context
     * @return
     */
    public static List<LanguageInfo> initLanguageData(Context context) {
        // Order matters: the adapter and the settings screen treat index 0 as the default entry by
        // position; "en" carries no country and "zh" carries "CN".
        List<LanguageInfo> languageList = new ArrayList<LanguageInfo>();
        languageList.add(new LanguageInfo(context, "language_default", "country_default"));
        languageList.add(new LanguageInfo(context, "en"));
        languageList.add(new LanguageInfo(context, "zh", "CN"));
        return languageList;
    }

    /**
     * 获取到首选语言
     *
     * @return
     */
    public static Locale getSystemPreferredLanguage() {
        // From Android N on, the first entry of the user's locale list; before that, the single
        // default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        }
        return Locale.getDefault();
    }

    /**
     * 配置语言
     *
     * @param context
     * @param savedLanguage
     */
    public static Context configLanguage(Context context, LanguageInfo savedLanguage) {
        Context updatedContext = null;
        // On N and later the original context is left alone and a new one is built; below N the
        // context's own Resources are changed in place and the same context is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updatedContext = createConfigurationContext(context, savedLanguage);
        } else {
            updateConfiguration(context, savedLanguage);
            updatedContext = context;
        }

        // 覆盖配置时保持当前语言配置
        Configuration configuration = updatedContext.getResources().getConfiguration();
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(updatedContext, R.style.Theme_AppCompat) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(configuration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        };
        return contextThemeWrapper;
    }

    /**
     * 更新当前语言
     * android sdk 24以下 使用
     *
     * @param context
     * @param lnSubInfo
     */
    private static void updateConfiguration(Context context, LanguageInfo lnSubInfo) {
        // Returns without doing anything if any argument or the resources are missing.
        if (context == null || lnSubInfo == null) {
            return;
        }
        Locale locale = new Locale(lnSubInfo.getLanguage(), lnSubInfo.getCountry());

        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        Configuration config = resources.getConfiguration();
        if (config != null) {
            // Before N the locale is set through the public locale field and pushed with
            // updateConfiguration, which needs the display metrics.
            config.locale = locale;
            DisplayMetrics dm = resources.getDisplayMetrics();
            if (dm != null) {
                resources.updateConfiguration(config, dm);
            }
        }
    }

    /**
     * 创建当前语言的Context
     * android sdk 24及其高版本 使用
     *
     * @param context
     * @param savedLanguage
     */
    private static Context createConfigurationContext(Context context, LanguageInfo savedLanguage) {
        Configuration configuration = context.getResources().getConfiguration();
        // A null LanguageInfo falls back to the system's preferred locale.
        Locale configLocale = savedLanguage == null ? getSystemPreferredLanguage() :
                new Locale(savedLanguage.getLanguage(), savedLanguage.getCountry());
        configuration.setLocale(configLocale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * 是否是更新语言请求
     *
     * @param requestCode
     * @return
     */
    public static boolean isLanguageRequestCode(int requestCode) {
        return REQUEST_CODE == requestCode;
    }
}
