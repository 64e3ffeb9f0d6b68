package com.privobex.fawjf.sdk.business.api.repository.action.client;

import com.zendador.cloud.platform.strategy.core.business.api.repository.base.BaseSDKApiAction;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Base of the picture upload request; it goes to the SDK server.
 */
public class TestBaseApiAction extends BaseSDKApiAction {

    /**
     * The file as a multipart image part body.
     */
    public static RequestBody createImage(File file) {
        return RequestBody.create(MediaType.parse("image/*"), file);
    }
}
