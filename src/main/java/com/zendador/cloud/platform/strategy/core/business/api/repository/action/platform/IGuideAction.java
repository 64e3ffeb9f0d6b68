/*
 * Declares the platform's connection guide calls: looking up guides for a device and downloading a
 * guide file.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.platform;

import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.GuideInfoEntity;
import io.reactivex.Observable;
import java.util.List;
import okhttp3.ResponseBody;

/**
 * Reads the connection guides of the platform.
 */
public interface IGuideAction {
    /**
     * The guides are chosen by brand, model, version and language.
     */
    Observable<ResponseResult<List<GuideInfoEntity>>> get(String brand, String model, String version, String language);

    /**
     * Returns the raw OkHttp ResponseBody rather than a ResponseResult, so the caller reads and
     * closes the stream.
     */
    Observable<ResponseBody> download(String url);
}
