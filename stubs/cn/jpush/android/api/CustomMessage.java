/* Stand-in for JPush (cn.jpush.android.api, not served by any registry; a remote push service): a pushed message as handed to the app. */
package cn.jpush.android.api;

public class CustomMessage {

    public String extra;
}
