/*
 * Binds the views of a CAN bus data screen and turns user actions into posted CanBusEvent
 * messages. The constructor looks up every widget, shows a zero total, then calls init, which
 * fills the channel and baud spinners, wires the buttons and checkbox, and sets up the app bar.
 * Two flags hold state that the rest of the screen reads: isMonitorOperation picks the event that
 * the pause button posts, and isExpandedAppBarLayout picks which way the expand button toggles.
 * Outside code pushes channel state in through setCanChannelStatus, setSelectedChannel and
 * setSelectedBaud.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.CompatSpinner;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.FixedIndicatorView;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.slidebar.ColorBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.indicator.transition.OnTransitionTextListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.viewpager.SlideViewPager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis.ICanBusBehaviorHandler;
import com.zendador.cloud.platform.strategy.core.widget.AppBarStateChangeListener;
import com.zendador.cloud.platform.strategy.core.widget.button.CanBusOperationButton;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.Arrays;
import java.util.List;

public class DefaultCanDataViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_can_data;

    protected boolean isMonitorOperation = true;
    protected boolean isExpandedAppBarLayout = true;
    /**
     * Two-way channel list, used when BoxClientConfig reports no four-way CAN support; init and
     * setSelectedChannel must choose between this and channels_four the same way, or positions
     * will not match.
     */
    protected List<CanBusType.Channel> channels = Arrays.asList(CanBusType.Channel.CAN1, CanBusType.Channel.CAN2);
    protected List<CanBusType.Channel> channels_four = Arrays.asList(CanBusType.Channel.CAN1, CanBusType.Channel.CAN2, CanBusType.Channel.CAN3, CanBusType.Channel.CAN4);
    protected List<CanBusType.Baud> bauds = Arrays.asList(CanBusType.Baud.Baud_250, CanBusType.Baud.Baud_500, CanBusType.Baud.Baud_1000);

    protected CanBusOperationButton.Status status;

    public final CompatSpinner channelSpinner;                      // 通道选择
    public final CompatSpinner baudSpinner;                         // 波特率选择
    public final LinearLayout selectDbcFileLayout;                  // DBC文件选择布局
    public final TextView selectDbcFileTextView;                    // 选择DBC文件提示语
    public final ImageView selectDbcFileImageView;                  // 选择DBC文件
    public final CanBusOperationButton operationButton;             // CAN总线通道操作按钮
    public final AppBarLayout appBarLayout;                         // 数据类型筛选，添加滑动监听
    public final FixedIndicatorView dataTypeIndicatorView;          // 数据类型滑块指示器
    public final ImageButton dataMonitorOperationImageButton;       // 数据监听操作按钮，默认监听
    public final ImageButton dataClearOperationImageButton;         // 清除显示数据操作按钮
    public final AppCompatCheckBox dataLoopedCheckBox;              // 数据循环滚动操作选择框
    public final ImageButton expandOperationImageButton;            // 数据类型筛选按钮，用于折叠展开
    public final SlideViewPager dataContainerSlideViewPager;        // 数据记录
    public final TextView dataTotalNumberTextView;                  // 采集数据总数

    public DefaultCanDataViewHolder(View itemView) {
        super(itemView);

        channelSpinner = itemView.findViewById(R.id.channel_spinner);
        baudSpinner = itemView.findViewById(R.id.baud_spinner);

        selectDbcFileLayout = itemView.findViewById(R.id.select_dbc_file_layout);
        selectDbcFileTextView = itemView.findViewById(R.id.select_dbc_file_textView);
        selectDbcFileImageView = itemView.findViewById(R.id.select_dbc_file_imageView);

        operationButton = itemView.findViewById(R.id.operationButton);

        appBarLayout = itemView.findViewById(R.id.app_bar_layout);
        dataTypeIndicatorView = itemView.findViewById(R.id.data_type_indicatorView);
        dataMonitorOperationImageButton = itemView.findViewById(R.id.data_monitor_operation_imageButton);
        dataClearOperationImageButton = itemView.findViewById(R.id.data_clear_operation_imageButton);
        dataLoopedCheckBox = itemView.findViewById(R.id.data_looped_checkBox);
        expandOperationImageButton = itemView.findViewById(R.id.expand_operation_imageButton);
        dataContainerSlideViewPager = itemView.findViewById(R.id.data_container_slideViewPager);
        dataTotalNumberTextView = itemView.findViewById(R.id.data_total_number_textView);

        // Starts the counter at zero before any data arrives; clearDisplayData resets it to zero
        // later by posting an event.
        dataTotalNumberTextView.setText($context().getString(R.string.detection_can_bus_label_total_number, 0));

        init();
    }

    protected void init() {
        // The prompt string goes in ahead of the real items, which is why the selection setters
        // add one to a list index.
        channelSpinner.initializeSimpleContent($context().getString(R.string.detection_can_bus_label_please_select),
                (BoxClientConfig.getInstance().hasCanBusFourWays()) ? channels_four : channels,
                item -> {
                    CanBusType.Channel channel = item;
                    return channel.getChannelName();
                }
        );
        baudSpinner.initializeSimpleContent($context().getString(R.string.detection_can_bus_label_please_select),
                bauds,
                item -> {
                    CanBusType.Baud baud = item;
                    return baud.getBaudName();
                }
        );

        setupAppBarLayout();
        operationButton.setOnOperationListener(new CanBusOperationButton.OnOperationListener() {
            @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.openCanChannel")
            @Override
            public void openChannel() {
                CanBusDataModel dataModel = new CanBusDataModel();
                CanBusType.Channel channel = getSelectedChannel();
                CanBusType.Baud baud = getSelectedBaud();
                // Missing selections are sent as -1 rather than blocking the open, so the event is
                // posted even with nothing chosen.
                dataModel.setCanIndex((null == channel) ? -1 : channel.getChannelId());
                dataModel.setBaud((null == baud) ? -1 : baud.getBaud());

                CanBusEvent.openCanChannel().post(dataModel);
            }

            @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.closeCanChannel")
            @Override
            public void closeChannel() {
                CanBusEvent.closeCanChannel().post();
            }
        });

        selectDbcFileImageView.setOnClickListener(new View.OnClickListener() {
            @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.selectDbcFile")
            @Override
            public void onClick(View v) {
                CanBusEvent.openSelectDbcFile().post();
            }
        });

        dataMonitorOperationImageButton.setOnClickListener(v -> pauseDisplay());
        dataClearOperationImageButton.setOnClickListener(v -> clearDisplayData());
        // The behavior record is sent only when looping is turned on, but the looped event is
        // posted for both on and off.
        dataLoopedCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                UmengBehaviorCollector.create($context())
                        .setBehavior(ICanBusBehaviorHandler.LoopDisplay.create())
                        .exec();
            }
            CanBusEvent.dataLooped().post(isChecked);
        });
        // Toggles from the stored flag rather than asking the view, so the flag must stay in step
        // with the real app bar state.
        expandOperationImageButton.setOnClickListener(v -> setExpanded(!isExpandedAppBarLayout));

        ColorBar ltColorBar = new ColorBar($context(), $context().getResources().getColor(R.color.theme_color_accent), 5);
        dataTypeIndicatorView.setScrollBar(ltColorBar);
        int selectColor = $context().getResources().getColor(R.color.theme_color_accent);
        int unSelectColor = Color.parseColor("#FFFFFF");
        OnTransitionTextListener transitionListener = new OnTransitionTextListener()
                .setSize(15.6f, 13f)
                .setColor(selectColor, unSelectColor);
        dataTypeIndicatorView.setOnTransitionListener(transitionListener);

        dataContainerSlideViewPager.setCanSlide(false);
    }

    public CanBusType.Channel getSelectedChannel() {
        // When position zero holds the prompt, the selected item is not a Channel, and the
        // instanceof check makes this return null.
        Object item = channelSpinner.getSelectedItem();
        if(null != item && item instanceof CanBusType.Channel) {
            return (CanBusType.Channel) item;
        }
        return null;
    }
    public void setSelectedChannel(CanBusType.Channel channel) {
        // An example: CAN2 in the two-way list has index 1, so the spinner goes to position 2; a
        // channel missing from the list gives indexOf -1, which lands on position 0.
        channelSpinner.setSelection( ((BoxClientConfig.getInstance().hasCanBusFourWays()) ? channels_four : channels).indexOf(channel) + 1 );
    }

    public CanBusType.Baud getSelectedBaud() {
        Object item = baudSpinner.getSelectedItem();
        if(null != item && item instanceof CanBusType.Baud) {
            return (CanBusType.Baud) item;
        }
        return null;
    }
    public void setSelectedBaud(CanBusType.Baud baud) {
        // Same offset as for channels, for example Baud_500 at index 1 selects position 2, and an
        // unknown baud falls back to position 0.
        baudSpinner.setSelection(bauds.indexOf(baud) + 1);
    }

    /**
     * While the channel is open, both spinners are disabled so channel and baud cannot change
     * under a running channel, and monitoring is switched on to match.
     */
    public void setCanChannelStatus(boolean isOn) {
        operationButton.setStatus(isOn);
        channelSpinner.setEnabled(!isOn);
        baudSpinner.setEnabled(!isOn);
        setMonitorOperation(isOn);
    }

    /**
     * Only this method changes isMonitorOperation, and it keeps the play or pause icon in step
     * with it.
     */
    public void setMonitorOperation(boolean monitor) {
        isMonitorOperation = monitor;
        dataMonitorOperationImageButton.setImageResource(isMonitorOperation ? R.drawable.ic_action_arrow_pause : R.drawable.ic_action_arrow_play);
    }

    protected void pauseDisplay() {
        // CAN通道未打开时只提示，不操作
        if (!((RmiCanBusController) ControllerSupportWrapper.getController("canBusController")).$model().isOpened()) {
            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
            new UiHelper(currentActivity).showTips(R.string.detection_can_data_tips_without_open_can_channel);
            return;
        }
        // True means display is running, so the press asks to pause; false asks to resume; the
        // flag itself is left for setMonitorOperation to update.
        if(isMonitorOperation) {
            UmengBehaviorCollector.create($context())
                    .setBehavior(ICanBusBehaviorHandler.PauseDisplay.create())
                    .exec();
            CanBusEvent.pauseDisplay().post(true);
        } else {
            CanBusEvent.pauseDisplay().post(false);
        }
    }

    @UmengBehaviorTrace(eventId = "detection.diagnosis.can_bus.action.clearDisplayData")
    protected void clearDisplayData() {
        // Posts a total of zero after the clear so the counter shown by the constructor resets
        // along with the data.
        CanBusEvent.dataClear().post();
        CanBusEvent.dataTotalNumber().post(0);
    }

    protected void setupAppBarLayout() {
        // AppBarLayout是否已经完成了第一次布局
        if (ViewCompat.isLaidOut(appBarLayout)) {
            setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(AppBarLayout appBarLayout) {
                    return false;
                }
            });
        } else {
            appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // 布局完成后，调用一次监听器后就移除
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                // The listener removes itself before doing its work, so the
                                // callback is set once and not on every later layout pass.
                                appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            setAppBarDragCallback(new AppBarLayout.Behavior.DragCallback() {
                                @Override
                                public boolean canDrag(AppBarLayout appBarLayout) {
                                    return false;
                                }
                            });
                        }
                    }
            );
        }
        // Only the fully expanded and fully collapsed states update the flag and icon; partial
        // scroll states leave them as they are.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if(state == State.EXPANDED) {
                    setExpanded(true);
                } else if(state == State.COLLAPSED) {
                    setExpanded(false);
                }
            }
        });
        // Starts expanded so the flag, the icon and the view agree from the first frame.
        setExpanded(true);
    }

    protected void setAppBarDragCallback(AppBarLayout.Behavior.DragCallback dragCallback) {
        AppBarLayout viewGroup = appBarLayout;
        //获取AppBarLayout对应的behavior属性
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) viewGroup.getLayoutParams()).getBehavior();
        if (behavior != null) {
            // 仅在找不到FragmentManagerImpl类时设置拖动回调
            boolean isFragmentActivity = true;
            try {
                // The callback is applied only when this class cannot be loaded; when the class is
                // present, the default drag handling stays in place.
                Class.forName("androidx.fragment.app.FragmentManagerImpl");
            } catch (ClassNotFoundException ignore) {
                isFragmentActivity = false;
            }
            if(!isFragmentActivity) {
                try {
                    // Failures here are printed and swallowed, so dragging stays at its default
                    // instead of crashing the screen.
                    behavior.setDragCallback(dragCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The flag is set before the view call, so a state-change callback fired by the animation sees
     * the new value; the change is animated.
     */
    protected void setExpanded(boolean expended) {
        isExpandedAppBarLayout = expended;
        appBarLayout.setExpanded(expended, true);
        expandOperationImageButton.setImageResource(expended ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
    }

}
