/* Working replacement for Tiny (com.zxy.tiny, not served by any registry): the result of a batch compression. */
package com.zxy.tiny.callback;

public interface FileBatchCallback {

    void callback(boolean isSuccess, String[] outfile, Throwable t);
}
