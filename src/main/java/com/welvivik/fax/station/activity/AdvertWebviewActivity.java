/*
 * Hosts AdvertWebviewFragment in container1, handing it the launching intent's extras as its
 * arguments, and shows the "title" extra in the title bar. Leaving goes through gotoMain, from the
 * title bar's left button or from the back key while the fragment is attached; gotoMain posts a
 * WebviewEvent tagged "splash" on the event bus and then finishes. initVariables fills the
 * animation and back-stack flags from the "playAnimations" and "addToBack" extras. onCreate checks
 * them while building the transaction, so they only take effect if initVariables has already run
 * by then.
 */
package com.welvivik.fax.station.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.fragment.AdvertWebviewFragment;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.entry.WebviewEvent;
import com.welvivik.mvp.presenter.LoginPresenterImpl;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdvertWebviewActivity extends AppBaseActivity {
    private static final String TAG = "AdvertWebviewActivity";


    private AdvertWebviewFragment advertWebviewFragment;
    private String title;
    private String url;
    private AtomicBoolean loginState = new AtomicBoolean(false);
    private LoginPresenterImpl loginPresenter;
    private UserInfo userInfo;

    private LinearLayout llLeftBack;
    private TextView tvTitle;
    private TextView tvRightTitle;
    private ImageView ivRightIcon;
    private LinearLayout llRightBtn;

    /**
     * Both default to false, which gives a plain replace with no animations and no back-stack
     * entry.
     */
    private boolean isPlayAnimations = false;
    private boolean isAddToBackStack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        advertWebviewFragment = new AdvertWebviewFragment();
        userInfo = myApplication.getUserInfo();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // With no intent or no extras the fragment gets no arguments at all.
        if (getIntent() != null && getIntent().getExtras() != null) {
            advertWebviewFragment.setArguments(getIntent().getExtras());
        }
        if (isPlayAnimations) {
            // The four animations cover entering, leaving, and the reverse pair used if this
            // transaction is later popped.
            transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        }
        transaction.replace(R.id.container1, advertWebviewFragment, "AdvertWebviewFragment");
        if (isAddToBackStack) {
            transaction.addToBackStack(null);
        }
        // Commits even if the activity state was already saved, accepting that the change can be
        // lost on restore instead of throwing.
        transaction.commitAllowingStateLoss();
        initTitleBar();
    }

    private void initTitleBar() {
        tvTitle = findViewById(R.id.title_bar_tv_title);
        llLeftBack = findViewById(R.id.title_bar_left_layout);
        llRightBtn = findViewById(R.id.title_bar_right_layout);
        tvRightTitle = findViewById(R.id.title_bar_right_text);
        ivRightIcon = findViewById(R.id.title_bar_right_image);
        llLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMain();
            }
        });
        // Reads the extra directly instead of the title field, so the header text does not depend
        // on initVariables; a null or empty title keeps the layout's default text.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTvTitle(title);
        }
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        isPlayAnimations = getIntent().getBooleanExtra("playAnimations", false);
        isAddToBackStack = getIntent().getBooleanExtra("addToBack", false);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only while the fragment is attached; otherwise the default handling
            // applies.
            if (advertWebviewFragment != null && advertWebviewFragment.isAdded()) {
                gotoMain();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void gotoMain() {
        WebviewEvent mWebviewEvent = new WebviewEvent();
        mWebviewEvent.setTag("splash");
        EventBusManager.post(mWebviewEvent);
        finish();
    }
}
