/*
 * Form that either creates an ordinary account or edits one, chosen by the accountType extra ("1"
 * add, "2" edit). onCreate reads the extras first because initTitleBar and initData both branch on
 * accountType. In add mode initData asks the server for an account value to prefill; in edit mode
 * it fills the fields from the passed bean. The confirm button validates the three fields, then
 * sends an add or update request. On result code 200 it sets result 1002 and finishes, and the
 * list screen then reloads. isValid and match form a standalone password check built on a regular
 * expression.
 */
package com.welvivik.fax.station.modules.society;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.repair.logic.WorkReportLogic;
import com.welvivik.fax.station.modules.society.bean.SocietyAccountBean;
import com.welvivik.fax.station.modules.spareparts.beans.MessageStatus;
import com.welvivik.mvp.utils.ProgressDialogIndicator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocietyAddAccountActivity extends AppBaseActivity {
    private final String TAG = SocietyAccountActivity.class.getSimpleName();


    private EditText et_account, et_pwd, et_name;
    private Button btn_confirm;
    private ProgressDialogIndicator dialog;
    /**
     * Holds the intent extra, which is null when absent; every check here goes through
     * TextUtils.isEmpty first, so a missing type falls into the default branches.
     */
    private String accountType = "";
    /**
     * Row to prefill in edit mode; the list screen passes null in add mode.
     */
    private SocietyAccountBean societyAccountBean;


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_society_add_account);
        userInfo = myApplication.getUserInfo();
        // Must be read before initTitleBar and initData, which both branch on it.
        accountType= getIntent().getStringExtra("accountType");
        societyAccountBean = (SocietyAccountBean) getIntent().getSerializableExtra("bean");
        dialog = new ProgressDialogIndicator(this);
        initTitleBar();
        initView();
        initData();
    }

    public void initView() {
        et_account = (EditText) findViewById(R.id.et_account);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_name = (EditText) findViewById(R.id.et_name);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        initListener();
    }

    private void initListener() {
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed, so input of only spaces counts as empty.
                String account = et_account.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                String name = et_name.getText().toString().trim();
                // Checks run in order, and the first failure shows its toast and returns, so each
                // tap shows at most one message.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToast(SocietyAddAccountActivity.this, "管理员账号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast(SocietyAddAccountActivity.this, "密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(SocietyAddAccountActivity.this, "姓名不能为空");
                    return;
                }
                // Example: a 21-character name is rejected and a 20-character one passes; length
                // is counted after trimming.
                if (name.trim().length() > 20) {
                    ToastUtils.showToast(SocietyAddAccountActivity.this, "姓名不能超过20字");
                    return;
                }

                // An accountType other than "1" or "2" passes validation but sends nothing.
                if (!TextUtils.isEmpty(accountType) && "1".equals(accountType)) {//添加普通员工
                    dialog.onProgressStart();
                    WorkReportLogic.addNormalPersonAccount(userInfo.getToken(), account, pwd, name,
                            new Callback<MessageStatus>() {
                                @Override
                                public void onResponse(Call<MessageStatus> call, Response<MessageStatus> response) {
                                    MessageStatus stationInfo = response.body();
                                    if (stationInfo == null) {
                                        ToastUtils.showToast(getApplicationContext(), "添加失败");
                                        // The dialog is closed here because the return skips the
                                        // onProgressEnd call at the end of this method.
                                        dialog.onProgressEnd();
                                        return;
                                    } else {
                                        // 200 is the only code treated as success. Any other code
                                        // shows the server message and keeps the form open for
                                        // another try.
                                        if (stationInfo.getResultCode() == 200) {
                                            ToastUtils.showToast(getApplicationContext(), "添加成功");
                                            // The list screen's onActivityResult reloads whatever
                                            // code is set here.
                                            setResult(1002);
                                            ToastUtils.showToast(getApplicationContext(), stationInfo.getMessage());
                                            finish();
                                        } else {
                                            ToastUtils.showToast(getApplicationContext(), stationInfo.getMessage());
                                        }
                                    }
                                    dialog.onProgressEnd();
                                }

                                @Override
                                public void onFailure(Call<MessageStatus> call, Throwable t) {
                                    ToastUtils.showToast(getApplicationContext(), "添加失败");
                                    dialog.onProgressEnd();
                                }
                            });

                } else if (!TextUtils.isEmpty(accountType) && "2".equals(accountType)) {//修改普通员工
                    dialog.onProgressStart();
                    // In edit mode the account field was prefilled from the bean's user name, so
                    // that value is sent unless the user changed it.
                    WorkReportLogic.updateNormalPersonAccount(userInfo.getToken(), account, pwd, name,
                            new Callback<MessageStatus>() {
                                @Override
                                public void onResponse(Call<MessageStatus> call, Response<MessageStatus> response) {
                                    MessageStatus stationInfo = response.body();
                                    if (stationInfo == null) {
                                        ToastUtils.showToast(getApplicationContext(), "修改失败");
                                        dialog.onProgressEnd();
                                        return;
                                    } else {
                                        if (stationInfo.getResultCode() == 200) {
                                            ToastUtils.showToast(getApplicationContext(), "修改成功");
                                            setResult(1002);
                                            finish();
                                        } else {
                                            ToastUtils.showToast(getApplicationContext(), stationInfo.getMessage());
                                        }
                                    }
                                    dialog.onProgressEnd();
                                }

                                @Override
                                public void onFailure(Call<MessageStatus> call, Throwable t) {
                                    ToastUtils.showToast(getApplicationContext(), "修改失败");
                                    dialog.onProgressEnd();
                                }
                            });
                }


            }
        });
    }

    private void initTitleBar() {
        TextView tv_add_account_title = (TextView) findViewById(R.id.tv_add_account_title);
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing type or any type other than "1" uses the string resource title; only "1" gets
        // the fixed add-mode title.
        if (TextUtils.isEmpty(accountType)) {
            tv_add_account_title.setText(getResources().getString(R.string.title_society_account));
        } else if (accountType.equals("1")) {//添加普通员工
            tv_add_account_title.setText("添加账号");
        } else {
            tv_add_account_title.setText(getResources().getString(R.string.title_society_account));
        }

    }

    private void initData() {
        if (!TextUtils.isEmpty(accountType) && "1".equals(accountType)) {
            if (userInfo == null) return;
            dialog.onProgressStart();
            // Add mode asks the server for a value to prefill the account field; a failure or
            // empty body leaves the field blank for manual entry.
            WorkReportLogic.queryAddNormalPersonAccount(userInfo.getToken(),

                    new Callback<MessageStatus>() {
                        @Override
                        public void onResponse(Call<MessageStatus> call, Response<MessageStatus> response) {
                            if (response != null) {
                                MessageStatus messageStatus = response.body();
                                if (messageStatus != null && messageStatus.data != null) {
                                    // The data object is shown through its toString, whatever type
                                    // the response holds.
                                    et_account.setText(messageStatus.data.toString());
                                }
                            }
                            dialog.onProgressEnd();
                        }

                        @Override
                        public void onFailure(Call<MessageStatus> call, Throwable t) {
                            dialog.onProgressEnd();


                        }
                    }
            );
        }
        //修改普通员工信息回显
        else if (!TextUtils.isEmpty(accountType) && "2".equals(accountType)) {
            // Without a bean the fields stay empty in edit mode.
            if (societyAccountBean != null) {
                et_name.setText(TextUtils.isEmpty(societyAccountBean.getManagerName()) ? "" : societyAccountBean.getManagerName());
                et_pwd.setText(!TextUtils.isEmpty(societyAccountBean.getPassword()) ? societyAccountBean.getPassword() : "");
                et_account.setText(!TextUtils.isEmpty(societyAccountBean.getUserName()) ? societyAccountBean.getUserName() : "");
                // The prefilled password is masked, and the cursor moves to its end so editing
                // continues after the existing text.
                et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_pwd.setSelection(et_pwd.getText().toString().length());
            }


        }
    }

    /**
     * 密码检查
     *
     * @param password 密码
     * @return 密码符合规范返回true     不符合返回false
     */
    public static boolean isValid(String password) {
        // The lookaheads demand at least one digit, one uppercase letter and one lowercase letter.
        // The character class allows only letters, digits and underscore, 6 to 16 in total.
        // Example: "Abc123" passes, "abc123" fails for lack of an uppercase letter, and
        // "Abc_12345678901234" is too long at 18 characters.
        String regExp = "^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*)[a-zA-Z_0-9]{6,16}$";
        return match(regExp, password);
    }

    /**
     * 正则
     *
     * @param regExp 正则内容
     * @param str    内容
     * @return true   false
     */
    private static boolean match(String regExp, String str) {
        // The pattern is compiled on every call, and matches() requires the whole string to fit,
        // not just a substring.
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }


}
