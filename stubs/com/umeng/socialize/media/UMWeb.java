/* Stand-in for Umeng share (com.umeng.socialize, not served by any registry; hands content to WeChat and other remote apps): the share board is a plain list dialog, and sharing reports an error because no platform client can be reached here. */
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
