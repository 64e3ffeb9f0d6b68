package com.welvivik.hybrid.actionhandler;

/**
 * The page asks to show the title bar (action "showNavigationBar").
 */
public interface ShowNavigaTionBarHandler {
    void onShowNavigaTionBar();
}
