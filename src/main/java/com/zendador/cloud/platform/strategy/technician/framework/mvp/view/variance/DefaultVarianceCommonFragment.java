/*
 * Shows a list of variance entries read from the ECU, choosing basic or INI data by the routed
 * menu name, and lets the user push an edited entry back through the presenter. The menu name is
 * injected before the parent's onCreate. The content layout then builds the view holder and shows
 * progress, onDisplay asks the presenter for the matching list, and showCommonInfo hands the
 * result to the view holder. Edits coming from the holder show progress again and call
 * updateVarianceDao.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.view.variance;

import android.os.Bundle;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.VarianceCommonDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.variance.IVarianceCommonFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.holder.variance.DefaultVarianceCommonViewHolder;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter.variance.DefaultVarianceCommonPresenterImpl;
import com.zendador.cloud.platform.strategy.technician.ui.adapters.variance.OnVarianceUpdateListener;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultVarianceCommonPresenterImpl.class)
public class DefaultVarianceCommonFragment
        extends DefaultTitleBarFragment<DefaultVarianceCommonPresenterImpl, VarianceCommonDataModel>
        implements IVarianceCommonFunction.View {

    /**
     * Filled by Router.inject from the "MENU_NAME" route parameter; initTitleBar and onDisplay
     * both call equals on it, so it must be set before either runs.
     */
    @RouterParam("MENU_NAME")
    private String menuName;

    protected DefaultVarianceCommonViewHolder viewHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the field is already filled when later lifecycle
        // callbacks of this class read it.
        Router.inject(gainActivity(),this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // Any other menu name keeps whatever title the parent's initTitleBar set.
        if (menuName.equals("detection$variance$basic_info")){
            titleBar.setTitle(R.string.basic_info_title_bar_title);
        }else if (menuName.equals("detection$variance$ini_info")){
            titleBar.setTitle(R.string.ini_info_title_bar_title);
        }
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_variance_comm_detail;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new DefaultVarianceCommonViewHolder(contentView);
        viewHolder.setListener(new OnVarianceUpdateListener() {
            @Override
            public void onUpdate(VarianceInfoBaseEntity item) {
                // Progress is shown for each edit before the presenter update starts.
                getUiHelper().showProgress();
                getPresenter().updateVarianceDao(item);
            }
        });
        // Progress is raised when the layout is created, so it already covers the load that
        // onDisplay starts.
        getUiHelper().showProgress();
    }


    @Override
    protected void onDisplay() {
        // A menu name other than these two requests nothing, so showCommonInfo is never called and
        // the list stays empty.
        if (menuName.equals("detection$variance$basic_info")){
            getPresenter().getCommonFromECU(VarianceCommonType.BASIC);
        }else if (menuName.equals("detection$variance$ini_info")){
            getPresenter().getCommonFromECU(VarianceCommonType.INI);
        }
    }

    @Override
    public void showCommonInfo(List<VarianceInfoBaseEntity> items) {
        // Relies on onContentLayoutCreated having created viewHolder before the presenter delivers
        // data.
        viewHolder.setList(items);
    }
}
