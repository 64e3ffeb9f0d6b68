/*
 * Base web view fragment for auxiliary diagnosis. It turns on the loading bar and makes sure its
 * script interface is the auxiliary bridge.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.ui.fragments.commweb.DefaultCommWebJavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.ui.fragments.commweb.DefaultCommWebViewFragment;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;

public class DefaultAuxCommWebViewFragment<P extends DefaultPresenter , DM extends DataModel > extends DefaultCommWebViewFragment<P, DM> {
    @Override
    protected void onContentLayout(View view) {
        super.onContentLayout(view);

        setNeedLoadingBar(true);
    }

    @Override
    public JavaScriptInterface getJsInterface() {
        // Lazily creates the auxiliary bridge on first request, bound to this fragment.
        if (this.jsInterface == null) {
            this.setJsInterface(new DefaultAuxCommWebJavaScriptInterface(this));
        }
        return this.jsInterface;
    }

    @Override
    protected void setJsInterface( DefaultCommWebJavaScriptInterface jsInterface ) {
        // Any other interface, including null, is ignored and leaves the current one in place. If
        // none is set yet, the next getJsInterface call creates the auxiliary bridge.
        if (jsInterface instanceof DefaultAuxCommWebJavaScriptInterface){
            super.setJsInterface(jsInterface);
        }
    }
}
