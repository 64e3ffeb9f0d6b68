package com.zendador.cloud.platform.strategy.core.business.api.repository.action.data;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * Downloads files from the data server.
 */
public interface IDownloadAction {
    Observable<ResponseBody> download(String fileUrl);
}
