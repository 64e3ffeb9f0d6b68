/*
 * Downloads a file by resolving the given fileUrl through the inherited getActionPath and
 * returning the raw response body stream from service.downloadFile, with no result wrapping or
 * parsing.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseDataApiAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.IDownloadAction;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class DownloadActionImpl extends BaseDataApiAction implements IDownloadAction {
    @Override
    public Observable<ResponseBody> download(String fileUrl) {
        String actionPath = getActionPath(fileUrl);

        return service.downloadFile(actionPath);
    }
}
