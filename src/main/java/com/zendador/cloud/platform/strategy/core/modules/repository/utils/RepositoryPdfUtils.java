/*
 * Builds locations for the knowledge detail held by the model of the controller registered as
 * "repositoryNewController": a local download path for its PDF, and online URLs for its PDF or
 * image. Each of the three path methods fetches that detail and returns an empty string when it is
 * null, so callers should treat "" as no document. The two online methods read host settings from
 * data_api.properties on every call and join protocol, host, port, web context and the stored
 * system file name. One shared instance is handed out by getInstance.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.StringUtils;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.controller.RmiRepositoryNewController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;

public class RepositoryPdfUtils {

    /**
     * Created lazily; getInstance checks it once without a lock and again inside the class lock,
     * so only the first caller constructs it.
     */
    protected static RepositoryPdfUtils mInstance = null;

    public static RepositoryPdfUtils getInstance() {
        if (null == mInstance) {
            synchronized (RepositoryPdfUtils.class) {
                if (null == mInstance) {
                    mInstance = new RepositoryPdfUtils();
                }
            }
        }
        return mInstance;
    }

    public String getLocalPdfPath(Context context) {
        String path = "";

        KnowledgeDetailData knowledgeDetailData = ((RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController"))
                .$model().getKnowledgeDetailData();
        if (null == knowledgeDetailData) {
            return path;
        }

        // The id is narrowed to int before it becomes the folder name.
        int fileId = (int) knowledgeDetailData.getId();
        String fileName = knowledgeDetailData.getFileName();
        //处理fileName，转为Unicode编码
        fileName = enCodeFileName(fileName);
        File pdfFileDir = FileTreeHelper.getInstance().getDownloadDir("pdf/repository");
        // The path has the form <pdf/repository download dir>/<id>/<encoded name>; for id 12 and
        // file name "ab" the tail is "12/9798", so each document gets its own folder.
        path = pdfFileDir.getAbsolutePath() + "/" + fileId + "/" + fileName;

        return path;
    }

    //处理fileName，转为Unicode编码
    private String enCodeFileName(String fileName) {
        // Each char is replaced by its decimal code with no separator, so "ab" gives "9798" and
        // "A1" gives "6549". A null or empty name yields "", and the path then ends in a slash.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(fileName)) {
            for (char value : fileName.toCharArray()) {
                stringBuilder.append("").append((int) value);
            }
        }

        return stringBuilder.toString();
    }

    public String getOnlinePdfPath() {
        String path = "";

        KnowledgeDetailData knowledgeDetailData = ((RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController"))
                .$model().getKnowledgeDetailData();
        if (null == knowledgeDetailData) {
            return path;
        }

        // Host settings are looked up on each call rather than kept in this class.
        ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties("data_api.properties"));
        ServerConfig.Protocol protocol = serverConfig.gainConfigInfo().getProtocol();
        String ip = serverConfig.gainConfigInfo().getHostName();
        String port = serverConfig.gainConfigInfo().getHostPort();
        String webContext = serverConfig.gainConfigInfo().getWebContext();

        String sysFileName = knowledgeDetailData.getSysFileName();
        // Only a value that contains ".pdf" (any case) and a comma is reduced to the part after the
        // first comma. For example "a.doc,b.pdf" becomes "b.pdf".
        if (!StringUtils.isEmpty(sysFileName) && sysFileName.toLowerCase().contains(".pdf") && sysFileName.contains(",")) {
            String[] split = sysFileName.split(",");
            sysFileName = split[1];
        }
        path = protocol.getProtocolValue() + "://" + ip + ":" + port + webContext + sysFileName;

        return path;
    }

    public String getOnlineImagePath() {
        String path = "";

        KnowledgeDetailData knowledgeDetailData = ((RmiRepositoryNewController) ControllerSupportWrapper.getController("repositoryNewController"))
                .$model().getKnowledgeDetailData();
        if (null == knowledgeDetailData) {
            return path;
        }

        ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties("data_api.properties"));
        ServerConfig.Protocol protocol = serverConfig.gainConfigInfo().getProtocol();
        String ip = serverConfig.gainConfigInfo().getHostName();
        String port = serverConfig.gainConfigInfo().getHostPort();
        String webContext = serverConfig.gainConfigInfo().getWebContext();

        String sysFileName = knowledgeDetailData.getSysFileName();

        // Uses the same URL form as the PDF path, but the stored system file name is used whole,
        // with no comma handling.
        path = protocol.getProtocolValue() + "://" + ip + ":" + port + webContext + sysFileName;

        return path;
    }
}
