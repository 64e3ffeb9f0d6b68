/*
 * Shows a scrolling list of status texts for monitored parameters whose template item has style 6.
 * At construction the nested ViewHolder sets up a RecyclerView with a slowed smooth scroller. It
 * also takes a one-time snapshot of the style-6 items among the parameters selected in the
 * "testTemplateController" model. Each later update matches the incoming infos against that
 * snapshot by sid and value, passes the matching content strings to the adapter and scrolls toward
 * the last row. Parameters selected after the panel is built are not matched.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFrameLayout;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultMonitorStatusAdapter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class ParameterMonitorTestStatusPanel extends BaseFrameLayout {

    public ViewHolder viewHolder;

    public ParameterMonitorTestStatusPanel(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ParameterMonitorTestStatusPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.fragment_default_parameter_monitor_test_status, this, true);
        viewHolder = new ViewHolder(rootView);
    }

    /**
     * Both constructors run initView first, so viewHolder is set before any call here.
     */
    public void update(ParameterMonitorDataModel dataModel) {
        viewHolder.update(dataModel);
    }

    private static class ViewHolder {

        RecyclerView recyclerView;
        DefaultMonitorStatusAdapter defaultMonitorStatusAdapter;
        /**
         * Filled once in the constructor; the getter returns a list, possibly empty, never null,
         * so an empty selection simply yields no matches later.
         */
        List<ParameterItemModel> style6List;

        public ViewHolder(View view) {
            recyclerView = view.findViewById(R.id.monitor_test_status_rv);
            // Overrides smoothScrollToPosition so that the scroll in update uses the custom
            // LinearSmoothScroller below instead of the default one.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(view.getContext()) {
                @Override
                public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                    LinearSmoothScroller linearSmoothScroller =
                            new LinearSmoothScroller(recyclerView.getContext()) {
                                @Override
                                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                    // This works out to 150 ms per inch of scroll: at 480 dpi each
                                    // pixel takes 0.3125 ms, so a 960 px scroll lasts about 300
                                    // ms.
                                    return 150f / displayMetrics.densityDpi;
                                }
                            };

                    linearSmoothScroller.setTargetPosition(position);
                    startSmoothScroll(linearSmoothScroller);

                }
            };
            recyclerView.setLayoutManager(layoutManager);
            defaultMonitorStatusAdapter = new DefaultMonitorStatusAdapter();
            recyclerView.setAdapter(defaultMonitorStatusAdapter);
            style6List = getParameterItemsWhereStyle_6();
        }

        /**
         * A null model leaves the list unchanged.
         */
        public void update(ParameterMonitorDataModel parameterMonitorDataModel) {

            if (parameterMonitorDataModel == null) {
                return;
            }

            if (style6List == null) {
                return;
            }

            //选择的数值
            List<ParameterMonitorInfoItemEntity> selecInfos = parameterMonitorDataModel.getInfos();
            List<String> result = new ArrayList<>();
            // For each received info, every style-6 item with the same sid is scanned, and each
            // content entry equal to the info's value adds one string. An info matching nothing
            // adds nothing, and two equal entries add the string twice.
            for (ParameterMonitorInfoItemEntity parameterMonitorInfoItemEntity : selecInfos) {
                //全部的数值
                for (ParameterItemModel parameterItemModel : style6List) {
                    //找到SID相同的
                    if (parameterMonitorInfoItemEntity.sid == parameterItemModel.sid.intValue()) {
                        if (parameterItemModel.content == null) {
                            continue;
                        }
                        for (ContentEntity contentEntity : parameterItemModel.content) {
                            //如果VALUE对应的content存在的话，就获取名称
                            if (parameterMonitorInfoItemEntity.value != null
                                    && parameterMonitorInfoItemEntity.value.equals(contentEntity.content)) {
                                // The added string is the content entry itself, which by the test
                                // above equals the received value.
                                result.add(contentEntity.content);
                            }
                        }

                    }

                }
            }
            //添加数据
            defaultMonitorStatusAdapter.addData(result);
            //滚动到最后
            if (defaultMonitorStatusAdapter.getItemCount() > 2) {
                // Scrolls only when the adapter holds more than two rows: with 3 rows it
                // smooth-scrolls to index 2; with 2 or fewer nothing moves. addData has already
                // been called above, even when the result was empty.
                recyclerView.smoothScrollToPosition(defaultMonitorStatusAdapter.getItemCount() - 1);
            }
        }

        /**
         * @return 已选参数中样式为6的条目
         */
        List<ParameterItemModel> getParameterItemsWhereStyle_6() {
            List<ParameterItemModel> parameterItemModels = new ArrayList<>();
            // Fetches the shared controller by its registered name and reads the selected items
            // from its model. The returned list keeps only items whose style is 6, in their
            // original order.
            RmiTestTemplateController testTemplateController =
                    ControllerSupportWrapper.getController("testTemplateController");
            TestTemplateDataModel dataModel = testTemplateController.$model();
            List<ParameterItemModel> allItems = dataModel.getSelectedParamItems();
            if (Check.isEmpty(allItems)) {
                return new ArrayList<>();
            }

            for (ParameterItemModel item : allItems) {
                if (item.style == 6) {
                    parameterItemModels.add(item);
                }
            }

            return parameterItemModels;
        }
    }

}
