package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

/**
 * Web page of one knowledge tab. The tab pager adds it only when its tab is chosen, so its page
 * loads when it is first shown.
 */
public class DefaultLazyWebViewFragment extends DefaultAuxCommWebViewFragment {
}
