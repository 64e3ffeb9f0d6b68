/*
 * Action whose params describe a web page request: url, title, token, user id and a refresh flag.
 * getParams first strips these named keys from the parent's params. Whatever custom entries remain
 * are serialized as JSON into the param field and, by default, removed so that only the JSON copy
 * is sent. Each named field that is set is then written back.
 */
package com.privobex.fawjf.sdk.action;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.privobex.fawjf.sdk.Callback;
import com.privobex.ids.action.annotation.NoteRequired;

import java.util.Map;

public class CommWebViewAction extends BaseAction {

  @NoteRequired("Url地址")
  protected String url;

  @NoteRequired("页面标题：字段为空表示隐藏TitleBar(H5自行显示和控制页面标题栏)")
  protected String title;

  @NoteRequired("用户token信息")
  protected String token;

  /**
   * Hides BaseAction.userId. The overridden getter and setter use this field, so the executor's
   * getUserId reads it.
   */
  @NoteRequired("用户userId信息")
  protected String userId;

  @NoteRequired("是否需要刷新布局：false表示隐藏刷新布局(H5自行实现和控制刷新) ")
  protected Boolean isNeedRefresh;

  /**
   * Keeps the last JSON of custom params, so a later getParams call with no extra entries still
   * sends it.
   */
  protected String param;

  public CommWebViewAction(Context context) {
    super(context);
  }

  public CommWebViewAction(Context context, Callback<Object> callback) {
    super(context, callback);
  }

  @Override
  public Map<String, String> getParams() {
    Map<String, String> params = getSuperParams();
    if (isNeedAddParams()) {
      params.remove("url");
      params.remove("title");
      params.remove("token");
      params.remove("userId");
      params.remove("params");
      params.remove("isNeedRefresh");
      // Example: parent params {a=1, url=x} become param {"a":"1"}, and with isJustParams true the
      // map is emptied before the named fields are added again.
      if (params.size() > 0) {
        param = GsonConvertFactory.getInstance().toJson(params);
        if (isJustParams()) {
          params.clear();
        }
      }
    }
    if (param != null) {
      params.put("params", param);
    }
    if (url != null) {
      params.put("url", url);
    }
    if (title != null) {
      params.put("title", title);
    }
    if (token != null) {
      params.put("token", token);
    }
    if (userId != null) {
      params.put("userId", userId);
    }
    if (isNeedRefresh != null) {
      params.put("isNeedRefresh", String.valueOf(isNeedRefresh));
    }
    return params;
  }

  /**
   * Return false to keep the custom entries alongside their JSON copy.
   */
  protected boolean isJustParams() {
    return true;
  }

  @Override
  protected boolean isNeedAddParams() {
    return true;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  @Override
  public String getUserId() {
    return userId;
  }

  @Override
  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * Null counts as false here, but getParams sends the flag only when it was set explicitly.
   */
  public boolean isNeedRefresh() {
    return isNeedRefresh != null && isNeedRefresh;
  }

  public void setNeedRefresh(boolean needRefresh) {
    isNeedRefresh = needRefresh;
  }
}
