/*
 * A singleton that opens PhotoViewActivity with the URL array, start index and save flag stored
 * under the shared KEY_ extras. It can also route http URLs through a local HttpProxyCacheServer.
 * init must run before getProxyUrl returns proxied URLs. Until then, or when isUseCache is false,
 * the input URL is returned unchanged.
 */
package com.welvivik.photoviewlibrary;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;

public class PhotoViewManager {
    public static final String KEY_CURRENTPOSITION = "currentPosition";
    public static final String KEY_IMAGEURLS = "imageUrls";
    public static final String KEY_SAVEIMGTOLOCAL = "isSaveImgToLocal";
    //最大缓存个数
    public static int DEFAULT_MAX_FILE_COUNT = 50;
    //最大缓存空间 默认600Mb
    private final static long DEFAULT_MAX_SIZE = 600 * 1024 * 1024;
    public static boolean isUseCache = true;
    private static HttpProxyCacheServer httpProxyCacheServer;
    private static PhotoViewManager PhotoViewManager;

    private PhotoViewManager() {

    }

    public static PhotoViewManager getInstance() {
        if (PhotoViewManager == null) {
            synchronized (PhotoViewManager.class) {
                PhotoViewManager = new PhotoViewManager();
            }
        }
        return PhotoViewManager;
    }

    public void init(Context context) {
        httpProxyCacheServer = new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(DEFAULT_MAX_SIZE)
                .maxCacheFilesCount(DEFAULT_MAX_FILE_COUNT)
                .build();
    }

    public String getProxyUrl(String url) {
        String newUrl = url;
        try {
            // Empty or non-http URLs, such as local paths, skip the proxy, and an exception from
            // the proxy is logged while the original URL is returned.
            if (!TextUtils.isEmpty(url) && url.startsWith("http") && isUseCache && httpProxyCacheServer != null){
                newUrl = httpProxyCacheServer.getProxyUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newUrl;
    }

    public void shutdown() {
        httpProxyCacheServer.shutdown();
    }

    public void startPhotoView(Context context, final String[] imageUrls, final int currentPosition, boolean isSaveImgToLocal) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(KEY_SAVEIMGTOLOCAL, isSaveImgToLocal);
        intent.putExtra(KEY_IMAGEURLS, imageUrls);
        intent.putExtra(KEY_CURRENTPOSITION, currentPosition);
        context.startActivity(intent);
    }
}
