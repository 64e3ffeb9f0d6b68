package com.welvivik.photoviewlibrary.common;

import android.app.Activity;
import android.view.View;

/**
 * One page of the photo viewer for one URL: its view is built once (initView), its content is
 * loaded while it is the current page (initData) and dropped when it is left (recycle).
 */
public abstract class BasePage {

    protected final String url;
    protected final Activity activity;
    private View rootView;

    public BasePage(String url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    /** Builds the page's view if it has none yet. */
    public void initView() {
        if (rootView == null) {
            rootView = createView();
        }
    }

    public View getRootView() {
        initView();
        return rootView;
    }

    protected abstract View createView();

    /** Loads the content into the view. */
    public abstract void initData();

    /** Frees what initData loaded. */
    public abstract void recycle();

    /** The viewer became visible with this page current. */
    public void onStart() {
        initView();
    }
}
