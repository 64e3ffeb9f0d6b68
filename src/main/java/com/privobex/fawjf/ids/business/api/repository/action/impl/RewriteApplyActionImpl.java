/*
 * Sends the HTTP requests for rewrite orders: submitting and editing orders, listing a user's
 * orders page by page, fetching a package download address and uploading a flush record. Each
 * method passes an anonymous RequestBuilder to the inherited build, along with the class the reply
 * is read as. Every URL starts with getBaseUrl_, which loads the server prefix once from a
 * properties file and caches it in the static baseUrl for all callers. Callers get the single
 * shared instance through get.
 */
package com.privobex.fawjf.ids.business.api.repository.action.impl;

import com.privobex.fawjf.ids.bean.RewriteApplyBean;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.privobex.fawjf.ids.bean.RewriteApplyWrapBean;
import com.privobex.fawjf.ids.bean.RewritePageDownInfoEntity;
import com.privobex.fawjf.ids.bean.request.RewriteApplyReqBean;
import com.privobex.fawjf.ids.bean.request.RewriteUploadReqBean;
import com.privobex.fawjf.ids.business.api.repository.action.IRewriteApplyAction;

import io.reactivex.Observable;

import java.util.Map;
import java.util.Properties;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class RewriteApplyActionImpl extends BaseClientApiAction implements IRewriteApplyAction {
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Returns the one instance held by Inner, which the JVM creates when Inner is first loaded, so
     * no explicit locking is needed here.
     */
    public static RewriteApplyActionImpl get() {
        return Inner.sInstance;
    }

    protected RewriteApplyActionImpl() {
    }

    public static String baseUrl;

    @Override
    public Observable<ResponseResult<RewriteApplyBean>> submitRewriteApply(RewriteApplyReqBean rewriteApplyReqBean) {
        return build(new RequestBuilder() {
            public Observable<ResponseBody> build() {
                // A slash is appended after the action path, and the order bean is serialized as
                // the JSON body.
                String url = getBaseUrl_() + getActionPath("eolorders/") + "/";
                RequestBody body = createJson(rewriteApplyReqBean);
                return service.postJson(url, body);
            }
        }, RewriteApplyBean.class);
    }

    @Override
    public Observable<ResponseResult<RewriteApplyWrapBean>> obtainRewriteApplyList(String userName, int currentPage, int pagesize) {
        return build(new RequestBuilder() {
            public Observable<ResponseBody> build() {
                String url = getBaseUrl_() + getActionPath("eolorders/mechanic");
                // The int paging values go out as string parameters named current and size.
                Map<String, String> param = ParameterBuilder.create()
                        .addParam("userName", userName)
                        .addParam("current", currentPage)
                        .addParam("size", pagesize)
                        .build();
                return service.get(url, param);
            }
        }, RewriteApplyWrapBean.class);
    }

    @Override
    public Observable<ResponseResult<RewriteApplyBean>> updateRewriteApplyOrder(String ids, int flag) {
        // Sends ids and flag by POST to the same edit path that updateRewriteDownload calls with
        // GET.
        return build(new RequestBuilder() {
            public Observable<ResponseBody> build() {
                String url = getBaseUrl_() + getActionPath("eolorders/edit");
                Map<String, String> param = ParameterBuilder.create()
                        .addParam("ids", ids)
                        .addParam("flag", flag)
                        .build();
                return service.post(url, param);
            }
        }, RewriteApplyBean.class);
    }

    @Override
    public Observable<ResponseResult<RewriteApplyBean>> updateRewriteDownload(String vin, String fileId, String orderId) {
        return build(new RequestBuilder() {
            public Observable<ResponseBody> build() {
                // Uses the same edit path as the method above, but with GET, and orderId is sent
                // under the name applyEolOrderId.
                String url = getBaseUrl_() + getActionPath("eolorders/edit");
                Map<String, String> param = ParameterBuilder.create()
                        .addParam("vin", vin)
                        .addParam("fileId", fileId)
                        .addParam("applyEolOrderId", orderId)
                        .build();
                return service.get(url, param);
            }
        }, RewriteApplyBean.class);
    }

    @Override
    public Observable<ResponseResult<RewritePageDownInfoEntity>> getDownloadUrlOfOnlineRewPkg(String fileId, String name, String vin, String applyEolOrderId) {
        return build(new RequestBuilder() {
            public Observable<ResponseBody> build() {
                String url = getBaseUrl_() + getActionPath("eolorders/downloadeol");
                Map<String, String> param = ParameterBuilder.create()
                        .addParam("fileId", fileId)
                        .addParam("name", name)
                        .addParam("vin", vin)
                        .addParam("applyEolOrderId", applyEolOrderId)
                        .build();
                return service.post(url, param);
            }
        }, RewritePageDownInfoEntity.class);
    }

    @Override
    public Observable<ResponseResult<String>> uploadRewriteRecord(RewriteUploadReqBean rewriteUploadReqBean) {
        return build(new RequestBuilder() {
            public Observable<ResponseBody> build() {
                // As in submitRewriteApply, a slash follows the path and the bean is sent as JSON,
                // but here the reply is read as a plain String.
                String url = getBaseUrl_() + getActionPath("eolorders/eolflush") + "/";
                RequestBody body = createJson(rewriteUploadReqBean);
                return service.postJson(url, body);
            }
        }, String.class);
    }


    public String getBaseUrl_() {
        // The unlocked check skips the lock once a URL is cached. The check repeated under the
        // class lock stops two threads from both loading it.
        if (TextUtils.isEmpty(baseUrl)) {
            synchronized (RewriteApplyActionImpl.class) {
                if (TextUtils.isEmpty(baseUrl)) {
                    Properties properties = ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME);
                    // Any exception while building the configured address falls back to a default
                    // ServerConfig, so this path yields a prefix instead of throwing.
                    try {
                        baseUrl = gainServerAddress(ServerPropertiesHelper.createServerConfig(properties).gainConfigInfo());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        baseUrl = gainServerAddress(new ServerConfig().gainConfigInfo());
                    }
                }
            }
        }

        return baseUrl;
    }

    protected String gainServerAddress(ServerConfig.ConfigInfo configInfo) {
        String serverPrefix = configInfo.getProtocol().getProtocolValue() + "://" + configInfo.getHostName() + ":" + configInfo.getHostPort();
        if (!serverPrefix.endsWith("/")) {
            serverPrefix += "/";
        }
        return serverPrefix;
    }

    protected static class Inner {
        static RewriteApplyActionImpl sInstance = new RewriteApplyActionImpl();
    }

    /**
     * The properties resource that getBaseUrl_ reads the protocol, host and port from.
     */
    protected static final String PROPERTIES_FILE_NAME = "web_url.properties";
}
