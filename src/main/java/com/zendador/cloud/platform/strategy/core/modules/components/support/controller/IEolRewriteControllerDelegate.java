/*
 * Callbacks for an EOL rewrite: one passes the rewrite data, and the other two report whether it
 * succeeded or failed.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

public interface IEolRewriteControllerDelegate {
    void acceptEolRewrite(EolRewriteDataModel dataModel);
    void acceptEolSuc();
    void acceptEolFail();
}
