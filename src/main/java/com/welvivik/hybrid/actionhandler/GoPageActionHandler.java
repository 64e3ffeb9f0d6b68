package com.welvivik.hybrid.actionhandler;

import java.util.HashMap;

/**
 * The page asks to open a native page by name (action "goPage").
 */
public interface GoPageActionHandler {
    void onGoPage(String pageName, HashMap<String, String> arguments);
}
