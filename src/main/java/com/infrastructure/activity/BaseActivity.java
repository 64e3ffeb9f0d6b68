/*
 * Base for pages: each page gets a fresh RequestManager before its setup hooks run, and the same
 * manager is cancelled on destroy. This ties every request the page created to the page's
 * lifetime.
 */
package com.infrastructure.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.infrastructure.net.RequestManager;

/**
 * Page base: onCreate runs initVariables, initViews and loadData in that order; the page's
 * requests are cancelled when it is destroyed.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected RequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the hooks so that initViews and loadData can already create requests
        // through it.
        requestManager = new RequestManager();
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    protected abstract void initVariables();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void loadData();

    public RequestManager getRequestManager() {
        // Lazily created for callers that run before onCreate has set the field.
        if (requestManager == null) {
            requestManager = new RequestManager();
        }
        return requestManager;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops every request this page created from calling back after the page
        // is destroyed.
        if (requestManager != null) {
            requestManager.cancelRequest();
        }
        super.onDestroy();
    }
}
