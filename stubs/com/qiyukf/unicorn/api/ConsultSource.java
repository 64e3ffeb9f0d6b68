/* Stand-in for Qiyu customer service (com.qiyukf.unicorn.api, not served by any registry; a remote chat service): keeps the consult source it is given. */
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;
    public long groupId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
