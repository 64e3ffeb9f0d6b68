/*
 * Feeds EOL rewrite data into one tracker and later saves it with a success or failure flag. The
 * tracker is created lazily on the first acceptEolRewrite and reused after that. If acceptEolSuc
 * or acceptEolFail comes first, the null tracker throws inside the try and nothing is saved. Every
 * exception is swallowed without printing.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tracker.EolRewriteTracker;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.IEolRewriteControllerDelegate;

public class DefaultEolRewriteControllerDelegate extends ControllerDelegate implements IEolRewriteControllerDelegate {

    /**
     * Shared by all three callbacks; it stays null until the first rewrite arrives.
     */
    protected EolRewriteTracker tracker;

    public DefaultEolRewriteControllerDelegate(RmiController<?> controller) {
        super(controller);
    }

    @Override
    public void acceptEolRewrite(EolRewriteDataModel dataModel){
        if (tracker == null) {
            tracker = new EolRewriteTracker();
        }
        try {
            tracker.track(dataModel);
        } catch (Exception exception) {
        }
    }

    @Override
    public void acceptEolSuc(){
        try {
            // true marks success; acceptEolFail passes false to the same tracker.
            tracker.save(true);
        } catch (Exception exception) {
        }
    }

    @Override
    public void acceptEolFail(){
        try {
            tracker.save(false);
        } catch (Exception exception) {
        }
    }
}
