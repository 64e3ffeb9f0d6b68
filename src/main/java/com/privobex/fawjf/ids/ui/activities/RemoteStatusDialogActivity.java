/*
 * Router-registered dialog that reuses the default remote-status dialog and releases the video
 * meeting delegate when the dialog is closed.
 */
package com.privobex.fawjf.ids.ui.activities;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteStatusDialogActivity;
import com.privobex.fawjf.ids.helper.VideoMeetingDelegate;

@RouterName("remote$status")
@UmengPageTrace
public class RemoteStatusDialogActivity extends DefaultRemoteStatusDialogActivity {
    @Override
    public void finish() {
        super.finish();
        // Runs after the base finish(), so the delegate is released as soon as the dialog is
        // closed through finish().
        VideoMeetingDelegate.get().onDestroy();
    }
}
