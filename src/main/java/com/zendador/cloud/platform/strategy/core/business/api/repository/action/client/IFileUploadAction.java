/*
 * Declares the uploads of files to the server. Each call returns a FileUploadResultEntity inside a
 * ResponseResult.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.repository.Param;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.FileUploadResultEntity;
import io.reactivex.Observable;
import java.io.File;

/**
 * Uploads files to the server.
 */
public interface IFileUploadAction {
    Observable<ResponseResult<FileUploadResultEntity>> upload(File file);

    /**
     * Same upload as the single-file form, with an array of Param values sent alongside the file.
     */
    Observable<ResponseResult<FileUploadResultEntity>> upload(File file, Param[] params);

    /**
     * A separate call for DBC info files.
     */
    Observable<ResponseResult<FileUploadResultEntity>> uploadDbcInfo(File dbcInfoFile);
}
