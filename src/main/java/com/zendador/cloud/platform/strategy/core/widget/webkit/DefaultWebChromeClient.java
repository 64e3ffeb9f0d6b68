/*
 * Handles the browser-side events of a WebView. It forwards load progress to an
 * OnPageLoadListener. It shows JavaScript alert, confirm and prompt calls in AlertDialogPlus
 * dialogs and completes their JsResult from the buttons. It also logs console output and answers
 * new-window requests with a throwaway WebView whose links go to other apps through ACTION_VIEW.
 * The dialog handling needs a non-null WebView; with null, the platform default runs instead, and
 * file chooser requests go to an overridable hook.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;

public class DefaultWebChromeClient extends WebChromeClient {

    /**
     * May be null; onProgressChanged then forwards nothing.
     */
    protected OnPageLoadListener onPageLoadListener;
    public DefaultWebChromeClient(OnPageLoadListener listener) {
        onPageLoadListener = listener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // newProgress runs from 0 to 100, and the listener sees each value before the default
        // handling.
        if (onPageLoadListener != null) {
            onPageLoadListener.onProgressChanged(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The new WebView is never added to a layout; it exists only to catch the URL the page
        // opens in the new window.
        WebView newWebView = new WebView(view.getContext());
        // The transport must carry the new WebView before sendToTarget, because the requesting
        // WebView takes it from the message when the message is handled.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.d(Hybrid.class.getSimpleName(), "No activity found to handle " + url);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning true tells the WebView that the app will finish the JsResult, so showTips has
        // to complete it on every path.
        if (view != null) {
            showTips(view, message, result);
            return true;
        } else {
            return super.onJsAlert(null, url, message, result);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        if (view != null) {
            showTips(view, message, result);
            return true;
        } else {
            return super.onJsConfirm(null, url, message, result);
        }
    }

    protected void showTips(WebView view, String message, JsResult result) {

        // A disabled view gets an immediate cancel, so a JS confirm() returns false without any
        // dialog being shown.
        if (!view.isEnabled()) {
            result.cancel();
            return;
        }

        final Context context = view.getContext();
        // The negative button calls dialog.cancel(), which reaches the cancel listener, so that
        // button and any other cancel of the dialog both end in result.cancel().
        AlertDialogPlus.create(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.label_dialog_button_confirm), (dialog, which) -> result.confirm())
                .setNegativeButton(context.getString(R.string.label_dialog_button_cancel), (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> result.cancel()).show();
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

        if (view != null) {
            // A disabled view cancels the prompt at once, so prompt() returns null in the page.
            if (!view.isEnabled()) {
                result.cancel();
                return true;
            }

            final Context context = view.getContext();
            final EditText editText = new EditText(context);

            // Only a non-empty default is written in, with the cursor placed after its last
            // character; null or empty leaves the field blank.
            if (defaultValue != null) {
                int length = defaultValue.length();
                if (length > 0) {
                    editText.setText(defaultValue);
                    editText.setSelection(length);
                }
            }

            // Confirm returns the trimmed text, so "  ab " reaches the page as "ab"; the cancel
            // paths work as in showTips.
            AlertDialogPlus.create(context)
                    .setMessage(message)
                    .setView(editText)
                    .setPositiveButton(context.getString(R.string.label_dialog_button_confirm), (dialog, which) -> result.confirm(editText.getText().toString().trim()))
                    .setNegativeButton(context.getString(R.string.label_dialog_button_cancel), (dialog, which) -> dialog.cancel())
                    .setOnCancelListener(dialog -> result.cancel()).show();

            return true;
        } else {
            return super.onJsPrompt(null, url, message, defaultValue, result);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        Logger.d(Hybrid.class.getSimpleName(), cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallbacks, FileChooserParams fileChooserParams) {
        // Returning true makes the WebView wait for valueCallbacks; callOpenFileChooseProcess is
        // where a subclass supplies the result, since this class's version does nothing.
        callOpenFileChooseProcess(valueCallbacks, fileChooserParams);
        return true;
    }

    public void callOpenFileChooseProcess(ValueCallback<Uri[]> valueCallbacks, FileChooserParams fileChooserParams) {

    }

}
