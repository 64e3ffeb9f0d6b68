/*
 * A LinearLayout that inflates widget_bottom_control_bar and drives four StatusLampView lamps and
 * a RemoteView. During construction each lamp gets its own number from 1 to 4 and a string
 * resource. setCarBoxStatus turns all lamps off for 0, or turns the box lamp on and passes the
 * status value to the other three. The remote methods just forward to the RemoteView, and
 * setRemoteEnable shows or hides it.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;

public class BottomControlBar extends BaseLinearLayout {
    private StatusLampView lamp_box;
    private StatusLampView lamp_can1;
    private StatusLampView lamp_can2;
    private StatusLampView lamp_k;
    private RemoteView remote_view;

    public BottomControlBar(Context context) {
        super(context);
        this.init(context);
    }

    public BottomControlBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    /**
     * Inflating with attach set to true makes the layout's views children of this bar, which lets
     * the findViewById calls below find them. Both constructors run this.
     */
    private void init(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.widget_bottom_control_bar, this, true);

        lamp_box = findViewById(R.id.control_bar_box);
        lamp_can1 = findViewById(R.id.control_bar_can1);
        lamp_can2 = findViewById(R.id.control_bar_can2);
        lamp_k = findViewById(R.id.control_bar_k);

        remote_view = findViewById(R.id.control_bar_remote);

        // Each lamp receives a distinct number 1 to 4 and its own tooltip string resource.
        lamp_box.setCarBoxStatus(1, getResources().getString(R.string.tips_carbox_status_connection_box));
        lamp_can1.setCarBoxStatus(2, getResources().getString(R.string.tips_carbox_status_connection_can1));
        lamp_can2.setCarBoxStatus(3, getResources().getString(R.string.tips_carbox_status_connection_can2));
        lamp_k.setCarBoxStatus(4, getResources().getString(R.string.tips_carbox_status_connection_k));
    }

    /**
     * Toggles visibility only. GONE, unlike INVISIBLE, also releases the view's space in the bar.
     */
    public void setRemoteEnable(boolean isVisible){
        if (isVisible){
            remote_view.setVisibility(VISIBLE);
        }else{
            remote_view.setVisibility(GONE);
        }
    }


    public void enableRemoteStatus(){
        remote_view.enableRemoteStatus();
    }

    public void enableRemoteOperation(){
        remote_view.enableRemoteOperation();
    }

    public void setRemoteStatus(RemoteView.RemoteStatus remoteStatus){
        remote_view.setRemoteStatus(remoteStatus);
    }

    public void setRemoteListener(RemoteView.OnRemoteListener remoteListener) {
        remote_view.setOnRemoteListener(remoteListener);
    }

    public void setOperationListener(RemoteView.OnOperationListener operationListenter){
        remote_view.setOnOperationListenter(operationListenter);
    }

    /**
     * Zero uses the boolean overload to switch every lamp off. For any other value the box lamp is
     * set on with true, and the other three receive the raw int through the int overload, so
     * status 5 means setLampStatus(true) for the box and setLampStatus(5) for the rest.
     */
    public void setCarBoxStatus(int status){
        if (status == 0){
            lamp_box.setLampStatus(false);
            lamp_can1.setLampStatus(false);
            lamp_can2.setLampStatus(false);
            lamp_k.setLampStatus(false);
        }else{
            lamp_box.setLampStatus(true);
            lamp_can1.setLampStatus(status);
            lamp_can2.setLampStatus(status);
            lamp_k.setLampStatus(status);
        }
    }
}
