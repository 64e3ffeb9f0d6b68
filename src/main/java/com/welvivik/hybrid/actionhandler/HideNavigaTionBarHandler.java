package com.welvivik.hybrid.actionhandler;

/**
 * The page asks to hide the title bar (action "hideNavigationBar").
 */
public interface HideNavigaTionBarHandler {
    void onHideNavigaTionBar();
}
