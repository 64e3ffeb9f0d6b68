/*
 * Turns a language and country code into a locale and stores that locale's name, as written in the
 * locale's own language, computed once at construction.
 */
package com.zendador.cloud.platform.strategy.core.kit.common.language.config;

import android.content.Context;

import java.util.Locale;

/**
 * A language (and country) the app can show, with its name in that language.
 */
public class LanguageInfo {

    private final String language;
    private final String country;
    private final String languageName;

    public LanguageInfo(Context context, String language) {
        this(context, language, "");
    }

    public LanguageInfo(Context context, String language, String country) {
        // Null becomes "" because the Locale constructor rejects null arguments.
        this.language = language == null ? "" : language;
        this.country = country == null ? "" : country;
        Locale locale = new Locale(this.language, this.country);
        // The locale names itself, so fr with FR gives "français (France)" and each entry reads in
        // its own language.
        this.languageName = locale.getDisplayName(locale);
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguageName() {
        return languageName;
    }
}
