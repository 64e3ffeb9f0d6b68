/*
 * Shows one knowledge item's detail as a PDF or an image, for the item id stored on the
 * "repositoryNewController" model. onDisplay records the item as recently viewed unless it was
 * opened from history, then requests its detail. showDetailData chooses the PDF or image path from
 * the file name. While a PDF renders, a loading dialog covers the content and the title-bar popup
 * button is disabled, and dismiss restores both. onDestroy passes its body through
 * DetectionReminderAspect's around advice, and that body cancels the download held by
 * CommonDownloadManager.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.barteksc.pdfviewer.util.Constants;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.holder.RepositoryNewItemDetailViewHolder;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryNewItemDetailFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter.DefaultRepositoryNewItemDetailPresenterImpl;
import com.zendador.cloud.platform.strategy.core.modules.repository.utils.RepositoryPdfUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.widget.LoadingFakeDialog;
import com.zendador.cloud.platform.strategy.core.tools.CommonDownloadManager;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@RequiresPresenter(DefaultRepositoryNewItemDetailPresenterImpl.class)
public class RepositoryNewItemDetailFragment
        extends DefaultTitleBarFragment<DefaultRepositoryNewItemDetailPresenterImpl, RepositoryNewDataModel>
        implements IDefaultRepositoryNewItemDetailFunction.View {
    /**
     * Set once by the static initializer, and every onDestroy builds its join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private RepositoryNewItemDetailViewHolder viewHolder;
    private LoadingFakeDialog loadingFakeDialog;

    /**
     * Kept so that showDialog and dismiss can find this action's view and enable or disable it.
     */
    private TitleBar.ImageAction imageAction;

    static {
        ajc$preClinit();
    }

    // Static join point describing onDestroy() for the around advice
    private static void ajc$preClinit() {
        Factory factory = new Factory("RepositoryNewItemDetailFragment.java", RepositoryNewItemDetailFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.core.modules.repository.mvp.view.RepositoryNewItemDetailFragment",
                        "", "", "", "void"), 164);
    }

    @Override
    protected int onBindContentLayoutId() {
        return RepositoryNewItemDetailViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        viewHolder = new RepositoryNewItemDetailViewHolder(view);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.repository_detail_text);
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        // The button toggles the popup: a non-null viewHolder.popupWindow is closed, and otherwise
        // a popup is built and dropped down under the title bar.
        titleBar.addAction(imageAction = new TitleBar.ImageAction(R.drawable.vector_repository_detail_btn) {
            @Override
            public void performAction(View view) {
                if (viewHolder.popupWindow != null) {
                    viewHolder.closePopupWin();
                } else {
                    viewHolder.showDetailPopWin(getActivity()).showAsDropDown(titleBar);
                }
            }
        });
    }

    @Override
    protected void onDisplay() {
        RepositoryNewDataModel dataModel = ((RmiRepositoryNewController) ControllerSupportWrapper
                .getController("repositoryNewController")).$model();
        // Items opened from history are not added to recents again, but the detail request is made
        // in both cases with the same click id.
        if (!dataModel.isClickHistory()) {
            getPresenter().addRecentlyRecord(dataModel.getClickItemId());
        }

        getPresenter().getDetailData(dataModel.getClickItemId());
    }

    @Override
    public void showDetailData(KnowledgeDetailData knowledgeDetailData) {
        String sysFileName = knowledgeDetailData.getSysFileName();
        if (!StringUtils.isEmpty(sysFileName)) {
            // Any name containing ".pdf" in any case, anywhere, takes the PDF path, and every
            // other name loads as an image. A null or empty name shows nothing.
            if (sysFileName.toLowerCase().contains(".pdf"))
                getPresenter().loadPdf(RepositoryPdfUtils.getInstance().getLocalPdfPath(this.getContext()));
            else
                showImage(RepositoryPdfUtils.getInstance().getOnlineImagePath());
        }
    }

    @Override
    public void showPdf(File pdf) {
        // The dialog opens and the popup button is disabled before rendering starts, so the button
        // stays off until onRender or onError.
        showDialog(getString(R.string.repository_rending));
        // MAXIMUM_ZOOM is a static library field, so the value 30 applies to every PDFView in the
        // process. setMaxZoom sets this view's own limit.
        Constants.Pinch.MAXIMUM_ZOOM = 30;
        viewHolder.pdfView.setMaxZoom(30f);
        // The loading dialog is dismissed from onRender, or from onError when loading fails.
        viewHolder.pdfView.fromFile(pdf)
                .onRender((nbPages, pageWidth, pageHeight) -> dismiss())
                .onError(t -> dismiss())
                .load();
    }

    @Override
    public void showImage(String imagePath) {
        // Image mode shows the ImageView and hides the PDF view. Glide ties the request to this
        // fragment and shows the loading drawable until the image arrives.
        viewHolder.ivRepositoryDetailImg.setVisibility(View.VISIBLE);
        viewHolder.pdfView.setVisibility(View.GONE);
        Glide.with(this)
                .load(imagePath)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.loading))
                .into(viewHolder.ivRepositoryDetailImg);
    }

    @Override
    public void showProgress(String message) {
        // Only changes the text of a dialog that is already open. With no dialog, the message is
        // dropped.
        if (loadingFakeDialog != null)
            loadingFakeDialog.setLoadingText(message);
    }

    @Override
    public void showDialog(String message) {
        // Any open dialog is closed before a new one is made, so two never stack and the field
        // only refers to the newest one.
        if (loadingFakeDialog != null)
            loadingFakeDialog.dismiss();
        loadingFakeDialog = new LoadingFakeDialog(this.getContext());
        loadingFakeDialog.show(message, this.getActivity(), R.id.fragment_content);

        // A null action view is skipped, and the dialog still shows.
        View actionView = getTitleBar().getViewByAction(imageAction);
        if (actionView != null) {
            actionView.setEnabled(false);
        }
    }

    @Override
    public void dismiss() {
        // Clearing the field makes repeated dismiss calls harmless and lets showProgress see that
        // no dialog is open. The button is re-enabled even if no dialog was showing.
        if (loadingFakeDialog != null) {
            loadingFakeDialog.dismiss();
            loadingFakeDialog = null;
        }
        View actionView = getTitleBar().getViewByAction(imageAction);
        if (actionView != null) {
            actionView.setEnabled(true);
        }

    }

    /**
     * Called by the closure with the fragment and join point it stored. The base onDestroy runs
     * first, and then the shared download is cancelled.
     */
    static final void onDestroyBody(RepositoryNewItemDetailFragment fragment, JoinPoint joinPoint) {
        fragment.super$onDestroy();
        CommonDownloadManager.get().cancelDownload();
    }

    // Runs the destroy body through DetectionReminderAspect's around advice
    @Override
    public void onDestroy() {
        // Builds a join point from the static part and packs the fragment and join point in the
        // order the closure reads them. The closure goes to DetectionReminderAspect.onDestroy, so
        // the body runs only if that advice proceeds.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, joinPoint};
            aspect.onDestroy(new RepositoryNewItemDetailFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Goes through rethrow$ so a caught Throwable, even a checked one, leaves unchanged
            // instead of wrapped.
            throw rethrow$(throwable);
        }
    }

    /**
     * The generic cast lets a checked Throwable be thrown from a method that declares none. The
     * RuntimeException return type exists only so callers can write "throw", and no value is ever
     * returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static destroy body reach the base class onDestroy, which a static method cannot
     * call through super.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

}
