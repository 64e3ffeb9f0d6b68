/*
 * A vertical container that swaps its original children for one empty-state view with an image and
 * message, and back again. getContentViews snapshots the children. showNoNet, showNoConnect and
 * showNoData clear everything and add the empty view, and show puts the snapshot back. The type
 * field records the current state, so a repeated call for the same state does nothing. A progress
 * dialog that closes itself after one second is also held.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zendador.cloud.platform.strategy.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 针对全局界面异常处理<p>
 * 数据为空、空布局的显示隐藏,<p>
 * 网络异常、形象展示,<p>
 * 加载成功与请求失败的切换
 */

public class StatusLayout extends LinearLayout {

    /**
     * Snapshot of the original children, filled only by getContentViews and put back by
     * showChildren.
     */
    private List<View> contentViews = new ArrayList<>();

    private View emptyView; //空页面的view

    /**
     * Image and text inside emptyView, reused by every empty state.
     */
    private ImageView ivReload;
    private TextView tvReload;

    private ProgressDialog progressDialog; //展示dialog
    private Drawable mBackground = null;

    //状态提示
    private TYPE type = TYPE.HAVE_DATA;

    public StatusLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        //初始化dialog
        initDialog(context);
        //初始化空页面
        initEmptyView(context);

    }

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化dialog
     */
    private void initDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getContext().getString(R.string.detection_eol_rewrite_tips_please_wait));
            progressDialog.setCancelable(true);
        }
    }


    /**
     * 初始化空布局页面
     */
    private void initEmptyView(Context context) {
        //创建空view
        emptyView = LayoutInflater.from(context).inflate(R.layout.widget_empty_view, null);
        // Fills the parent so the empty state covers the whole layout.
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ivReload = emptyView.findViewById(R.id.iv_reload);
        tvReload = emptyView.findViewById(R.id.tv_reload);
    }

    /**
     * 放置原始布局的view,实现切换布局的时候，rootView可以复原
     */
    public void getContentViews() {
        // Must run while the original children are still attached and before any show* call,
        // because hide removes them. Calling it twice adds each child twice to the snapshot.
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
    }

    /**
     * 显示网络异常
     */
    public void showNoNet(String message, int id) {
        // Because of this state check, a second call while already in NO_NET keeps the earlier
        // message and image.
        if (type != TYPE.NO_NET) {
            type = TYPE.NO_NET;
            hide();
            ivReload.setImageResource(id);
            tvReload.setText(message);
            addView(emptyView);
        }
    }


    /**
     * 显示服务器断开
     */
    public void showNoConnect(String message, int id) {
        // Switching from another empty state works because hide first removes the shared emptyView
        // before it is added again.
        if (type != TYPE.NO_CONNECT) {
            type = TYPE.NO_CONNECT;
            hide();
            ivReload.setImageResource(id);
            tvReload.setText(message);
            addView(emptyView);
        }
    }

    public void setEmptyIv(int img) {
        ivReload.setImageResource(img);
    }

    public interface EmptyRetry {
        void retry();
    }

    public interface Back {
        void back();
    }

    /**
     * 显示空数据
     */
    public void showNoData(String message, int id) {
        // A repeated call while already in NO_DATA leaves the old message and image in place.
        if (type != TYPE.NO_DATA) {
            type = TYPE.NO_DATA;
            hide();
            ivReload.setImageResource(id);
            tvReload.setText(message);
            addView(emptyView);
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        removeAllViews();
    }

    public void show() {
        showChildren();
    }

    private void showChildren() {
        // The initial state is HAVE_DATA, so show before any empty state leaves the current
        // children untouched.
        if (type != TYPE.HAVE_DATA) {
            type = TYPE.HAVE_DATA;
            hide();
            //重新显示原布局
            for (View view : contentViews) {
                addView(view);
            }
        }
    }

    /**
     * 展示等待弹窗
     */
    private void showDialog() {
        if (progressDialog != null) progressDialog.show();
        // The timer closes the dialog about one second after it is shown.
        timer.start();
    }

    //隐藏等待弹窗的计时器
    private CountDownTimer timer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            //倒计时结束时隐藏progress
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            timer.cancel();
        }
    };


    /**
     * A count of 0 shows the no-data state. setEmptyIv then applies the image again, so the image
     * still changes when the layout was already in NO_DATA and showNoData did nothing. Any other
     * count puts the content back.
     */
    public void isEmpty(int messageSize, String message, int id) {
        if (messageSize == 0) {
            showNoData(message, id);
            setEmptyIv(id);
        } else {
            show();
        }
    }


    //状态
    private enum TYPE {
        /**
         * HAVE_DATA is the initial state and means the snapshot children are shown.
         */
        NO_NET, NO_CONNECT, NO_DATA, HAVE_DATA
    }


}
