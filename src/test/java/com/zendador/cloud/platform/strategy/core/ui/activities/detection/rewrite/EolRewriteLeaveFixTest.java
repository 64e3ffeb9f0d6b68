package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.BoxSession;

/** The EOL rewrite page is not left while the box writes: back shows a tip, and no restore goes to the box. */
@RunWith(RobolectricTestRunner.class)
public class EolRewriteLeaveFixTest {

    @After
    public void end() throws Exception {
        BoxSession.end();
    }

    @Test
    public void backWhileWritingShowsTheTipAndSendsNoRestore() throws Exception {
        Activity page = BoxSession.route(BoxSession.next(BoxSession.connect(BoxSession.start(), 1, "EDC17")), "detection$rewrite$eol_remote");
        BoxSession.settle();
        // the write under way, as the controller marks it: the file checked (step WRITING), the box writing
        EolRewriteDataModel model = ((RmiEolRewriteController) BoxSession.controller("eolRewriteController")).$model();
        model.setOperationStep(EolRewriteDataModel.OperationStep.WRITING);
        model.setHasExecRewrite(true);

        page.onBackPressed();
        BoxSession.settle();
        assertTrue(BoxSession.dialog(), BoxSession.dialog().contains("正在刷写，不能返回"));
        assertFalse(page.isFinishing());
        // the restore request clears this flag as it goes to the box
        assertTrue(model.isHasExecRewrite());
    }
}
