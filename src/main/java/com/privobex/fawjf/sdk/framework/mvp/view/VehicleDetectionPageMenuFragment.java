/*
 * Reuses the default vehicle detection menu page with its own presenter and, when SdkDataHelper
 * reports isVhg, adds a fixed tip message after the page displays.
 */
package com.privobex.fawjf.sdk.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultVehicleDetectionPageMenuFragment;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.ids.helper.SdkDataHelper;
import com.privobex.fawjf.sdk.framework.mvp.presenter.VehicleDetectionMenuPagePresenterImpl;

@RequiresPresenter(VehicleDetectionMenuPagePresenterImpl.class)
public class VehicleDetectionPageMenuFragment
  extends DefaultVehicleDetectionPageMenuFragment
{
  protected void onDisplay() {
    super.onDisplay();

    // Checked on every display, after the superclass has set up the page.
    if (SdkDataHelper.get().isVhg()) {
      getUiHelper().showTips(" 执行远程读、写数据操作时，请先确保车辆处于停车上电状态，否则可能影响行车安全！");
    }
  }
}
