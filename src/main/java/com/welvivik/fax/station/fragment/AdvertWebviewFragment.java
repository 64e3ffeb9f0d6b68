/*
 * Makes the back key walk back through the inherited web view's page history before it finishes
 * the hosting activity, and destroys that web view when the fragment is destroyed. The view is
 * read through getWebView once the base view setup is done. Activity results go to ShareHelper
 * before the base handling.
 */
package com.welvivik.fax.station.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.welvivik.fax.station.activity.WebViewFragment;
import com.welvivik.fax.station.share.ShareHelper;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.XWebView;

public class AdvertWebviewFragment extends WebViewFragment {
    private static final String TAG = "AdvertWebviewFragment";
    private XWebView mWebView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that onKeyDown and onDestroy can reach the view; both treat null as nothing to
        // do.
        mWebView = getWebView();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            LogUtil.d(TAG, "mWebView.destroy");
            mWebView.destroy();
            // Cleared so that a later back press skips history and just finishes the activity.
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // A blank page counts as having no history to return to, so back then finishes the
            // activity.
            if (mWebView != null && !"about:blank".equals(mWebView.getUrl()) && mWebView.canGoBack()) {
                LogUtil.d(TAG, "mWebView.canGoBack()");
                mWebView.goBack();
                return true;
            }
            LogUtil.d(TAG, "getActivity().finish()");
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**分享的接口回调*/
        ShareHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
