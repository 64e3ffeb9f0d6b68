/*
 * Hosts a hybrid web page whose title, SDK params, user id and token arrive as router parameters,
 * and which can also be set later. Each setter acts only when the value changes. A new user id or
 * token reloads a page that is already displayed, and every setter copies its value into the
 * JavaScript bridge. The bridge is created on first use, and the current values are pushed into it
 * before it is registered. loadUrl sends the user id and token as request headers.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.commweb;

import android.text.TextUtils;

import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseTitleHybridFragment;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;

public class DefaultCommWebViewFragment<P extends DefaultPresenter, DM extends DataModel> extends BaseTitleHybridFragment<P, DM> {

    @RouterParam("title")
    protected String title;

    @RouterParam("params")
    protected String params;

    @RouterParam("userId")
    protected String userId;

    @RouterParam("token")
    protected String token;


    public void setTitle(String title) {
        // A null current value always counts as changed, so setting null over null still runs the
        // update.
        if(this.title == null || !this.title.equals(title)){
            this.title = title;
            if(hasDisplay){
                initTitleBar(getTitleBar());
            }
        }
    }

    public void setParam(String params) {
        if(this.params == null || !this.params.equals(params)){
            this.params = params;
            if (this.jsInterface != null) jsInterface.setSDKParam(params);
        }
    }

    public void setUserId(String userId) {
        if(this.userId == null || !this.userId.equals(userId)){
            this.userId = userId;
            // A changed identity reloads a page that is already shown, so it is requested again
            // with the new headers.
            if(hasDisplay){
                onRefresh();
            }
            if (this.jsInterface != null) jsInterface.setUserId(userId);
        }
    }

    public void setToken(String token) {
        if(this.token == null || !this.token.equals(token)){
            this.token = token;
            if(hasDisplay){
                onRefresh();
            }
            if (this.jsInterface != null) jsInterface.setToken(token);
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
            titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        }
    }

    @Override
    protected boolean isNeedTitleBar() {
        // An empty title still shows the bar, but initTitleBar leaves its text unset.
        return title != null;
    }

    @Override
    protected JavaScriptInterface addJavaScriptInterface() {
        // getJsInterface creates the bridge if needed, so the latest field values reach it before
        // the superclass registers it.
        if(getJsInterface() instanceof DefaultCommWebJavaScriptInterface){
            jsInterface.setSDKParam(params);
            jsInterface.setUserId(userId);
            jsInterface.setToken(token);
        }
        return super.addJavaScriptInterface();
    }

    protected DefaultCommWebJavaScriptInterface jsInterface;

    @Override
    public JavaScriptInterface getJsInterface() {
        if (jsInterface == null) {
            setJsInterface(new DefaultCommWebJavaScriptInterface(this));
        }
        return jsInterface;
    }

    protected void setJsInterface(DefaultCommWebJavaScriptInterface jsInterface) {
        if(jsInterface != null) {
            jsInterface.setSDKParam(params);
            jsInterface.setUserId(userId);
            jsInterface.setToken(token);
        }
        this.jsInterface = jsInterface;
        // This class and its superclass each keep a bridge field, and both are set so they refer
        // to the same object.
        super.jsInterface = jsInterface;
    }

    @Override
    public void loadUrl(String url) {
        if (mHybrid != null) {
            // A null or empty value removes the header, so a previous user's id or token is not
            // sent with later loads.
            if(TextUtils.isEmpty(userId)){
                mHybrid.removeHeader("userId");
            }else {
                mHybrid.addHeader("userId", userId);
            }
            if(TextUtils.isEmpty(token)){
                mHybrid.removeHeader("token");
            }else {
                mHybrid.addHeader("token", token);
            }


            mHybrid.loadUrl(url);
        }
    }

}
