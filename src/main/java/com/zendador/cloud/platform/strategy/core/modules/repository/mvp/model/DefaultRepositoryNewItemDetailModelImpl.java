/*
 * Backs the newer item detail screen. It forwards recent-record and detail requests to the
 * controller injected as "repositoryNewController" and starts PDF downloads for the item being
 * shown. downloadPdf takes no id; it reads the KnowledgeDetailData already held in the
 * controller's shared model and does not check it for null. That detail must therefore have been
 * loaded before downloadPdf is called. For a PDF it saves a PdfEntity marked not completed and
 * then hands the URL and local path to CommonDownloadManager, which reports progress through the
 * listener.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.PdfEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.cloud.platform.strategy.core.modules.repository.dao.RepositoryPDFDownLoadDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.model.RepositoryNewDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.mvp.function.IDefaultRepositoryNewItemDetailFunction;
import com.zendador.cloud.platform.strategy.core.modules.repository.utils.RepositoryPdfUtils;
import com.zendador.cloud.platform.strategy.core.tools.CommonDownloadManager;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.io.File;

public class DefaultRepositoryNewItemDetailModelImpl extends DefaultModel<RepositoryNewDataModel> implements IDefaultRepositoryNewItemDetailFunction.Model {

    @ControllerInject(name = "repositoryNewController")
    protected RmiRepositoryNewController controller;

    public DefaultRepositoryNewItemDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController<RepositoryNewDataModel> getController() {
        return controller;
    }


    /**
     * The controller takes the id first and the consumer second, the reverse of this method's
     * order.
     */
    @Override
    public void addRecentlyRecord(ExecuteConsumer<RepositoryNewDataModel> consumer,long id) {
        controller.addRecentlyRecord(id,consumer);
    }

    @Override
    public void getDetailData(ExecuteConsumer<RepositoryNewDataModel> consumer,long id) {
        controller.getDetailData(consumer,id);
    }

    @Override
    public void downloadPdf(ExecuteConsumer executeConsumer, CommonDownloadManager.DownloadProgressListener listener) {
        // The item comes from the controller's model, not from a parameter, so the detail loaded
        // most recently decides what is downloaded.
        RepositoryNewDataModel model = getController().$model();
        KnowledgeDetailData knowledgeDetailData = model.getKnowledgeDetailData();
        String fileId = knowledgeDetailData.getSysFileName();
        // The long id is cast to int, which keeps only the low 32 bits; an id above
        // Integer.MAX_VALUE would be stored as a different number.
        int knowId = (int)knowledgeDetailData.getId();
        // The check ignores case, so a name ending in "PDF" also passes. Non-PDF files are not
        // downloaded, and the consumer gets a File with an empty path instead.
        if(!fileId.toLowerCase(java.util.Locale.ROOT).endsWith("pdf")){
            CommonUtils.get().accept(executeConsumer,new File(""));
            return;
        }

        // A new DAO instance is created on every call.
        RepositoryPDFDownLoadDao repositoryPDFDownLoadDao = new RepositoryPDFDownLoadDao();
        PdfEntity entity = new PdfEntity();
        entity.setId(knowId);
        // The record is saved as not completed before the download starts, so it exists even if
        // the download never finishes.
        entity.setDownloadCompleted(false);
        // The local path and the online URL come from RepositoryPdfUtils, not from fileId or
        // knowId; the file name above is used only for the extension check.
        String fileName = RepositoryPdfUtils.getInstance().getLocalPdfPath(getContext());
        String url = RepositoryPdfUtils.getInstance().getOnlinePdfPath();
        entity.setPath(fileName);
        repositoryPDFDownLoadDao.save(entity);
        // On this path executeConsumer is never called; progress and completion are reported only
        // through the listener.
        CommonDownloadManager.get().downloadFile(url,fileName,"",listener);
    }
}
