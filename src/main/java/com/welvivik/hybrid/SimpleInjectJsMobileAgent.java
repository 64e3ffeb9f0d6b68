/*
 * Dispatches each bridged JS message in three stages. An optional listener sees it first. A chain
 * of string comparisons then routes known actions to the matching typed handler, or to a handler
 * list for callWindowFun_callback, after pulling their fields from params. Finally every
 * registered BaseActionHandler whose action string matches is called. Typed handlers are set
 * through setters and may be absent, in which case that stage does nothing. openURL has a built-in
 * handler that sends the request through the global HTTP proxy and answers through the page's
 * XJsCallback.
 */
package com.welvivik.hybrid;

import android.text.TextUtils;
import android.util.Log;

import com.welvivik.hybrid.actionhandler.CallWindowFunCallbacActionHandler;
import com.welvivik.hybrid.actionhandler.CloseActionHandler;
import com.welvivik.hybrid.actionhandler.GoPageActionHandler;
import com.welvivik.hybrid.actionhandler.GobackActionHandler;
import com.welvivik.hybrid.actionhandler.HideNavigaTionBarHandler;
import com.welvivik.hybrid.actionhandler.OnReceiveMessageListener;
import com.welvivik.hybrid.actionhandler.OpenNewWindowActionHandler;
import com.welvivik.hybrid.actionhandler.OpenUrlActionHandler;
import com.welvivik.hybrid.actionhandler.SetResultActionHandler;
import com.welvivik.hybrid.actionhandler.ShareHandler;
import com.welvivik.hybrid.actionhandler.ShowErrorViewActionHandler;
import com.welvivik.hybrid.actionhandler.ShowNavigaTionBarHandler;
import com.welvivik.hybrid.actionhandler.UmengEventHandler;
import com.welvivik.hybrid.net.HttpCallback;
import com.welvivik.hybrid.net.IHttpProxy;
import com.welvivik.hybrid.utils.JsonObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleInjectJsMobileAgent extends BaseInjectJsMobileAgent {


    private static final String TAG = SimpleInjectJsMobileAgent.class.getSimpleName();
    private OpenNewWindowActionHandler openNewWindowActionHandler;
    private UmengEventHandler umengEventHandler;
    private ShowErrorViewActionHandler showErrorViewActionHandler;
    private CloseActionHandler closeActionHandler;
    private GobackActionHandler gobackActionHandler;
    private ShareHandler shareHandler;
    private SetResultActionHandler setResultHandler;
    /**
     * There is no setter for this field, so openURL always goes through the inner implementation
     * until release nulls it.
     */
    private OpenUrlActionHandler openUrlActionHandler = new OpenUrlActionHandlerImpl();
    private GoPageActionHandler goPageActionHandler;
    private ShowNavigaTionBarHandler showNavigaTionBarHandler;
    private HideNavigaTionBarHandler hideNavigaTionBarHandler;
    /**
     * Copy-on-write lists let a dispatch loop iterate over a snapshot, so handlers added or
     * removed during a dispatch, even from inside a handler, do not disturb the loop in progress.
     */
    private List<CallWindowFunCallbacActionHandler> callWindowFunCallbacActionHandlerList = new CopyOnWriteArrayList<>();

    private List<BaseActionHandler> mActionHandlerList = new CopyOnWriteArrayList<>();

    private OnReceiveMessageListener mOnReceiveMessageListener;

    @Override
    protected void onReceiveMessageFromJs(String action, JSONObject params, XJsCallback callBack,String jsonParams) {
        // The listener sees every message first, including unknown actions and ones whose params
        // are null.
        if (mOnReceiveMessageListener != null){
            mOnReceiveMessageListener.onReceiveMessageFromJs(action,params,callBack);
        }

        if ("close".equals(action)) {
            if (closeActionHandler != null) {
                closeActionHandler.onActionClose();
            }
        } else if ("back".equals(action)) {
            if (gobackActionHandler != null) {
                gobackActionHandler.onActionGoBack();
            }
        } else if ("share".equals(action)) {
            // Returning here leaves the whole method, so the registered BaseActionHandlers in the
            // loop below are skipped as well; the same holds for every branch that checks params.
            if (params == null) {
                return;
            }
            String title = params.optString("title");
            String introduce = params.optString("content");
            String img = params.optString("imagePath");
            String link = params.optString("url");
            if (shareHandler != null) {
                // The overload depends on which keys exist. shareType plus subHeight gives the
                // six-argument call, shareType alone the five-argument one, and neither gives the
                // four-argument one. subHeight without shareType is ignored, and optInt yields 0
                // for a value that is not a number.
                if (params.has("shareType")) {
                    if (params.has("subHeight")) {
                        shareHandler.onActionShare(title, introduce, link, img, params.optInt("shareType"), params.optInt("subHeight"));
                    } else {
                        shareHandler.onActionShare(title, introduce, link, img, params.optInt("shareType"));
                    }
                } else {
                    shareHandler.onActionShare(title, introduce, link, img);
                }
            }
        } else if ("showErrorView".equals(action)) {
            if (params == null) {
                return;
            }
            String errCode = params.optString("errCode");
            String errText = params.optString("errText");
            if (showErrorViewActionHandler != null) {
                showErrorViewActionHandler.onActionShowErrorView(errCode, errText);
            }
        } else if ("openNewWindow".equals(action)) {
            if (params == null) {
                return;
            }
            String url = params.optString("url");
            String title = params.optString("title");
            String fromPage = params.optString("tag");
            if (openNewWindowActionHandler != null) {
                openNewWindowActionHandler.onOpenNewWindow(url, title, fromPage);
            }
        } else if ("openURL".equals(action)) {
            if (params == null) {
                return;
            }
            String url = params.optString("url");
            // para holds JSON text that JsonObjectUtil turns into the request parameter map; the
            // callback is passed on so the response can reach the page.
            String jsonBody = params.optString("para");
            if (openUrlActionHandler != null) {
                openUrlActionHandler.onActionOpenURL(url, JsonObjectUtil.jsonObjectStringToHasMap(jsonBody), callBack);
            }
        } else if ("goPage".equals(action)) {
            if (params == null) {
                return;
            }
            String pageName = params.optString("pageName");
            String arguments = params.optString("arguments");
            if (goPageActionHandler != null) {
                goPageActionHandler.onGoPage(pageName, JsonObjectUtil.jsonObjectStringToHasMap(arguments));
            }
        } else if ("umengEvent".equals(action)) {

            if (params == null) {
                return;
            }
            String arguments = params.optString("eventName");
            // eventId and the eventName value are passed to the handler in that order.
            String eventId = params.optString("eventId");
            if (umengEventHandler != null) {
                umengEventHandler.onUmengEvent(eventId,arguments);
            }
        } else if ("setResult".equals(action)) {
            if (params == null) {
                return;
            }
            if (setResultHandler != null) {
                // The handler gets the raw params text rather than the parsed object, although
                // params must still have parsed to a non-null object to get here.
                setResultHandler.onActionSetResult(jsonParams);
            }
        } else if ("callWindowFun_callback".equals(action)){

            if (params == null){
                Log.e(TAG,"callWindowFun_callback 发生了参数错误");
                return;
            }

            String funName = params.optString("funName");// 函数名
            String resultStr = params.optString("result");// 函数返回值
            String requestCode = params.optString("requestCode");// 原生传过来的标记
            int responseCode = params.optInt("responseCode"); // js回应码

            // result is expected to be JSON array text. When it is empty or fails to parse,
            // resultArray stays null and the handlers are still called with null. A missing
            // responseCode becomes 0.
            JSONArray resultArray = null;
            if (!TextUtils.isEmpty(resultStr)){
                try {
                    resultArray = new JSONArray(resultStr);
                } catch (JSONException e) {
                    Log.e(TAG," callWindowFun_callback's result JSONArray 发生了参数错误");
                    e.printStackTrace();
                }
            }

            // The field is read once into a local and null-checked because release sets it to
            // null.
            List<CallWindowFunCallbacActionHandler> handlerList = callWindowFunCallbacActionHandlerList;
            if (handlerList != null){
                for (CallWindowFunCallbacActionHandler handler:handlerList){
                    if (handler != null){
                        handler.onCallWindowFunCallback(resultArray,funName,requestCode,responseCode);
                    }
                }
            }
        }else if ("hideNavigationBar".equals(action)){ //隐藏标题栏
            if (hideNavigaTionBarHandler != null){
                hideNavigaTionBarHandler.onHideNavigaTionBar();
            }
        }else if ("showNavigationBar".equals(action)){ // 显示标题栏
            if (showNavigaTionBarHandler != null){
                showNavigaTionBarHandler.onShowNavigaTionBar();
            }
        }

        //再交给注册了该 action 的处理器处理。
        for (BaseActionHandler handler :mActionHandlerList){
            // This runs after the built-in branch, so an action can be handled twice. Every
            // registered handler whose action equals the incoming one runs in registration order,
            // and a handler added twice runs twice.
            if (handler != null && !TextUtils.isEmpty(handler.getAction()) &&
                    handler.getAction().equals(action)){
                handler.handlAction(action,params,callBack,jsonParams);
            }
        }

    }

    public void addActionHandler(BaseActionHandler handler){
        // A null handler throws NullPointerException here instead of being ignored as in
        // addCallWindowFunCallbacActionHandler.
        Objects.requireNonNull(handler);
        mActionHandlerList.add(handler);
    }

    public void removeActionHandler(BaseActionHandler handler){
        Objects.requireNonNull(handler);
        mActionHandlerList.remove(handler);
    }


    /**
     * Each setter replaces the single handler for its action. Passing null leaves that action
     * reaching only the listener and the generic handlers.
     */
    public void setOpenNewWindowActionHandler(
            OpenNewWindowActionHandler openNewWindowActionHandler) {
        this.openNewWindowActionHandler = openNewWindowActionHandler;
    }

    public void setUmengEventHandler(
            UmengEventHandler umengEventHandler) {
        this.umengEventHandler = umengEventHandler;
    }

    public void setShareHandler(
            ShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    public void setShowErrorViewActionHandler(
            ShowErrorViewActionHandler showErrorViewActionHandler) {
        this.showErrorViewActionHandler = showErrorViewActionHandler;
    }


    public void setCloseActionHandler(
            CloseActionHandler closeActionHandler) {
        this.closeActionHandler = closeActionHandler;
    }

    public void setResultActionHandler(
            SetResultActionHandler setResultHandler) {
        this.setResultHandler = setResultHandler;
    }

    public void setGobackActionHandler(GobackActionHandler gobackActionHandler) {
        this.gobackActionHandler = gobackActionHandler;
    }

    public void setGoPageActionHandler(GoPageActionHandler goPageActionHandler) {
        this.goPageActionHandler = goPageActionHandler;
    }

    public void setShowNavigaTionBarHandler(ShowNavigaTionBarHandler showNavigaTionBarHandler) {
        this.showNavigaTionBarHandler = showNavigaTionBarHandler;
    }

    public void setHideNavigaTionBarHandler(HideNavigaTionBarHandler hideNavigaTionBarHandler) {
        this.hideNavigaTionBarHandler = hideNavigaTionBarHandler;
    }

    public void addCallWindowFunCallbacActionHandler(CallWindowFunCallbacActionHandler callWindowFunCallbacActionHandler){
        // Null is silently ignored; the same handler added twice is called twice for each
        // callback.
        if (callWindowFunCallbacActionHandler == null){
            return;
        }
        callWindowFunCallbacActionHandlerList.add(callWindowFunCallbacActionHandler);
    }

    public void removeCallWindowFunCallbacActionHandler(CallWindowFunCallbacActionHandler callWindowFunCallbacActionHandler){
        if (callWindowFunCallbacActionHandler == null){
            return;
        }
        callWindowFunCallbacActionHandlerList.remove(callWindowFunCallbacActionHandler);
    }

    public void  setOnReceiveMessageListener( OnReceiveMessageListener listener){
        mOnReceiveMessageListener = listener;
    }


    /**
     * Inner class so it can reach the outer agent's getWebView; responses arriving after the
     * webview is gone are dropped.
     */
    private class OpenUrlActionHandlerImpl implements OpenUrlActionHandler {


        @Override
        public void onActionOpenURL(String url, HashMap<String, String> params,
                                    final XJsCallback callBack) {
            Log.d(TAG, "#sendRequest " + url);
            IHttpProxy httpProxy = HybridContext.getHttpProxy();
            if (httpProxy == null) {
                return;
            }
            httpProxy.sendRequest(url, params, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    // The request is still sent when the page supplied no callback; only its
                    // outcome is thrown away.
                    if (getWebView() == null || callBack == null) {
                        return;
                    }
                    try {
                        // A body that is not a JSON object throws here and is only printed, so the
                        // page gets neither success nor failure.
                        callBack.success(new JSONObject(result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String resultMessage) {
                    if (getWebView() == null || callBack == null) {
                        return;
                    }
                    callBack.failure(errorCode, resultMessage);
                }
            });
        }
    }


    @Override
    public void release() {
        // Nulls the single-slot handlers and empties the callback list before the superclass
        // clears the webview reference. After this the nulled handlers no longer receive their
        // actions, and callWindowFun_callback dispatch stops at the null check.
        openNewWindowActionHandler = null;
        umengEventHandler = null;
        showErrorViewActionHandler = null;
        closeActionHandler = null;
        gobackActionHandler = null;
        shareHandler = null;
        openUrlActionHandler = null;
        goPageActionHandler = null;
        showNavigaTionBarHandler = null;
        hideNavigaTionBarHandler = null;
        if (callWindowFunCallbacActionHandlerList != null){
            callWindowFunCallbacActionHandlerList.clear();
            callWindowFunCallbacActionHandlerList = null;
        }
        super.release();
    }


}
