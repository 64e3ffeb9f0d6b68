/*
 * Holds the DPF screen's views, grouped into a top title bar, a test option row and four steps:
 * verification process, verification conditions, DTC list and data stream. The constructor binds
 * every widget by id and then calls initData, which sets the data stream tip text and gives the
 * condition, DTC and data stream lists each a vertical layout manager and a new adapter. The
 * fields are public and not final, so callers reach the widgets and adapters directly to fill and
 * toggle the screen.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDpfConditionAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDpfDataStreamAdapter;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDpfDtcAdapter;

public class DefaultDpfViewHolder extends ViewHolder {
    //顶部标题区域
    public RelativeLayout rlTopTitle;           //顶部标题容器
    public TextView tvDpfTitle;                 //DPF标题
    public Button btnParameterSetting;          //参数设定按钮

    public LinearLayout llTestOption;           //验证选项容器
    public TextView tvTestOption;               //验证选项

    //步骤一 DPF验证进程
    public LinearLayout llDpfProcess;           //DPF验证进程容器
    public TextView tvDpfProcessTitle;          //DPF验证进程标题
    public TextView tvDpfProcessTips;           //DPF验证进程提示
    public TextView tvDpfProcessMsg;            //验证进程消息
    public TextView tvDpfProcessTime;           //读取时间
    public Button btnReadDtc;                   //读取故障码

    //步骤二 DPF验证条件
    public LinearLayout llDpfCondition;         //DPF验证条件容器
    public TextView tvDpfConditionTitle;        //标题
    public TextView tvDpfConditionTips;         //提示
    public RecyclerView rvDpfCondition;         //验证条件列表
    public Button btnDpfCondition;              //读取验证条件按钮

    //步骤三 DTC
    public LinearLayout llDtc;                  //DTC区域容器
    public TextView tvDtcTitle;                 //DTC标题
    public RecyclerView rvDtc;                  //DTC列表
    public TextView tvDtcTips;                  //DTC提示

    //步骤四数据流
    public LinearLayout llDataStream;           //数据流区域容器
    public LinearLayout llDataStreamTitle;      //数据流标题容器
    public TextView tvDataStreamTips;           //数据流提示
    public RecyclerView rvDataStream;           //数据流列表
    public TextView tvStopDpfTips;              //停止DPF提示
    public Button btnReadDataStream;            //读取数据流
    public Button btnStartDpf;                  //启动DPF按钮
    public Button btnDpfCancel;                 //清除DPF结果按钮
    public Button btnStopDpf;                   //停止DPF按钮
    public Button btnRestart;                   //DPF重验验证进程按钮

    /**
     * Null until initData runs; the constructor calls it, so all three are set once construction
     * returns.
     */
    public DefaultDpfDtcAdapter dtcAdapter;                         //DtcAdapter
    public DefaultDpfDataStreamAdapter streamAdapter;               //DataStreamAdapter
    public DefaultDpfConditionAdapter conditionAdapter;             //验证条件Adapter

    /**
     * Expects a view inflated from the DPF layout, since every widget is looked up by id before
     * initData uses the three lists and the tip text view.
     */
    public DefaultDpfViewHolder(android.view.View v) {
        super(v);

        rlTopTitle = v.findViewById(R.id.rl_top_title);
        tvDpfTitle = v.findViewById(R.id.tv_dpf_title);
        btnParameterSetting = v.findViewById(R.id.btn_parameter_setting);

        llTestOption = v.findViewById(R.id.ll_test_option);
        tvTestOption = v.findViewById(R.id.tv_test_option);

        llDpfProcess = v.findViewById(R.id.ll_dpf_process);
        tvDpfProcessTitle = v.findViewById(R.id.tv_dpf_process_title);
        tvDpfProcessTips = v.findViewById(R.id.tv_dpf_process_tips);
        tvDpfProcessMsg = v.findViewById(R.id.tv_dpf_process_msg);
        tvDpfProcessTime = v.findViewById(R.id.tv_dpf_process_time);

        llDpfCondition = v.findViewById(R.id.ll_dpf_condition);
        tvDpfConditionTitle = v.findViewById(R.id.tv_dpf_condition_title);
        tvDpfConditionTips = v.findViewById(R.id.tv_dpf_condition_tips);
        rvDpfCondition = v.findViewById(R.id.rv_dpf_condition);

        llDtc = v.findViewById(R.id.ll_dtc);
        tvDtcTitle = v.findViewById(R.id.tv_dtc_title);
        rvDtc = v.findViewById(R.id.rv_dtc);
        tvDtcTips = v.findViewById(R.id.tv_dtc_tips);

        llDataStream = v.findViewById(R.id.ll_data_stream);
        llDataStreamTitle = v.findViewById(R.id.ll_data_stream_title);
        tvDataStreamTips = v.findViewById(R.id.tv_data_stream_tips);
        rvDataStream = v.findViewById(R.id.rv_data_stream);
        tvStopDpfTips = v.findViewById(R.id.tv_stop_dpf_tips);
        // Buttons for steps one and two are bound in this block and the next, alongside step
        // four's; each still goes to the field named for its own id.
        btnReadDataStream = v.findViewById(R.id.btn_read_data_stream);
        btnDpfCondition = v.findViewById(R.id.btn_dpf_condition);
        btnStartDpf = v.findViewById(R.id.btn_start_dpf);

        btnReadDtc = v.findViewById(R.id.btn_read_dtc);
        btnDpfCancel = v.findViewById(R.id.btn_dpf_cancel);
        btnStopDpf = v.findViewById(R.id.btn_stop_dpf);
        btnRestart = v.findViewById(R.id.btn_restart);

        initData();
    }

    /**
     * Public, so it can run again; each call creates fresh adapters and sets them on the lists, so
     * the lists stop showing what the previous adapters held.
     */
    public void initData() {
        // Sets the data stream tip from a string resource, resolved with the holder's context.
        tvDataStreamTips.setText($context().getString(R.string.tips_dpf_data_stream));
        // Each list gets its own LinearLayoutManager, which lays items out vertically by default;
        // one layout manager cannot serve two RecyclerViews.
        rvDataStream.setLayoutManager(new LinearLayoutManager($context()));
        streamAdapter = new DefaultDpfDataStreamAdapter();
        rvDataStream.setAdapter(streamAdapter);
        // Turned off so this list does not take part in nested scrolling and is scrolled by an
        // enclosing container instead; the same is done for the other two lists below.
        rvDataStream.setNestedScrollingEnabled(false);

        rvDtc.setLayoutManager(new LinearLayoutManager($context()));
        dtcAdapter = new DefaultDpfDtcAdapter();
        rvDtc.setAdapter(dtcAdapter);
        rvDtc.setNestedScrollingEnabled(false);

        rvDpfCondition.setLayoutManager(new LinearLayoutManager($context()));
        conditionAdapter = new DefaultDpfConditionAdapter();
        rvDpfCondition.setAdapter(conditionAdapter);
        rvDpfCondition.setNestedScrollingEnabled(false);
    }

    public void initListener() {

    }
}
