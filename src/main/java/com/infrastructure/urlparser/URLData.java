package com.infrastructure.urlparser;

/**
 * One entry of the URL table (assets/url.xml): key, path, GET or POST, how long (s) a GET answer
 * may be reused, and an optional mock class that answers instead of the server.
 */
public class URLData {

    private String key;
    private long expires;
    private String netType;
    private String url;
    private String mockClass;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMockClass() {
        return mockClass;
    }

    public void setMockClass(String mockClass) {
        this.mockClass = mockClass;
    }

    @Override
    public String toString() {
        return "URLData{key='" + key + "', expires=" + expires + ", netType='" + netType + "', url='" + url
                + "', mockClass='" + mockClass + "'}";
    }
}
