/*
 * Plain mutable carrier of four strings, each with a getter and a setter; nothing checks that key
 * with url, or tag, are set together.
 */
package com.welvivik.mvp.entry;

/**
 * Event a web page hands on: load a URL ("loadUrl" key) or tell that a page closed (tag).
 */
public class WebviewEvent implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String url;
    /**
     * Code string carried with the event; this class gives it no meaning.
     */
    private String code;
    private String tag;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Prints all four fields; a null field shows as "null".
     */
    @Override
    public String toString() {
        return "WebviewEvent{" +
                "key=" + key +
                ", url=" + url +
                ", code=" + code +
                ", tag=" + tag +
                "}";
    }
}
