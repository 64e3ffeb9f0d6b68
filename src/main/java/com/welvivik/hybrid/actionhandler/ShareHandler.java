package com.welvivik.hybrid.actionhandler;

/**
 * The page asks to share a link (action "share"), optionally to one platform.
 */
public interface ShareHandler {
    void onActionShare(String title, String desc, String url, String imgUrl);

    void onActionShare(String title, String desc, String url, String imgUrl, int sharePlatformType);

    void onActionShare(String title, String desc, String url, String imgUrl, int sharePlatformType, int subHeight);
}
