package com.privobex.ids.biz;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Opens the key-value store that the diagnosis screens keep their serialized counters in, before
 * any screen reads it.
 */
public class SerializeInit implements Initializer {
    @Override
    public void init(Context context) {
        MMKV.initialize(context);
    }
}
