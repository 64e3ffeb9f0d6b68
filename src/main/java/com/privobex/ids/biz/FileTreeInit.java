package com.privobex.ids.biz;

import android.content.Context;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.privobex.ids.RXDClient;

import java.io.File;

/**
 * Roots the app's working directories (CarBox, data, Download) in the env config's data dir; the
 * app's files dir stands in when no data dir is configured.
 */
public class FileTreeInit implements Initializer {
    @Override
    public void init(Context context) {
        String dataDir = RXDClient.getInstance().getClientConfig().getEnvConfig().getDataDir();
        File rootDir = TextUtils.isEmpty(dataDir) ? context.getFilesDir() : new File(dataDir);
        FileTreeHelper.getInstance().init(rootDir);
    }
}
