/*
 * Lets a service station ask permission to take in a vehicle for a work order, and shows the
 * status of that request. onCreate reads the type, work-order code and chassis number from the
 * launching Intent and the token from the logged-in user, then initView sets up the screen by
 * type. Type "1" leaves the reason field editable with a submit button, and type "2" locks the
 * field, hides the button and loads the saved reason from the server. A successful submission
 * switches the screen into that same locked state.
 */
package com.welvivik.fax.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.workorder.NewWorkOrderDetails;
import com.welvivik.mvp.entry.PickUpCar;
import com.welvivik.mvp.model.HttpApi;
import com.sytevel.model.WorkOrder;
import com.infrastructure.net.ApiResponse;

/**
 * 请求接车
 */

public class WorkOrderPickUpCarActivity extends AppBaseActivity implements View.OnClickListener {
    private EditText etOperateInfo;
    private ProgressBar progressBar;
    private Button btnDirectClose;
    private TextView tvExplain;
    /**
     * Any value other than "1" or "2" leaves the default layout and explanation text untouched.
     */
    private String type = "";//1为申请接车 2为审核中
    private String woCode = "";
    private String token = "";
    /**
     * Written by onClick just before requestPickUpCar runs, and sent to the server as the
     * application reason.
     */
    private String message = "";
    private String chassisNum = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_up_car);
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        woCode = getIntent().getStringExtra("woCode");
        chassisNum = getIntent().getStringExtra("chassisNum");
        // The token, woCode and chassisNum are passed unchanged to both server calls.
        token = userInfo.getToken();
        initView();

    }

    private void initView() {
        LinearLayout llback = (LinearLayout) findViewById(R.id.ll_back);
        etOperateInfo = (EditText) findViewById(R.id.et_operateInfo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnDirectClose = (Button) findViewById(R.id.btn_direct_close);
        tvExplain = (TextView) findViewById(R.id.tv_explain);
        llback.setOnClickListener(this);
        btnDirectClose.setOnClickListener(this);
        // The "2" branch disables the reason field before requestPickUpCarInfo fills it, so the
        // loaded reason is read-only.
        if (type.equals("1")) {
            tvExplain.setText("车辆在贵服务站72h内已产生过不报单工单，不能接车，如需接车，请填写原因提交申请，等待审核！");
        } else if (type.equals("2")) {
            tvExplain.setText("接车申请审核中！");
            btnDirectClose.setVisibility(View.GONE);
            etOperateInfo.setEnabled(false);
            etOperateInfo.setOnClickListener(null);
            etOperateInfo.setClickable(false);
            requestPickUpCarInfo();
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {

    }

    /**
     * 请求接车接口
     */
    private void requestPickUpCar() {
        // Counts characters after trimming, so "ab   " has length 2 and only shows the toast;
        // nothing is sent.
        if (etOperateInfo.getText().toString().trim().length() >= 5) {
            // Sends the message field, not the live EditText text, so it relies on onClick storing
            // the trimmed reason first.
            HttpApi.getPickUpCar(this, new AbstractRequestCallback() {

                @Override
                public void onSuccess(ApiResponse response) {
                    progressBar.setVisibility(View.GONE);
                    // Disabling, clearing the listener and removing clickability and focus locks
                    // the field the same way initView does for type "2". This stops a second
                    // submission.
                    etOperateInfo.setEnabled(false);
                    etOperateInfo.setOnClickListener(null);
                    etOperateInfo.setClickable(false);
                    etOperateInfo.setFocusable(false);
                    btnDirectClose.setVisibility(View.GONE);
                    tvExplain.setText("接车申请审核中!");
                }

                @Override
                public void onFail(int errorCode, String message) {
                    progressBar.setVisibility(View.GONE);
                    // Only this code gets the dialog. Every other failure shows the server's
                    // message as a toast. Here message is the callback parameter, which shadows
                    // the field.
                    if (errorCode == 539) {
                        //车辆正在接车时弹框，点击确认跳转到该车辆进行中工单
                        showDialog(message);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), message);
                    }
                }
            }, token, woCode, chassisNum, message);
        } else {
            ToastUtils.showToast(WorkOrderPickUpCarActivity.this, "请输入不少于5个文字");
        }
    }

    /**
     * 查询接车申请信息
     */
    private void requestPickUpCarInfo() {
        HttpApi.getPickUpCarInfo(this, new AbstractRequestCallback<PickUpCar>() {

            @Override
            public void onSuccess(ApiResponse response) {
                progressBar.setVisibility(View.GONE);
                // Casts the response payload to PickUpCar and shows its stored apply reason in the
                // locked field.
                PickUpCar pickUpCar = (PickUpCar) response.getData();
                etOperateInfo.setText(pickUpCar.getApplyReason());
            }

            @Override
            public void onFail(int errorCode, String message) {
                // A failed lookup only hides the progress bar, so the field stays empty.
                progressBar.setVisibility(View.GONE);
            }
        }, token, woCode, chassisNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_direct_close:
                // The reason is stored before the length check, so a too-short entry still
                // overwrites the field.
                message = etOperateInfo.getText().toString().trim();
                requestPickUpCar();
                break;
        }
    }

    private void showDialog(String message) {
        // The dialog cannot be closed by tapping outside or by the back key, so the user must pick
        // confirm or cancel.
        final MyMessageDialog myDialog = new MyMessageDialog(WorkOrderPickUpCarActivity.this, R.style.myStyle);
        myDialog.setCancelable(false);    //true表示点击空白区域可以消失，false表示不可以消失
        myDialog.setOnKeyListener(keylistener); //设置点击回退的响应事件，该处表示不响应点击
        myDialog.setMessage("提示", message, "确定", "取消", true);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
                Intent intent = new Intent(WorkOrderPickUpCarActivity.this, NewWorkOrderDetails.class);
                // The details screen gets a WorkOrder holding only the work-order code. Its "type"
                // extra is the int 1, unlike the String type this activity reads.
                WorkOrder job = new WorkOrder();
                job.setWoCode(woCode);
                intent.putExtra("job", job);
                intent.putExtra("type", 1);
                startActivity(intent);
                // Finishing here means going back from the details screen skips this request
                // screen.
                finish();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }
}
