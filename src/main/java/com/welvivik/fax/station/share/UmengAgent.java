/*
 * Sends analytics calls to Umeng's MobclickAgent and tags event and page names by client. An
 * appClient of "1", "2" or "3" selects the "qd-", "cc-" or "qk-" prefix. An empty or null
 * appClient sends events unprefixed, but page start and end are reported only for the three known
 * clients. Session and profile calls pass straight through.
 */
package com.welvivik.fax.station.share;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

public class UmengAgent {
    public static final String YQ_PREFIX  = "cc-";
    public static final String QK_PREFIX  = "qk-";
    public static final String QQ_PREFIX  = "qd-";



    public static void onEvent(Context context, String appClient, String event_id) {
        if (TextUtils.isEmpty(appClient)) {
            MobclickAgent.onEvent(context, event_id);
        } else {
            addQingqiEvent(context, appClient, event_id);
        }
    }

    /**
     * With a non-empty appClient, redpointId is dropped and only the prefixed event id is sent.
     */
    public static void onEvent(Context context, String appClient, String event_id, String redpointId) {
        if (TextUtils.isEmpty(appClient)) {
            MobclickAgent.onEvent(context, event_id, redpointId);
        } else {
            addQingqiEvent(context, appClient, event_id);
        }
    }

    public static void onActivityResume(Context cox) {
        MobclickAgent.onResume(cox);
    }

    public static void onActivityPause(Context cox) {
        MobclickAgent.onPause(cox);
    }

    /**
     * Any appClient other than "1", "2" or "3", including null, records no page. Example: ("Home",
     * "2") starts page "cc-Home".
     */
    public static void onPageStart(String pageName, String appClient) {
        if (TextUtils.equals("1", appClient)) {
            MobclickAgent.onPageStart(QQ_PREFIX + pageName);
        } else if (TextUtils.equals("2", appClient)) {
            MobclickAgent.onPageStart(YQ_PREFIX + pageName);
        } else if (TextUtils.equals("3", appClient)) {
            MobclickAgent.onPageStart(QK_PREFIX + pageName);
        }
    }

    public static void onPageEnd(String pageName, String appClient) {
        if (TextUtils.equals("1", appClient)) {
            MobclickAgent.onPageEnd(QQ_PREFIX + pageName);
        } else if (TextUtils.equals("2", appClient)) {
            MobclickAgent.onPageEnd(YQ_PREFIX + pageName);
        } else if (TextUtils.equals("3", appClient)) {
            MobclickAgent.onPageEnd(QK_PREFIX + pageName);
        }
    }

    public static void onProfileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    public static void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }


    /**
     * A non-empty client outside "1" to "3", such as "4", matches no branch and sends nothing, so
     * onEvent records nothing for it either.
     */
    public static void addQingqiEvent(Context context, String appClient, String event_id) {

        if (TextUtils.equals("1", appClient)) {
            MobclickAgent.onEvent(context, QQ_PREFIX + event_id);
        } else if (TextUtils.equals("2", appClient)) {
            MobclickAgent.onEvent(context, YQ_PREFIX + event_id);
        } else if (TextUtils.equals("3", appClient)) {
            MobclickAgent.onEvent(context, QK_PREFIX + event_id);
        }
    }

}
