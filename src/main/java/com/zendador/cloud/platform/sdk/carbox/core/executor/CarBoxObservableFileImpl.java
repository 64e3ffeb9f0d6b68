package com.zendador.cloud.platform.sdk.carbox.core.executor;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxGsonAssistant;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.JsonFileHelper;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.JsonFileType;

import io.reactivex.Observable;

/**
 * Runs the box call on subscription. The call returns a status code; on OK the box has written
 * the result class's JSON file, which is read into the result. A result class without a file
 * carries the status alone. A failed code gives a failed result with that ErrorCode and its text;
 * without the box library every call fails with CONNECT_BOX_FAILED.
 */
class CarBoxObservableFileImpl<Result extends JsonResult> extends CarBoxObservable<Result> {

    CarBoxObservableFileImpl(Class<Result> resultClass, OnExecutor<Integer> onExecutor) {
        super(Observable.create(emitter -> {
            Integer code;
            try {
                code = onExecutor.execute();
            } catch (UnsatisfiedLinkError e) {
                // the box library (libboxservice) is not loaded: the box cannot be reached
                code = ErrorCode.CONNECT_BOX_FAILED.getCode();
            }
            ErrorCode errorCode = ErrorCode.valueOfCode(code == null ? ErrorCode.AN_UNKNOWN_ERROR.getCode() : code);
            JsonFileType fileType = JsonFileHelper.obtainJsonFileType(resultClass);

            Result result;
            if (errorCode != ErrorCode.OK) {
                result = create(resultClass, false, CarBoxManager.getInstance().getContext().getString(errorCode.getDesc()));
            } else if (fileType == JsonFileType.NONE) {
                result = create(resultClass, true, null);
            } else {
                result = JsonFileHelper.readJsonFile(fileType, resultClass);
                if (result == null) {
                    result = create(resultClass, false, CarBoxManager.getInstance().getContext().getString(ErrorCode.GET_INFO_FAILED.getDesc()));
                    errorCode = ErrorCode.GET_INFO_FAILED;
                }
                log(fileType, result.toJson());
            }
            result.setErrorCode(errorCode);
            emitter.onNext(result);
            emitter.onComplete();
        }));
    }

    private static <Result extends JsonResult> Result create(Class<Result> resultClass, boolean successful, String message) {
        JsonResult jsonResult = message == null ? new JsonResult(successful) : new JsonResult(successful, message);
        return CarBoxGsonAssistant.getInstance().fromJson(jsonResult.toJson(), resultClass);
    }
}
