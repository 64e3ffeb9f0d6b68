/*
 * Describes one knowledge-base menu entry and derives what the UI needs from it: a web address
 * with query parameters, a display name and a bundled icon. Lazily derived values are cached back
 * into the fields: getUrl rewrites url, getConvertName fills name and getIconResId fills
 * iconResId, so repeated calls reuse the first result. url is read from the
 * instructionClassifyName JSON key, and iconResId is excluded from Gson.
 */
package com.privobex.fawjf.sdk.domain;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.ids.utils.WebUrlHelper;
import com.privobex.fawjf.sdk.R;

public class KnowledgeMenuEntity extends KnowledgeBaseEntity {

    /**
     * These are the index values that getConvertName maps to built-in names; other indexes keep a
     * null or server-sent name.
     */
    public final static int MENU_OPERATION = 0x01;
    public final static int MENU_MAINTAIN = 0x02;
    public final static int MENU_DTC = 0x03;
    public final static int MENU_SPECIAL = 0x04;

    private String name;

    private String iconId;

    private String iconUrl;

    @SerializedName("instructionClassifyId")
    private String classifyId;

    @SerializedName("orderNum")
    private int index;

    @SerializedName("instructionClassifyName")
    private String url;

    @GsonIgnore
    private int iconResId;

    private int display;
    private String display2Str;
    private int delete;

    public KnowledgeMenuEntity(int index) {
        this.index = index;
    }

    public KnowledgeMenuEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getUrl(int isHome, String vin, String userId) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http") || url.startsWith("https"))) {
            url = WebUrlHelper.getInstance().getWebUrl(WebUrlHelper.KNOWLEDGE);
        }
        // Only this first parameter picks its separator: "?" if the address has none yet,
        // otherwise "&". The later ones always append with "&".
        if (!url.contains("appType=")) {
            url = url + (url.contains("?") ? "&" : "?") + "appType=" + SdkDataHelper.get().getAppType();
        }
        if (!url.contains("isHome=")) {
            url = url + "&isHome=" + isHome;
        }
        if (!url.contains("vin=")) {
            url = url + "&vin=" + vin;
        }
        if (!url.contains("userId=")) {
            url = url + "&userId=" + userId;
        }
        // "userId=" also contains "id=", so match the parameter with its separator
        if (!url.contains("&id=") && !url.contains("?id=")) {
            url = url + "&id=" + getClassifyId();
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the server name when present. Otherwise, given a context, the name for indexes 1 to
     * 4 is loaded from resources and kept in name. Without a context, or for any other index, the
     * empty name is returned unchanged.
     */
    public String getConvertName(Context context) {
        if (TextUtils.isEmpty(name) && context != null) {
            if (index == MENU_OPERATION) {
                name = context.getString(R.string.knowledge_menu_operation);

            } else if (index == MENU_MAINTAIN) {
                name = context.getString(R.string.knowledge_menu_maintain);

            } else if (index == MENU_DTC) {
                name = context.getString(R.string.knowledge_menu_dtc);

            } else if (index == MENU_SPECIAL) {
                name = context.getString(R.string.knowledge_menu_special);
            }
        }
        return name;
    }

    public int getIconResId() {
        // 0 means not yet resolved. Indexes 1 to 15 pick their own icon and 16 falls to the last
        // branch. Any index outside 1 to 16 leaves 0, so the lookup repeats on each call and 0 is
        // returned.
        if (iconResId == 0) {
            if (index > 0 && index < 17) {
                if (index == 1) {
                    iconResId = R.drawable.zsk_icon_1;

                } else if (index == 2) {
                    iconResId = R.drawable.zsk_icon_2;

                } else if (index == 3) {
                    iconResId = R.drawable.zsk_icon_3;

                } else if (index == 4) {
                    iconResId = R.drawable.zsk_icon_4;

                } else if (index == 5) {
                    iconResId = R.drawable.zsk_icon_5;

                } else if (index == 6) {
                    iconResId = R.drawable.zsk_icon_6;

                } else if (index == 7) {
                    iconResId = R.drawable.zsk_icon_7;

                } else if (index == 8) {
                    iconResId = R.drawable.zsk_icon_8;

                } else if (index == 9) {
                    iconResId = R.drawable.zsk_icon_9;

                } else if (index == 10) {
                    iconResId = R.drawable.zsk_icon_10;

                } else if (index == 11) {
                    iconResId = R.drawable.zsk_icon_11;

                } else if (index == 12) {
                    iconResId = R.drawable.zsk_icon_12;

                } else if (index == 13) {
                    iconResId = R.drawable.zsk_icon_13;

                } else if (index == 14) {
                    iconResId = R.drawable.zsk_icon_14;

                } else if (index == 15) {
                    iconResId = R.drawable.zsk_icon_15;

                } else {
                    iconResId = R.drawable.zsk_icon_16;
                }
            }
        }
        return iconResId;
    }

    /**
     * Any value other than 0 hides the entry, so the default 0 shows it.
     */
    public boolean isDisplay() {
        return display == 0;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getDisplay2Str() {
        return display2Str;
    }

    public void setDisplay2Str(String display2Str) {
        this.display2Str = display2Str;
    }

    /**
     * Only the value 1 counts as deleted.
     */
    public boolean hasDelete() {
        return delete == 1;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }
}
