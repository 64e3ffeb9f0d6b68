/*
 * Presenter for a repository item detail screen that loads detail data, records a recently viewed
 * entry and opens the item's PDF. loadPdf opens a local file only when it exists and the PDF DAO
 * marks the current item's download as completed. Otherwise the model downloads it, the view shows
 * percentage progress, the DAO record is marked completed and the file is shown. loadPdf takes the
 * item id from the presenter's data model, so detail data must already be there.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.PdfEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.dao.RepositoryPDFDownLoadDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryNewItemDetailFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model.DefaultRepositoryNewItemDetailModelImpl;
import com.zendador.cloud.platform.strategy.core.tools.CommonDownloadManager;

import java.io.File;

public class DefaultRepositoryNewItemDetailPresenterImpl
        extends DefaultPresenter<IDefaultRepositoryNewItemDetailFunction.View, IDefaultRepositoryNewItemDetailFunction.Model, RepositoryNewDataModel>
        implements IDefaultRepositoryNewItemDetailFunction.Presenter {

    @Override
    protected IDefaultRepositoryNewItemDetailFunction.Model onCreateModel(Context context) {
        return new DefaultRepositoryNewItemDetailModelImpl(context);
    }

    @Override
    public void addRecentlyRecord(long id) {
        // Only failures reach the view. A successful record gives no feedback.
        $model().addRecentlyRecord(dataModel -> {
            IDefaultRepositoryNewItemDetailFunction.View view = getViewType();
            if (view != null && !dataModel.isSuccessful()) {
                view.onUpdateDataModel(dataModel);
            }
        }, id);
    }

    @Override
    public void getDetailData(long id) {
        // The view is captured once and reused in the callback, so the dialog is dismissed on the
        // same view that showed it.
        final IDefaultRepositoryNewItemDetailFunction.View view = getViewType();
        if (view != null) {
            view.showDialog(getContext().getString(R.string.label_dialog_waiting));
        }
        $model().getDetailData(model -> {
            if (view != null) {
                view.dismiss();
                // The detail is shown even on failure, before the failed model goes to
                // onUpdateDataModel.
                view.showDetailData(model.getKnowledgeDetailData());
                if (!model.isSuccessful()) {
                    view.onUpdateDataModel(model);
                }
            }
        }, id);
    }


    @Override
    public void loadPdf(String path) {
        if (isExist(path)) {
            // The id is narrowed to int for the DAO lookup.
            int id = (int)$dataModel().getKnowledgeDetailData().getId();
            PdfEntity pdfEntity = new RepositoryPDFDownLoadDao().queryByEntityID(id);
            if (pdfEntity != null) {
                // A file that exists but is not flagged as complete is downloaded again rather
                // than opened.
                if (pdfEntity.isDownloadCompleted()) {
                    getViewType().showPdf(new File(path));
                } else {
                    downLoadPdf();
                }
            } else {
                downLoadPdf();
            }

        } else {
            downLoadPdf();
        }
    }

    //下载pdf
    private void downLoadPdf() {
        final IDefaultRepositoryNewItemDetailFunction.View view = getViewType();
        if (view != null) {
            view.showDialog(getContext().getString(R.string.label_dialog_loading));
        }
        // Both this result callback and the listener's onSuccess dismiss the dialog and show a
        // PDF. Here the result is cast to File.
        $model().downloadPdf(result -> {
            File file = (File) result;
            if (view != null) {
                view.dismiss();
                getViewType().showPdf(file);
            }
        }, new CommonDownloadManager.DownloadProgressListener() {
            @Override
            public void onUpdate(long progress, long total) {
                IDefaultRepositoryNewItemDetailFunction.View view = getViewType();
                if (view != null) {
                    // Progress is a whole percentage rounded down. For example, 512 of 2048 gives
                    // floor(25.0), shown as "25.0%" because a double is concatenated. A total of 0
                    // gives "NaN%" or "Infinity%".
                    double rads = Math.floor((progress / (double) total) * 100);
                    view.showProgress(rads + "%");
                }
            }

            @Override
            public void onSuccess(File file) {
                // The id comes from the controller's data model, the same detail that
                // getDetailData loaded. Any exception here, such as no DAO row for the id, is only
                // logged and leaves the dialog open.
                try {
                    //下载完成
                    int id = (int)$model().getController().$model().getKnowledgeDetailData().getId();
                    RepositoryPDFDownLoadDao dao = new RepositoryPDFDownLoadDao();
                    PdfEntity entity = dao.queryByEntityID(id);
                    // Marking the record complete lets the next loadPdf open the stored file
                    // without downloading it again.
                    entity.setDownloadCompleted(true);
                    dao.save(entity);
                    if (getViewType() != null) {
                        getViewType().dismiss();
                        // The path comes from the DAO record, not from the file passed to
                        // onSuccess.
                        getViewType().showPdf(new File(entity.getPath()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the user sees a toast and the dialog closes. Nothing is written to
                // the DAO.
                getUiHelper().showToast(R.string.repository_button_offline);
                IDefaultRepositoryNewItemDetailFunction.View view = getViewType();
                if (view != null) {
                    view.dismiss();
                }
            }
        });
    }


    //文件是否存在
    private boolean isExist(String url) {
        // Only existence is checked, so a directory at this path also passes.
        File file = new File(url);
        return file.exists();
    }
}
