package com.privobex.baidu.baidumobstat;

import android.content.Context;

/**
 * Start-up of the Baidu statistics: binds the application context and starts the service. The
 * app key is the manifest's BaiduMobAd_STAT_ID meta-data, which the statistics SDK reads itself.
 */
public class BaiduStatis {

    private static final BaiduStatis INSTANCE = new BaiduStatis();

    private BaiduStatis() {
    }

    public static BaiduStatis get() {
        return INSTANCE;
    }

    public void init(Context context) {
        BaiduStatisImpl.get()
                .bind(context, null)
                .start();
    }
}
