package com.welvivik.provider;

import androidx.core.content.FileProvider;

/**
 * 文件共享
 */

public class DownLoadProvider extends FileProvider {

}
