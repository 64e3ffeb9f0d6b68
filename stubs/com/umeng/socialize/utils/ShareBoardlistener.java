/* Stand-in for Umeng share (com.umeng.socialize, not served by any registry; hands content to WeChat and other remote apps): the share board is a plain list dialog, and sharing reports an error because no platform client can be reached here. */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
