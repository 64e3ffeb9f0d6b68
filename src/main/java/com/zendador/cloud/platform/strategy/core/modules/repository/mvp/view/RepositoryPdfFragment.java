/*
 * Shows a PDF, downloading it first if needed, with title, file name and URL taken by Router from
 * the hosting activity. loadPdf builds a local path under the "pdf/repository" download directory
 * and either renders a file already there or downloads to it, using one loading dialog whose text
 * tracks progress. On a render error, showPdf deletes the file and calls loadPdf again, which
 * downloads it anew, and the retry counter limits this. The title bar appears only when a title is
 * set. onDestroy runs through DetectionReminderAspect's around advice, cancelling the download and
 * closing the dialog before the base teardown.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.Constants;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.LoadingFakeDialog;
import com.zendador.cloud.platform.strategy.core.tools.CommonDownloadManager;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RepositoryPdfFragment extends DefaultTitleBarFragment {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @RouterParam("fileName")
    protected String fileName = null;
    @RouterParam("filePath")
    protected String filePath = null;
    @RouterParam("title")
    protected String title = null;

    private LoadingFakeDialog loadingDialog;
    public PDFView pdfView;
    /**
     * Counts render errors. It starts at 0 and is never reset, so there is one reload at most: the
     * first error makes it 1 and reloads, and the second makes it 2 and stops.
     */
    public int retry;

    static {
        ajc$preClinit();
    }

    // Static join point describing onDestroy() for the around advice
    private static void ajc$preClinit() {
        Factory factory = new Factory("RepositoryPdfFragment.java", RepositoryPdfFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view.RepositoryPdfFragment",
                        "", "", "", "void"), 186);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the three router fields are filled before the
        // base class goes on with its setup.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // The title is set before the base setup runs. A null title hides the bar, while an empty
        // string still counts as set.
        if (isNeedTitleBar()) {
            titleBar.setTitle(title);
            super.initTitleBar(titleBar);
            titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        } else
            titleBar.setVisibility(View.GONE);
    }

    protected boolean isNeedTitleBar() {
        return title != null;
    }

    public void setTitle(String title) {
        // An unchanged title does nothing, and a new one is applied to the bar right away only
        // while the fragment is displayed.
        if (this.title == null || !this.title.equals(title)) {
            this.title = title;
            if (isDisplayed()) {
                initTitleBar(getTitleBar());
            }
        }

    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_repository_pdf;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        pdfView = view.findViewById(R.id.pdf_view);
        // Loading starts as soon as the layout exists. onDisplay is empty, so showing the fragment
        // again does not reload.
        loadPdf(fileName, filePath);
    }

    @Override
    protected void onDisplay() {

    }

    public void loadPdf(String fileName, String filePathUrl) {
        File pdf = null;
        Context ac = CommonUtils.getAppContext(this.getContext());
        // With no app context the call returns quietly, with no dialog and no render.
        if (ac == null) {
            return;
        } else {
            // With an empty URL, pdf stays null and becomes a File with an empty path, which goes
            // straight to showPdf.
            if (!TextUtils.isEmpty(filePathUrl)) {
                File rootDir = FileTreeHelper.getInstance().getDownloadDir("pdf/repository");
                // An explicit fileName wins. Otherwise the name comes from
                // getFileNameFromUrl(filePathUrl, true).
                String target = rootDir.getAbsolutePath() + "/" + (TextUtils.isEmpty(fileName) ? CommonUtils.get().getFileNameFromUrl(filePathUrl, true) : fileName);
                pdf = new File(target);
                // A file that already exists is rendered without downloading again.
                if (!pdf.exists()) {
                    showLoadingDialog(R.string.label_dialog_waiting);
                    CommonDownloadManager.get().downloadFile(filePathUrl, target, "", new CommonDownloadManager.DownloadProgressListener() {
                        @Override
                        public void onUpdate(long progress, long max) {
                            // The division is on doubles, so 512 of 2048 gives 25.0 and shows
                            // "25.0%", because Math.floor returns a double. A max of 0 gives
                            // Infinity or NaN in the text, not an exception.
                            double percent = ((double) progress / max) * 100;
                            showLoadingDialog("PDF已下载" + Math.floor(percent) + "%");
                        }

                        @Override
                        public void onSuccess(File filePath) {
                            // The downloaded file renders, and showPdf's showLoadingDialog reuses
                            // the open dialog and only changes its text.
                            showPdf(filePath);
                        }

                        @Override
                        public void onFailure(String error) {
                            // A failed download shows a toast and closes the dialog. Retries
                            // happen only after render errors, not here.
                            getUiHelper().showToastError("PDF下载失败：" + error);
                            dismissLoadingDialog();
                        }
                    });
                    // Returning here leaves rendering to onSuccess, so an unfinished file is never
                    // opened.
                    return;
                }
            }

            if (pdf == null)
                pdf = new File("");
        }

        showPdf(pdf);
    }

    public void showPdf(File src) {
        // Before the layout exists pdfView is null, and the call does nothing.
        if (this.pdfView != null) {
            File pdf = src;
            this.showLoadingDialog(R.string.repository_rending);
            Constants.Pinch.MAXIMUM_ZOOM = 30;
            this.pdfView.setMaxZoom(30);
            this.pdfView.fromFile(pdf)
                    .onRender((nbPages, pageWidth, pageHeight) -> dismissLoadingDialog())
                    .onError(t -> {
                        dismissLoadingDialog();
                        if (pdf != null) {
                            // Deleting the file makes the next loadPdf find it missing and
                            // download again rather than reopen the same file. With no URL, the
                            // reload just renders the empty path once more.
                            pdf.delete();
                        }
                        ++this.retry;
                        if (this.retry < 2) {
                            this.loadPdf(this.fileName, this.filePath);
                        }

                    })
                    .load();
        }


    }

    /**
     * Keeps one dialog at a time: the first call creates it over fragment_content, and later calls
     * only change its text, so progress updates never stack dialogs.
     */
    public void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            final Activity activity = gainActivity();
            loadingDialog = new LoadingFakeDialog(activity);
            loadingDialog.show(message, activity, R.id.fragment_content);
        } else {
            loadingDialog.setLoadingText(message);
        }
    }

    /**
     * Same single-dialog rule as the String overload, using a string resource id.
     */
    public void showLoadingDialog(int resId) {
        if (loadingDialog == null) {
            final Activity activity = gainActivity();
            loadingDialog = new LoadingFakeDialog(activity);
            loadingDialog.show(resId, activity, R.id.fragment_content);
        } else {
            loadingDialog.setLoadingText(resId);
        }
    }

    public void dismissLoadingDialog() {
        // Clearing the field lets the next showLoadingDialog create a fresh dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The download is cancelled and the dialog closed before the base onDestroy runs, so no
     * progress callback can reopen the dialog during teardown.
     */
    static final void onDestroyBody(RepositoryPdfFragment fragment, JoinPoint joinPoint) {
        CommonDownloadManager.get().cancelDownload();
        fragment.dismissLoadingDialog();
        fragment.super$onDestroy();
    }

    // Runs the destroy body through DetectionReminderAspect's around advice
    @Override
    public void onDestroy() {
        // Hands the closure to DetectionReminderAspect.onDestroy with state packed as fragment
        // then join point, so the body runs only if the advice proceeds.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, joinPoint};
            aspect.onDestroy(new RepositoryPdfFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onDestroyBody access to the base class onDestroy.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
