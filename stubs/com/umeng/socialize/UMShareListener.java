/* Stand-in for Umeng share (com.umeng.socialize, not served by any registry; hands content to WeChat and other remote apps): the share board is a plain list dialog, and sharing reports an error because no platform client can be reached here. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
