/*
 * Sends push settings requests to the server as HTTP GETs: receive permission, set tag, delete tag
 * and list tags. Each URL is built from a PushConfigs base URL with deviceId and apiKey query
 * parameters. Every request runs on its own new thread. The result goes out twice, first as a
 * broadcast built by HttpCallbackMannger and then to the optional OnHttpProviderListener, both off
 * the main thread. The listener field is read from the worker thread without synchronization, so
 * set it before starting requests.
 */
package com.ellaza.pushservice.mapbarpush.provider;

import android.content.Context;
import android.net.Uri;

import com.ellaza.pushservice.mapbarpush.PushConfigs;
import com.ellaza.pushservice.mapbarpush.mannger.HttpCallbackMannger;
import com.ellaza.pushservice.mapbarpush.net.HttpHelper;
import com.ellaza.pushservice.mapbarpush.utils.LogUtil;

public class MapbarPushHttpProvider {
  private static final String LOGTAG = LogUtil.makeLogTag(MapbarPushHttpProvider.class);
  private Context mContext;

  public MapbarPushHttpProvider(Context context) {
    this.mContext = context;
  }

  public interface OnHttpProviderListener {
    /**
     * 0-设置接收类型 1-设置标签 2-删除标签 3-获取标签
     * 
     * @param apikey
     * @param requestCode
     * @param responseCode
     * @param content
     */
    void onPushHttpResponse(String apikey, int requestCode, int responseCode, String content);
  }

  private OnHttpProviderListener mOnHttpProviderListener;

  public void setOnHttpProviderListener(OnHttpProviderListener mOnHttpProviderListener) {
    this.mOnHttpProviderListener = mOnHttpProviderListener;
  }

  /**
   * @param deviceId
   * @param apikey
   * @param isPush true 接收消息 false 不接收消息
   */
  public void setPushPermission(String deviceId, String apikey, boolean isPush) {
    final int requestCode = HttpCallbackMannger.SET_PERMISSION_CODE;
    // isPush true gives permissionType 1 and false gives 2; 0 is never sent.
    int permissionType = 0;
    if (isPush) {
      permissionType = 1;
    } else {
      permissionType = 2;
    }
    String url = "";
    // deviceId and apikey are appended unencoded, and the text starts directly with "deviceId=",
    // so the base URL must already end with the query separator.
    url = PushConfigs.SETTING_PERMISSION_URL + "deviceId=" + deviceId + "&apiKey=" + apikey
        + "&permissionType=" + permissionType;
    // The permission type fills the tag argument, so for this request the callback carries "1" or
    // "2" where a tag name would go.
    requestJsonHttp(url, apikey, permissionType + "", requestCode);
  }

  /**
   * 设置标签
   * 
   * @param deviceId
   * @param apikey
   * @param tagid
   */
  public void setTag(String deviceId, String apikey, String tagid) {
    final int requestCode = HttpCallbackMannger.SET_TAG_CODE;
    String url = "";
    url = PushConfigs.SETTING_TAG_URL + "deviceId=" + deviceId + "&apiKey=" + apikey + "&name="
        + Uri.encode(tagid);
    requestJsonHttp(url, apikey, tagid, requestCode);
  }

  /**
   * 删除标签
   * 
   * @param deviceId
   * @param apikey
   * @param tagid
   */
  public void delTag(String deviceId, String apikey, String tagid) {
    final int requestCode = HttpCallbackMannger.DET_TAG_CODE;
    String url = "";
    url = PushConfigs.DELETE_TAG_URL + "deviceId=" + deviceId + "&apiKey=" + apikey + "&name="
        + Uri.encode(tagid);
    requestJsonHttp(url, apikey, tagid, requestCode);
  }

  /**
   * 获取标签
   * 
   * @param deviceId
   * @param apikey
   */
  public void getTags(String deviceId, String apikey) {
    final int requestCode = HttpCallbackMannger.GET_TAGS_CODE;
    String url = "";
    url = PushConfigs.GET_TAGS_URL + "deviceId=" + deviceId + "&apiKey=" + apikey;
    // No tag applies here, so an empty string fills that slot.
    requestJsonHttp(url, apikey, "", requestCode);
  }


  private void requestJsonHttp(final String url, final String apikey, final String tagid,
      final int request_code) {
    // One raw thread per request, with no pooling or ordering, so two quick requests may finish in
    // either order.
    new Thread() {
      @Override
      public void run() {
        HttpHelper.HttpResult httpResult = HttpHelper.get(url);
        // A null result produces neither a broadcast nor a listener call, so callers hear nothing
        // in that case.
        if (httpResult != null) {
          int responseCode = httpResult.getCode();
          String content = httpResult.getString();

          // 发送回调“广播”
          HttpCallbackMannger.createCallbackBroadcast(mContext, request_code, apikey, tagid,
              responseCode, content);
          // content was read before close, so the listener below still gets the full string.
          httpResult.close();
          // 发送回调“接口方法”
          if (mOnHttpProviderListener != null) {
            mOnHttpProviderListener.onPushHttpResponse(apikey, request_code, responseCode, content);
          }
        }
        // An anonymous Thread subclass has no Runnable target, so Thread.run does nothing here.
        super.run();

      }
    }.start();

  }

}
