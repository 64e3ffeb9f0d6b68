/*
 * Loads the URL table from the app's assets on the first findURL call and keeps it in a static map
 * for the rest of the process. Lookup and loading share one class lock, so concurrent first calls
 * parse the file only once.
 */
package com.infrastructure.urlparser;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The URL table of the app, read once from assets/url.xml:
 * &lt;Node Key="login" Expires="0" NetType="post" Url="/..." MockClass=""/&gt;.
 */
public class UrlConfigManager {

    static final String FILE = "url.xml";
    /**
     * Null until the first lookup. After that it is never reloaded, even when loading failed and
     * left the map empty or partial.
     */
    private static Map<String, URLData> urls;

    private UrlConfigManager() {
    }

    /** The entry of this key, null when the table has none. */
    public static synchronized URLData findURL(Activity activity, String key) {
        if (urls == null) {
            urls = load(activity);
        }
        return urls.get(key);
    }

    /**
     * Reads every Node start tag with the pull parser and skips all other tags.
     */
    private static Map<String, URLData> load(Activity activity) {
        Map<String, URLData> map = new HashMap<>();
        try (InputStream in = activity.getAssets().open(FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"Node".equals(parser.getName())) {
                    continue;
                }
                URLData data = new URLData();
                data.setKey(parser.getAttributeValue(null, "Key"));
                String expires = parser.getAttributeValue(null, "Expires");
                // A missing or empty Expires means 0, so the answer is never cached. A non-numeric
                // value throws and ends the loop.
                data.setExpires(TextUtils.isEmpty(expires) ? 0 : Long.parseLong(expires.trim()));
                data.setNetType(parser.getAttributeValue(null, "NetType"));
                data.setUrl(parser.getAttributeValue(null, "Url"));
                String mock = parser.getAttributeValue(null, "MockClass");
                // An empty MockClass is stored as null.
                data.setMockClass(TextUtils.isEmpty(mock) ? null : mock);
                // A repeated Key overwrites the earlier node, so the last one in the file wins.
                map.put(data.getKey(), data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
