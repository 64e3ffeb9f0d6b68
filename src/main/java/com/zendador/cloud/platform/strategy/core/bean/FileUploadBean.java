package com.zendador.cloud.platform.strategy.core.bean;

import java.io.Serializable;

/**
 * The answer of the server to a file upload.
 */
public class FileUploadBean implements Serializable {
}
