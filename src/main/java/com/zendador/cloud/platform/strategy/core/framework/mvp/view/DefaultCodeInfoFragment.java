/*
 * Screen for injector codes. The title bar menu starts read, write, import and export, and each
 * action shows progress before handing off to DefaultCodeInfoPresenterImpl. Write and export first
 * gather the listed code rows, picking up values typed into visible rows, on an
 * ObtainCodeInfosThread, and then call the presenter on the main thread. writeIniInfo lets
 * WriteDetectionAspect wrap the write, and the real body runs through
 * DefaultCodeInfoFragment$AjcClosure1. In remote and meeting modes, listeners added to the remote
 * bridge and to CodeInfoControllerHandler drive the display when code results arrive.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.CodeInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCodeInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCodeInfoWriteListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultCodeInfoFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultQrIqaCodeInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultCodeInfoPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.TitleBarSupportDelegate;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuWrapper;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.FilePickerHelper;
import com.zendador.cloud.platform.strategy.core.tools.TitleBarActionMenuTools;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.CodeParameterFormView;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.aop.WriteDetectionAspect;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description 喷油器编码（QR/IQA）信息: read, write, import and export of the injector codes.
 */
@RequiresPresenter(DefaultCodeInfoPresenterImpl.class)
public class DefaultCodeInfoFragment
        extends BaseRemoteFragment<DefaultCodeInfoPresenterImpl, CodeInfoDataModel>
        implements IDefaultCodeInfoFunction.View {

    /**
     * Stays null until onContentLayoutCreated runs.
     */
    protected DefaultQrIqaCodeInfoViewHolder viewHolder;

    /**
     * Uses the view holder's own layout id, so the holder created in onContentLayoutCreated finds
     * its views in this layout.
     */
    @Override
    protected int onBindContentLayoutId() {
        return DefaultQrIqaCodeInfoViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        // Write, export and showCodeInfo all dereference viewHolder, so they rely on this having
        // run first.
        viewHolder = new DefaultQrIqaCodeInfoViewHolder(getContext(), view);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.detection_menu_label_code_info);
        // Built after the base title bar setup, so the menu items are added on top of whatever
        // super configured.
        initMoreMenu();
    }

    /**
     * Items appear in the order read, write, import, export.
     */
    protected void initMoreMenu() {
        Context context = getContext();
        // Without a context or a title bar delegate, both checks just return and the title bar
        // gets no more menu at all.
        if (context == null) return;
        TitleBarSupportDelegate titleBarDelegate = getTitleBarDelegate();
        if (titleBarDelegate == null) return;
        titleBarDelegate.enableMoreMenuAction();
        PopMenuWrapper menuWrapper = titleBarDelegate.getMenuWrapper();
        menuWrapper.addMenuItem(TitleBarActionMenuTools.createReadOperationMenuItem(context, popMenuItem -> readCodeInfo()));
        menuWrapper.addMenuItem(TitleBarActionMenuTools.createWriteOperationMenuItem(context, popMenuItem -> writeIniInfo()));
        // Import only opens the picker; the chosen file comes back through onActivityResult, which
        // does the actual import.
        menuWrapper.addMenuItem(TitleBarActionMenuTools.createImportOperationMenuItem(context, popMenuItem -> FilePickerHelper.openCodeFilePicker(this)));
        menuWrapper.addMenuItem(TitleBarActionMenuTools.createExportOperationMenuItem(context, popMenuItem -> exportCodeInfo()));
    }

    public void readCodeInfo() {
        // This method does not dismiss the progress; it returns as soon as the read has been
        // requested from the presenter.
        getUiHelper().showProgress();
        getPresenter().readCodeInfo();
    }

    /**
     * Static join point description for writeIniInfo, built once in the static block and reused on
     * every call to create its JoinPoint.
     */
    private static JoinPoint.StaticPart writeIniInfoStaticPart = null;

    static {
        Factory factory = new Factory("DefaultCodeInfoFragment.java", DefaultCodeInfoFragment.class);
        // Describes writeIniInfo as the execution of a public, no-argument method returning void.
        writeIniInfoStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "writeIniInfo", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultCodeInfoFragment", "", "", "", "void"), 92);
    }

    /**
     * The actual write: shows progress, collects the rows on a worker thread, then hands them to
     * the presenter's writeCodeInfo. It is reached only through the closure's run.
     */
    static final void writeIniInfo_aroundBody0(DefaultCodeInfoFragment fragment, JoinPoint joinPoint) {
        fragment.getUiHelper().showProgress();
        // Needs viewHolder to exist already; the collected list reaches writeCodeInfo on the main
        // thread through the thread's Handler post.
        fragment.new ObtainCodeInfosThread(fragment.viewHolder.getListView(), infos -> fragment.getPresenter().writeCodeInfo(infos)).start();
    }

    /**
     * 写入编码信息 (the write action is gated by WriteDetectionAspect under this name: the body runs
     * only if its around advice proceeds).
     */
    public void writeIniInfo() {
        try {
            // A new JoinPoint on each call, with this fragment as both this and target, lets the
            // aspect see which object the write runs on.
            JoinPoint joinPoint = Factory.makeJP(writeIniInfoStaticPart, this, this);
            // Whether and when writeIniInfo_aroundBody0 runs is up to qrIqaCodeWriteIniInfo, which
            // receives the closure holding this fragment and the join point.
            WriteDetectionAspect.aspectOf().qrIqaCodeWriteIniInfo(new DefaultCodeInfoFragment$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked ones included, is rethrown unchanged instead
            // of being wrapped.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave a method that declares none. The
        // RuntimeException return type only lets callers write throw rethrow(...); the method
        // itself never returns.
        throw (T) thrown;
    }

    public void exportCodeInfo() {
        getUiHelper().showProgress();
        // Same collection path as the write, but without the aspect; the rows go to exportCodeInfo
        // on the main thread.
        new ObtainCodeInfosThread(viewHolder.getListView(), infos -> getPresenter().exportCodeInfo(infos)).start();
    }

    @Override
    public void showCodeInfo(List<CodeInfoEntity> infos, List<CodeParameterInfoEntity> parameterInfos) {
        // Replaces what the list shows with both lists. The meeting listeners also call it
        // directly with data that came from the other side.
        viewHolder.setList(infos, parameterInfos);
    }

    @Override
    public void onDisplayTechnicianLocal() {
        // A local technician reads the codes the same way the read menu item does.
        readCodeInfo();
    }

    /**
     * A remote read repeats the local read; a remote write merges the sent values into the shown
     * codes (DefaultCodeInfoFragment$WriteCodeInfoListener).
     */
    @Override
    public void onDisplayTechnicianRemote() {
        OnCodeInfoReadListener readListener = new OnCodeInfoReadListener() {
            @Override
            protected void onReadCodeInfo(CodeInfoDataModel aData) {
                // aData is not used; readCodeInfo shows progress and requests a new read through
                // the presenter.
                onDisplayTechnicianLocal();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readListener);
        CodeInfoControllerHandler.registerReadListener(readListener);

        OnCodeInfoWriteListener writeListener = new DefaultCodeInfoFragment$WriteCodeInfoListener(this);
        getRemoteModeBridge().addRemoteMessageListener(writeListener);
        CodeInfoControllerHandler.registerWriteListener(writeListener);
    }

    /**
     * Playback mode does nothing here: no read and no listeners.
     */
    @Override
    public void onDisplayExpertPlayback() {

    }

    @Override
    public void onDisplayExpertRemote() {
        // An expert in remote mode starts a read on open, as the local technician does.
        readCodeInfo();
    }

    /**
     * In meeting mode the listeners only show results that arrive from the other side.
     */
    @Override
    public void onDisplayExpertMeeting() {
        OnCodeInfoReadListener readListener = new OnCodeInfoReadListener() {
            @Override
            protected void onReadCodeInfo(CodeInfoDataModel data) {
                // The data model is updated before the list is redrawn from that same data.
                onUpdateDataModel(data);
                showCodeInfo(data.getInfos(), data.getParameterInfos());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(readListener);
        CodeInfoControllerHandler.registerReadListener(readListener);

        OnCodeInfoWriteListener writeListener = new OnCodeInfoWriteListener() {
            @Override
            protected void onWriteCodeInfo(CodeInfoDataModel data) {
                // A result without message text gets a default success or failure string. A null
                // successful flag counts as failure, because Boolean.TRUE.equals(null) is false.
                if (Check.isEmpty(data.getMessage())) {
                    data.setMessage(getResources().getString(Boolean.TRUE.equals(data.getSuccessful())
                            ? R.string.qr_qia_message_info_write_success : R.string.qr_qia_message_info_write_failure));
                }
                onUpdateDataModel(data);
                showCodeInfo(data.getInfos(), data.getParameterInfos());
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(writeListener);
        CodeInfoControllerHandler.registerWriteListener(writeListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first picked path is used. A null or empty result list, an empty path or a
        // missing file all fall through to the failure toast.
        FilePickerHelper.onActivityResult(requestCode, resultCode, data,
                results -> {
                    if (results != null && results.size() > 0) {
                        String filePath = results.get(0);
                        if (!Utils.isTextEmpty(filePath)) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                // The return skips the failure toast below, which is shown only
                                // when no file was handed to the presenter.
                                getPresenter().importCodeInfo(file);
                                return;
                            }
                        }
                    }
                    getUiHelper().showToast(R.string.dialog_message_info_import_failure);
                }
        );
    }

    /**
     * Collects the code rows shown in the list (with the values edited in them) off the main
     * thread and hands them to the consumer on the main thread.
     */
    class ObtainCodeInfosThread extends Thread {

        /**
         * Captured at construction; run reads its adapter and visible children from the worker
         * thread.
         */
        private final ListView listView;
        /**
         * Called on the main thread with the collected list; if it throws an Exception, the
         * progress is dismissed and the stack trace printed.
         */
        private final ExecuteConsumer<List<CodeInfoEntity>> consumer;

        ObtainCodeInfosThread(ListView listView, ExecuteConsumer<List<CodeInfoEntity>> consumer) {
            this.listView = listView;
            this.consumer = consumer;
        }

        @Override
        public void run() {
            // If the adapter is null the list stays empty, and the consumer is still called with
            // it.
            List<CodeInfoEntity> infos = new ArrayList<>();
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                // Every adapter item that is a CodeInfoEntity is added, visible or not; items of
                // other types are skipped.
                for (int i = 0; i < adapter.getCount(); i++) {
                    Object item = adapter.getItem(i);
                    if (item instanceof CodeInfoEntity) {
                        // Child views exist only for visible rows, so the adapter position is
                        // shifted by the first visible position. For example, with first visible
                        // 5, item 7 is child 2; off-screen items give null and keep their stored
                        // value.
                        View row = listView.getChildAt(i - listView.getFirstVisiblePosition());
                        if (row != null) readTypedValue((CodeInfoEntity) item, row);
                        // The entity objects themselves are added, so values read from the rows
                        // are written into the adapter's own items.
                        infos.add((CodeInfoEntity) item);
                    }
                }
            }
            // A new Handler on the main looper each run. The list is complete before the post, so
            // the consumer sees the finished list.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    consumer.accept(infos);
                } catch (Exception e) {
                    // Progress is dismissed here only on failure; on success that is left to the
                    // consumer's path.
                    getUiHelper().dismissProgress();
                    e.printStackTrace();
                }
            });
        }

        /**
         * The value typed in a shown row: its value field (Bosch, Delphi), or its parameter fields
         * joined with commas (DENSO).
         */
        private void readTypedValue(CodeInfoEntity info, View row) {
            ViewGroup parameterViews = row.findViewById(R.id.code_parameter_items_gridView);
            // A hidden parameter grid means a single value field. A shown but empty grid leaves
            // info.value unchanged.
            if (parameterViews.getVisibility() != View.VISIBLE) {
                info.value = ((CodeParameterFormView) row.findViewById(R.id.code_info_value_formView)).getTextView().getText().toString().trim();
            } else if (parameterViews.getChildCount() > 0) {
                StringBuilder values = new StringBuilder();
                for (int j = 0; j < parameterViews.getChildCount(); j++) {
                    // A comma goes before every field but the first: fields "12", "34", "56" give
                    // "12,34,56".
                    if (j > 0) values.append(',');
                    // Each grid child is cast to CodeParameterFormView, and its text is trimmed
                    // before joining.
                    values.append(((CodeParameterFormView) parameterViews.getChildAt(j)).getTextView().getText().toString().trim());
                }
                info.value = values.toString();
            }
        }
    }
}
