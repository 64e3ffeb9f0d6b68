/*
 * Shows a scheme's text content below the knowledge web page, reusing all of the parent's web
 * loading and only swapping in a layout that also holds a description view.
 */
package com.privobex.fawjf.sdk.framework.mvp.view.knowledge;

import android.view.View;
import android.widget.TextView;

import com.evvania.router.annotation.RouterParam;
import com.privobex.fawjf.sdk.R;

public class KnowledgeSchemeDetailFragment extends KnowledgeWebBookFragment{

    /**
     * Routed text placed into tv_desc. A layout without that view simply skips it.
     */
    @RouterParam("content")
    protected String content;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_knowledge_scheme_details;
    }

    @Override
    protected void onContentLayout(View inflateView) {
        // The parent runs first, so web setup and the first refresh happen before the description
        // is filled.
        super.onContentLayout(inflateView);
        TextView descriptionView = inflateView.findViewById(R.id.tv_desc);
        if (descriptionView != null) {
            descriptionView.setText(content);
        }
    }
}
