/*
 * Hosts the assembly ECU connect fragment. Back asks for confirmation, and confirming disconnects
 * the car box through its controller before the real back navigation.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import androidx.fragment.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultAssemblyEcuConnectFragment;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultEcuConnectFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@UmengPageTrace
@RouterName("detection$menu$assembly")
public class DefaultEcuConnectActivity extends DefaultFragmentActivity {

    protected DefaultEcuConnectFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Created lazily and cached, so repeated calls return the same fragment instance.
        if (fragment == null) {
            fragment = new DefaultAssemblyEcuConnectFragment();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {

        // Back does not leave right away. Confirm runs disconnect(), and cancel only closes the
        // dialog, so the user stays on the page.
        getUiHelper().showTips(0, R.string.detection_connect_tips_quit_connection,
                R.string.label_dialog_button_confirm, (dialog, which) -> disconnect(),
                R.string.label_dialog_button_cancel, (dialog, which) -> dialog.dismiss());

    }

    protected void disconnect() {
        getUiHelper().showProgress();
        RmiCarBoxController controller = (RmiCarBoxController)ControllerSupportWrapper.getController("carBoxController");

        // If no car box controller is registered, the progress indicator is hidden and back
        // navigation proceeds without disconnecting.
        if (controller == null) {
            getUiHelper().dismissProgress();
            super.onBackPressed();
            return;
        }

        controller.disconnect().execute(carBoxDataModel -> {
            getUiHelper().dismissProgress();
            // This calls super.onBackPressed because this class's own override would show the
            // confirmation dialog again.
            super.onBackPressed();

        });
    }
}
