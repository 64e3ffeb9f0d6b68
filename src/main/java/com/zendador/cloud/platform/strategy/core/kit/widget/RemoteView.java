/*
 * A remote-control widget inflates widget_remote_view into itself and keeps its child views in a
 * ViewHolder. It shows one of two panels: a status panel, whose icon and label follow the current
 * RemoteStatus, or an operation panel. Both panels start invisible until enableRemoteStatus or
 * enableRemoteOperation shows one and hides the other. A click on the status panel reports the
 * current status to an OnRemoteListener, and a click on the operation panel calls an
 * OnOperationListener. After each layout change, the root child is resized to this view's measured
 * size, and the icons and text shrink by the smaller of the width and height ratios against a
 * 96x72 dp reference.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.widget._base.BaseLinearLayout;

public class RemoteView extends BaseLinearLayout {

    public enum RemoteStatus {
        ApplyRemote("申请远程",R.string.text_remote_apply),
        Remoting("远程中",R.string.text_remoting),
        Queuing("排队中", R.string.text_remote_queuing),
        PleaseConnect("请连接",R.string.text_remote_please_connect);

        private String statusValue;
        private int statusResId;
        RemoteStatus(String statusValue, int statusResId) {
            this.statusValue = statusValue;
            this.statusResId = statusResId;
        }
    }

    public interface OnOperationListener {
        void showOperation();
    }

    public interface OnRemoteListener {
        void onRemote(RemoteStatus remoteStatus);
    }

    private ViewHolder viewHolder;

    /**
     * Reference size in dp, converted to px through dip2px in init; onLayout divides the measured
     * size by it to get the scale.
     */
    private static final int DEFAULT_ROOT_WIDTH = 96;

    private static final int DEFAULT_ROOT_HEIGHT = 72;

    private int mRootWidth;

    private int mRootHeight;

    private int mImageSize;
    private int mTextPaddingTop;

    private boolean mBaseSizesCaptured;
    private int mStatusIconWidth;
    private int mStatusIconHeight;
    private int mOperationIconWidth;
    private int mOperationIconHeight;
    private float mStatusNameSize;
    private float mOperationNameSize;

    public RemoteView(Context context) {
        super(context);
        init(context);
    }

    public RemoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRootWidth  = dip2px(DEFAULT_ROOT_WIDTH);
        mRootHeight = dip2px(DEFAULT_ROOT_HEIGHT);
        mImageSize = dip2px(40);
        mTextPaddingTop = dip2px(4);
        initView(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(changed){
            //设置高度
            ViewGroup.LayoutParams rootLayoutParams = viewHolder.rootLayout.getLayoutParams();
            // The inner root layout is pinned to exactly the size this view was measured at, so
            // the inflated content fills it.
            rootLayoutParams.width = getMeasuredWidth();
            rootLayoutParams.height = getMeasuredHeight();
            viewHolder.rootLayout.setLayoutParams(rootLayoutParams);


            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            double goal = 1D;
            // Example at density 2: the reference is 192x144 px; measured 192x108 gives tmp 1.0
            // and tmp1 0.75, so the first branch sets goal to 0.75.
            double tmp = measuredWidth*1D/mRootWidth;
            double tmp1 =  measuredHeight*1D/mRootHeight;
            if(tmp>=tmp1&&tmp1<1D){
                goal = tmp1;
            }else if(tmp<tmp1&&tmp<1D){
                goal = tmp;
            }else{
                goal = 1D;
            }
            // Before base sizes exist, setup only runs for a shrink; once they exist, a goal of 1
            // also runs it and restores the captured sizes.
            if(goal < 1D || mBaseSizesCaptured){
                setup(goal);
            }

        }
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.widget_remote_view,this,true);

        viewHolder = new ViewHolder(this);

        // A null status falls back to ApplyRemote; the null listener still installs a click
        // handler, which does nothing when clicked.
        setRemoteStatus(null);
        setOnRemoteListener(null);
    }

    /**
     * Sizes come from the measured sizes and text sizes captured on the first call. Each call
     * therefore scales relative to those original sizes.
     */
    private void setup(double goal){
        if(!mBaseSizesCaptured){
            mStatusIconWidth = viewHolder.statusIcon.getMeasuredWidth();
            mStatusIconHeight = viewHolder.statusIcon.getMeasuredHeight();
            mOperationIconWidth = viewHolder.operationIcon.getMeasuredWidth();
            mOperationIconHeight = viewHolder.operationIcon.getMeasuredHeight();
            mStatusNameSize = viewHolder.statusName.getTextSize();
            mOperationNameSize = viewHolder.operationName.getTextSize();
            mBaseSizesCaptured = true;
        }
        ViewGroup.LayoutParams imageParams = viewHolder.statusIcon.getLayoutParams();
        // The casts truncate: a 40 px icon at goal 0.75 becomes 30 px, and at 0.33 it becomes 13
        // px.
        imageParams.width = (int) (mStatusIconWidth * goal);
        imageParams.height = (int) (mStatusIconHeight * goal);
        viewHolder.statusIcon.setLayoutParams(imageParams);
        float statusNameSize = (float) (mStatusNameSize * goal);
        // getTextSize returns pixels, so the size is set in PX; the default unit would apply the
        // font scale a second time.
        viewHolder.statusName.setTextSize(TypedValue.COMPLEX_UNIT_PX,statusNameSize);

        ViewGroup.LayoutParams operationImageParams = viewHolder.operationIcon.getLayoutParams();
        operationImageParams.width = (int) (mOperationIconWidth * goal);
        operationImageParams.height = (int) (mOperationIconHeight * goal);
        viewHolder.operationIcon.setLayoutParams(operationImageParams);
        float operationNameSize = (float) (mOperationNameSize * goal);
        viewHolder.operationName.setTextSize(TypedValue.COMPLEX_UNIT_PX,operationNameSize);
    }


    public void setOnRemoteListener(final OnRemoteListener listener){
        // Each call replaces the previous handler. The status is read at click time, so the
        // listener gets the most recently set status, not the one current at registration.
        viewHolder.contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRemote(mCurrentRemoteStatus);
                }
            }
        });
    }

    /**
     * After initView this is never null, because setRemoteStatus substitutes ApplyRemote for null.
     */
    private RemoteStatus mCurrentRemoteStatus;
    public void setRemoteStatus(RemoteStatus remoteStatus){
        if(remoteStatus == null){
            remoteStatus = RemoteStatus.ApplyRemote;
        }
        mCurrentRemoteStatus = remoteStatus;
        // The icon is reset to the normal drawable first, so only Remoting ends with the activated
        // icon.
        viewHolder.statusIcon.setImageResource(R.drawable.ic_action_remote_normal);
        // The label comes from the status's string resource.
        viewHolder.statusName.setText(remoteStatus.statusResId);
        switch (remoteStatus){
            case ApplyRemote:
            {

            }
            break;
            case Remoting:{
                viewHolder.statusIcon.setImageResource(R.drawable.ic_action_remote_activated);
            }
            break;
            case Queuing:{

            }
            break;
            case PleaseConnect:{

            }
            break;
        }
    }

    /**
     * Shows the status panel and hides the operation panel.
     */
    public void enableRemoteStatus(){
        viewHolder.enableRemoteStatus();
    }

    public void setOnOperationListenter(OnOperationListener listener){
        viewHolder.operationLayout.setOnClickListener(v -> {
            if(listener != null){
                listener.showOperation();
            }
        });
    }
    /**
     * Shows the operation panel and hides the status panel.
     */
    public void enableRemoteOperation(){
        viewHolder.enableOperation();
    }

    /**
     * Finds each child by id once, so the view must be inflated before construction.
     */
    private static class ViewHolder{
        private LinearLayout rootLayout;
        private LinearLayout contentLayout;
        private ImageView statusIcon;
        private TextView statusName;
        private LinearLayout operationLayout;
        private ImageView operationIcon;
        private TextView operationName;

        public ViewHolder(View view) {
            rootLayout = (LinearLayout) view.findViewById(R.id.remote_widget_root_layout);
            contentLayout = (LinearLayout) view.findViewById(R.id.remote_widget_content_layout);
            statusIcon = (ImageView) view.findViewById(R.id.remote_widget_icon);
            statusName = (TextView) view.findViewById(R.id.remote_widget_name);
            operationLayout = (LinearLayout) view.findViewById(R.id.remote_widget_operation_layout);
            operationIcon = (ImageView) view.findViewById(R.id.remote_widget_operation_icon);
            operationName = (TextView) view.findViewById(R.id.remote_widget_operation_name);

            // The operation label is fixed here and is not changed by any status.
            operationName.setText(R.string.remote_view_tips_operation);

            // INVISIBLE rather than GONE keeps both panels' space in the layout, so switching
            // panels does not change the measured size.
            contentLayout.setVisibility(View.INVISIBLE);
            operationLayout.setVisibility(View.INVISIBLE);
        }

        public void enableRemoteStatus(){
            contentLayout.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.INVISIBLE);
        }


        public void enableOperation(){
            operationLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

}
