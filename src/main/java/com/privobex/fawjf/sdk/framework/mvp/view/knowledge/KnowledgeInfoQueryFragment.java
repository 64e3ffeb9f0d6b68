/*
 * Shows a knowledge query form whose title and query type arrive as router parameters, then opens
 * the "knowledge_list" page with the user's input. After the parameters are injected, the title
 * bar shows the routed title, or the knowledge menu string if it is empty. The content layout is
 * wrapped in a view holder built with the routed type. A click on the holder's query button reads
 * the holder's DTC text, query type and scheme text and routes them, together with the routed type
 * and title.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.knowledge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.framework.mvp.holder.knowledge.KnowledgeInfoQueryViewHolder;

public class KnowledgeInfoQueryFragment extends DefaultTitleBarFragment {

    @RouterParam("title")
    protected String title;

    @RouterParam("type")
    protected int type;

    protected KnowledgeInfoQueryViewHolder viewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first, so title and type hold the routed values before the base class's
        // onCreate starts.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(final TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // A null or empty title falls back to the knowledge menu string resource.
        if (TextUtils.isEmpty(title)) {
            titleBar.setTitle(R.string.knowledge_menu);
        } else {
            titleBar.setTitle(title);
        }
        titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_knowledge_info_query;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        // The holder is built only once, with the routed type, and is reused if this callback runs
        // again.
        if(viewHolder == null){
            viewHolder = new KnowledgeInfoQueryViewHolder(contentView, type);
        }
        // The routed type and title are passed on unchanged. Only content, queryType and scheme
        // come from what the user entered in the holder.
        viewHolder.queryButton.setOnClickListener((v) -> {
            String dtcName = viewHolder.getDtcText();
            int queryType = viewHolder.getQueryType();
            RouterWrapper.newBuilder(this)
                    .setRouterName("knowledge_list")
                    .setParams(RouterWrapper.ParameterBuilder.create()
                            .addParam("type", type)
                            .addParam("title", title)
                            .addParam("content", dtcName)
                            .addParam("queryType",queryType )
                            .addParam("scheme",viewHolder.getSchemeText()  )
                            .build()
                    ).build().start();
        });
    }

    @Override
    protected void onDisplay() {

    }
}
