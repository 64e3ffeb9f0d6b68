package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * The language of the box's databases: its value names carbox_&lt;value&gt;.db.
 */
public enum Language {
    Chinese("cn"),
    English("en"),
    ;

    private final String value;

    Language(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Maps an app language value ("zh", "cn", "en", ...) to the box language; anything not Chinese
     * is English.
     */
    public static Language parse(String language) {
        if (language == null) return Chinese;
        String value = language.trim().toLowerCase();
        return value.startsWith("zh") || value.equals("cn") ? Chinese : English;
    }
}
