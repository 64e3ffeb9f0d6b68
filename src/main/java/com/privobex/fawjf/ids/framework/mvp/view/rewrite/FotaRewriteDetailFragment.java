package com.privobex.fawjf.ids.framework.mvp.view.rewrite;

public class FotaRewriteDetailFragment {
}
