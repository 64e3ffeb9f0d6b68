/*
 * Hosts a web page inside the swipe-refresh frame, with a DynamicWebView wired to a view client
 * and an anonymous chrome client. Both clients share the progress bar and, while isNeedLoadingBar
 * is true, a loading bar as well. Page alerts, confirms and prompts appear as app dialogs, page
 * titles can drive the title bar, and file-chooser requests open a content picker whose result
 * returns through onActivityResult. Back presses walk the web history, skipping duplicate and
 * error-page entries, before falling back to the host. A JavaScript interface named "client" lets
 * the page go back or finish the activity.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.webkit.AuxWebChromeClient;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.widget.webkit.AuxWebViewClient;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.cloud.platform.strategy.core.widget.webkit.Hybrid;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;

public abstract class DefaultAuxBaseTitleHybridFragment<
        P extends DefaultPresenter,
        DM extends DataModel>
        extends BaseSwipeRefreshFragment<P, DM> {

    protected DynamicWebView mDynamicWebView;
    protected Hybrid mHybrid;
    protected ProgressBar mProgressBar;

    protected AuxWebChromeClient webChromeClient;
    protected AuxWebViewClient webViewClient;
    protected ValueCallback<Uri[]> fileUploadCallbacks;
    protected JavaScriptInterface jsInterface;
    protected ProgressBar loadingBar;
    /**
     * Read only in onContentLayout, so setNeedLoadingBar has an effect only if it is called before
     * the content layout is built.
     */
    private Boolean isNeedLoadingBar = true;

    public void setLoadingBar(ProgressBar loadingBar) {
        this.loadingBar = loadingBar;
    }

    public Boolean getNeedLoadingBar() {
        return isNeedLoadingBar;
    }

    public void setNeedLoadingBar(Boolean needLoadingBar) {
        isNeedLoadingBar = needLoadingBar;
    }

    /**
     * Final, so subclasses keep the parent's outer layout and customise only the content layout.
     */
    @Override
    protected final int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected final int onBindLayoutId() {
        return super.onBindLayoutId();
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // isNeedTitleBar defaults to false, so the title bar is hidden unless a subclass opts in.
        if (isNeedTitleBar()) {
            super.initTitleBar(titleBar);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_default_aux_diagnosis_base_hybrid;
    }

    @Override
    protected void onContentLayout(View contentView) {

        mProgressBar = contentView.findViewById(R.id.progress_bar);
        mDynamicWebView = contentView.findViewById(R.id.web_view);
        // Must be created before addJavaScriptInterface runs at the end of this method, which uses
        // mHybrid.
        mHybrid = new Hybrid(mDynamicWebView);

        webViewClient = new AuxWebViewClient(mProgressBar);
        webChromeClient = new AuxWebChromeClient(mProgressBar) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title contained in the current URL is not shown; for example, url ".../x.html"
                // with title "x.html" leaves the title bar unchanged.
                if (isNeedTitleBar() && title != null && !view.getUrl().contains(title)) {
                    getTitleBar().setTitle(title);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                // Alert and confirm share showTips, and returning true tells the WebView the app
                // settles the JsResult.
                if (null != webView) {
                    showTips(webView, message, result);
                    return true;
                }
                return super.onJsAlert(webView, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                if (null != webView) {
                    showTips(webView, message, result);
                    return true;
                }
                return super.onJsConfirm(webView, url, message, result);
            }

            @Override
            protected void showTips(WebView webView, String message, final JsResult result) {
                // A disabled web view gets no dialog, and the result is cancelled at once so the
                // script is not left blocked.
                if (!webView.isEnabled()) {
                    result.cancel();
                    return;
                }

                Context context = webView.getContext();
                AlertDialogPlus alertDialog = AlertDialogPlus.create(context)
                        .setMessage(message)
                        .setPositiveButton(getResources().getString(R.string.label_dialog_button_confirm),
                                (dialogInterface, which) -> {
                                    result.confirm();
                                })
                        .setNegativeButton(getResources().getString(R.string.label_dialog_button_cancel),
                                (dialogInterface, i) -> {
                                    // Cancelling the dialog fires the cancel listener, so the
                                    // negative button reaches result.cancel by the same path as
                                    // any other cancellation.
                                    dialogInterface.cancel();
                                })
                        .setOnCancelListener((dialogInterface) -> {
                            result.cancel();
                        });

                alertDialog.show();
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
                if (null != webView) {
                    if (webView.isEnabled()) {
                        Context context = webView.getContext();

                        EditText promptText = new EditText(context);
                        // A non-empty default is prefilled with the cursor at its end; for
                        // example, "abc" puts the selection at index 3.
                        if (null != defaultValue) {
                            int length = defaultValue.length();
                            if (length > 0) {
                                promptText.setText(defaultValue);
                                promptText.setSelection(length);
                            }
                        }

                        AlertDialogPlus alertDialog = AlertDialogPlus.create(context)
                                .setMessage(message)
                                .setView(promptText)
                                .setPositiveButton(getResources().getString(R.string.label_dialog_button_confirm),
                                        (dialogInterface, which) -> {
                                            // The entered text is trimmed before it is returned to
                                            // the page.
                                            result.confirm(promptText.getText().toString().trim());
                                        })
                                .setNegativeButton(getResources().getString(R.string.label_dialog_button_cancel),
                                        (dialogInterface, i) -> {
                                            dialogInterface.cancel();
                                        })
                                .setOnCancelListener((dialogInterface) -> {
                                    result.cancel();
                                });

                        alertDialog.show();
                    } else {
                        result.cancel();
                    }
                    // Returns true whether a dialog was shown or the result was cancelled, so the
                    // WebView does not show its own prompt.
                    return true;
                }
                return super.onJsPrompt(webView, url, message, defaultValue, result);
            }

            @Override
            public void callOpenFileChooseProcess(final ValueCallback<Uri[]> filePathCallbacks, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is held until onActivityResult hands back the picked Uri or null.
                DefaultAuxBaseTitleHybridFragment.this.fileUploadCallbacks = filePathCallbacks;

                String[] acceptTypes;
                // Below Lollipop, FileChooserParams.getAcceptTypes is not used and every type is
                // accepted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    acceptTypes = fileChooserParams.getAcceptTypes();
                } else {
                    acceptTypes = new String[]{"*/*"};
                }

                DefaultAuxBaseTitleHybridFragment.this.openFileChooseProcess(acceptTypes);
            }
        };

        // When the flag is false, loadingBar keeps whatever setLoadingBar assigned, and the
        // clients get no loading bar.
        if (isNeedLoadingBar) {
            ProgressBar loadingBar = contentView.findViewById(R.id.progressBar_loading);
            this.loadingBar = loadingBar;
            this.webViewClient.setLoadingBar(loadingBar);
            this.webChromeClient.setLoadingBar(loadingBar);
        }

        mDynamicWebView.setWebViewClient(webViewClient);
        mDynamicWebView.setWebChromeClient(webChromeClient);
        mDynamicWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Kept so onDestroy can release the interface.
        this.jsInterface = addJavaScriptInterface();
    }

    @Override
    public void onDestroy() {
        // Both references are nulled, so a later onBackPressed sees no web view and defers to the
        // host.
        if (mDynamicWebView != null) {
            mDynamicWebView.destroy();
            mDynamicWebView = null;
        }

        if (jsInterface != null) {
            jsInterface.destroy();
            jsInterface = null;
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Code 0 is the request from openFileChooseProcess. A missing Intent or Uri answers
            // with null.
            if (requestCode == 0 && fileUploadCallbacks != null) {
                Uri result = data == null ? null : data.getData();
                fileUploadCallbacks.onReceiveValue(result == null ? null : new Uri[]{result});
                fileUploadCallbacks = null;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (fileUploadCallbacks != null) {
                fileUploadCallbacks.onReceiveValue(null);
                fileUploadCallbacks = null;
            }
        }
    }

    public Hybrid hybrid() {
        return mHybrid;
    }

    public DynamicWebView getWebView() {
        return mDynamicWebView;
    }

    @Override
    public void onBackPressed() {
        String backUrl = null;
        if (mDynamicWebView != null) {
            WebBackForwardList history = mDynamicWebView.copyBackForwardList();
            String currentUrl = mDynamicWebView.getUrl();
            // When the history has just two entries and the current page is the error page, back
            // goes straight to the host.
            if (history.getSize() == 2 && currentUrl.contains("hybrid/error/404/index.html")) {
                super.onBackPressed();
                return;
            }
            // The loop steps further back while an entry matches the current URL or is the error
            // page. For example, with history A, B, error, B and current B: -1 gives B (skip), -2
            // gives the error page (skip), and -3 gives A, so the view moves back three entries.
            int backItem = -1;
            while (mDynamicWebView.canGoBackOrForward(backItem)) {
                String nextBackUrl = history.getItemAtIndex(history.getCurrentIndex() + backItem).getUrl();
                if (currentUrl.equalsIgnoreCase(nextBackUrl) || nextBackUrl.contains("hybrid/error/404/index.html")) {
                    backItem--;
                    continue;
                } else {
                    backUrl = nextBackUrl;
                    mDynamicWebView.goBackOrForward(backItem);
                    break;
                }
            }
        }

        // backUrl stays null when there is no web view or no usable history entry, so the host
        // handles the back press.
        if (backUrl == null) {
            super.onBackPressed();
        }
    }

    @Override
    public void executeBackPressed() {
        if (getActivity() == null) {
            return;
        }

        // JavascriptInterface methods run off the UI thread, so the back press is posted to it;
        // nothing happens while the fragment is detached.
        getUiHelper().runOnUiThread(DefaultAuxBaseTitleHybridFragment.this::onBackPressed);
    }

    protected JavaScriptInterface addJavaScriptInterface() {
        return mHybrid.addJavaScriptInterface(new DefaultClientJavaScriptInterface());
    }

    protected void openFileChooseProcess(String[] acceptTypes) {
        StringBuilder sb = new StringBuilder();
        if (acceptTypes != null && acceptTypes.length > 0) {
            for (int i = 0; i < acceptTypes.length; i++) {
                if (acceptTypes[i] == null || acceptTypes[i].trim().isEmpty()) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(acceptTypes[i].trim());
            }
        }
        if (sb.length() == 0) {
            sb.append("*/*");
        }
        String type = sb.toString();
        boolean multipleTypes = type.contains(",");
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(multipleTypes ? "*/*" : type);
        if (multipleTypes) {
            contentIntent.putExtra(Intent.EXTRA_MIME_TYPES, type.split(","));
        }
        try {
            // Request code 0 is the value onActivityResult checks to deliver the picked file.
            startActivityForResult(
                    Intent.createChooser(
                            contentIntent,
                            "文件选择"),
                    0);
        } catch (Exception ex) {
        }
    }

    /**
     * @return 是否需要标题栏，默认没有
     */
    protected boolean isNeedTitleBar() {
        return false;
    }

    /**
     * The no-argument constructor binds to mDynamicWebView under the alias "client", so it must be
     * created after the web view is looked up.
     */
    protected class DefaultClientJavaScriptInterface extends JavaScriptInterface {

        public DefaultClientJavaScriptInterface() {
            this(mDynamicWebView, "client");
        }

        public DefaultClientJavaScriptInterface(DynamicWebView webView, String alias) {
            super(webView, alias);
        }

        public DefaultClientJavaScriptInterface(String alias) {
            super(alias);
        }

        @JavascriptInterface()
        public void onBackPressed() {
            DefaultAuxBaseTitleHybridFragment.this.executeBackPressed();
        }

        @JavascriptInterface()
        public void finish() {
            // Lets the page close the host activity directly.
            DefaultAuxBaseTitleHybridFragment.this.gainActivity().finish();
        }
    }
}
