/*
 * Shows a back control and two diagnostic entries. One entry is passed to
 * RxdUtils.rXDAdvanceDetection. The other starts a separately installed app by package name,
 * sending the user's phone, service id, account id and account name as extras. When that app has
 * no launch intent, it opens a download link in a browser instead.
 */
package com.welvivik.fax.station.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miriza.common.utils.LogUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.mvp.entry.UserInfo;
import com.common.utils.ToastUtils;

public class MobileDiagnosticInstrumentActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Read once in initViews from the application object; when it is null, tapping the second
     * entry does nothing and shows no message.
     */
    private UserInfo mUserInfo;
    private static final String packageName = "com.commonrail.mft.decoder.yukuai.phone";
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mobile_diagnostic_instrument);
        LinearLayout mLlBack = (LinearLayout) findViewById(R.id.ll_back);
        ImageView mIvRxd = (ImageView) findViewById(R.id.iv_diagnostic_rxd);
        ImageView mIvGg = (ImageView) findViewById(R.id.iv_diagnostic_gg);

        mLlBack.setOnClickListener(this);
        mIvRxd.setOnClickListener(this);
        mIvGg.setOnClickListener(this);

        mUserInfo = MyApplication.getMyApplication().getUserInfo();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_diagnostic_rxd:
                RxdUtils.rXDAdvanceDetection(this);
                break;
            case R.id.iv_diagnostic_gg:

                if (null != mUserInfo) {
                    openDiagnostic();
                }
                break;
        }
    }


    private void openDiagnostic() {
        Intent intent = null;
        PackageManager packageManager = getPackageManager();
        // The result is null when the package is not installed or has no launcher activity; that
        // case goes to the browser download.
        intent = packageManager.getLaunchIntentForPackage(packageName);
        // 判断程序是否安装
        if (null == intent) {
            openBrowser();
            LogUtils.loge("2333", "去浏览器！！！~");
        } else {
            LogUtils.loge("2333", "IvangetPhone"+mUserInfo.getPhone());
            LogUtils.loge("2333", "IvangetServiceId"+mUserInfo.getServiceId());
            LogUtils.loge("2333", "IvangetAccountId"+mUserInfo.getAccountId());
            LogUtils.loge("2333", "IvangetAccountName"+mUserInfo.getAccountName());

            // TextUtils.isEmpty counts both null and "" as empty, so either shows the toast and
            // returns before the launch. The name is checked only after the phone passes.
            if(TextUtils.isEmpty(mUserInfo.getPhone())){
                ToastUtils.showLong("手机号为空，请在个人信息页面添加联系方式后再试~");
                return;
            }
            if(TextUtils.isEmpty(mUserInfo.getAccountName())){
                ToastUtils.showLong("姓名为空，请在个人信息页面添加姓名后再试~");
                return;
            }
            // NEW_TASK starts the target app in its own task rather than on this activity's back
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("phone",mUserInfo.getPhone());
            // The extras are mapped as serviceId to workOrderNo, accountId to fawUserId and
            // accountName to fawUserName; vin and type are always sent empty.
            intent.putExtra("workOrderNo",mUserInfo.getServiceId());
            intent.putExtra("fawUserId",mUserInfo.getAccountId());
            intent.putExtra("fawUserName",mUserInfo.getAccountName());
            intent.putExtra("vin","");
            intent.putExtra("type", "");

            startActivity(intent);
        }
    }

    /**
     * 选择浏览器，安装App
     */
    private void openBrowser() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://mft-static.oss-cn-shanghai.aliyuncs.com/mft100/apk/yuchai/%E6%99%BA%E8%83%BD%E8%AF%8A%E6%96%AD_%E6%AD%A3%E5%BC%8F%E7%89%88.apk");
        intent.setData(content_url);
        // A null result means nothing can handle the link. Checking first avoids the
        // ActivityNotFoundException that startActivity would throw, and a toast is shown instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtils.showShort("没有发现浏览器");
        }
    }
}
