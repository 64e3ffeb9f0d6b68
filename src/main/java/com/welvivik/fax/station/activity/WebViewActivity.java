/*
 * Hosts a WebViewFragment under its own title bar. onCreate passes the intent extras to the
 * fragment as its arguments and swaps it into the container. The back arrow closes the screen, the
 * public setters fill the title and an optional right-hand text or icon, and key presses go to the
 * fragment once it is attached.
 */
package com.welvivik.fax.station.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;

public class WebViewActivity extends AppBaseActivity {

    private String title;
    private String url;
    private TextView tvTitle;
    private LinearLayout llLeftBack;
    private LinearLayout llRightBtn;
    private TextView tvRightTitle;
    private ImageView ivRightIcon;
    private WebViewFragment webViewFragment;
    /**
     * Set from the "playAnimations" extra in initVariables; when false, the fragment swap runs
     * without custom transitions.
     */
    private boolean isPlayAnimations = false;

    /**
     * Set from the "addToBack" extra; when true, the replace is recorded on the fragment back
     * stack.
     */
    private boolean isAddToBackStack = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webViewFragment = new WebViewFragment();
        FragmentTransaction fttransaction = getSupportFragmentManager().beginTransaction();
        // The fragment gets the whole extras bundle, title and url included; with no extras it is
        // created without arguments.
        if (getIntent() != null && getIntent().getExtras() != null) {
            webViewFragment.setArguments(getIntent().getExtras());
        }

        // Both flags are read here, so they follow the intent only if initVariables has already
        // run; otherwise they keep their false defaults.
        if (isPlayAnimations) {
            fttransaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,
                    R.anim.push_left_in, R.anim.push_right_out);
        }
        fttransaction.replace(R.id.container1, webViewFragment, "WebViewActivity");
        if (isAddToBackStack) {
            fttransaction.addToBackStack(null);
        }
        fttransaction.commitAllowingStateLoss();

        initTitleBar();

    }


    private void initTitleBar() {
        tvTitle = (TextView) this.findViewById(R.id.title_bar_tv_title);
        llLeftBack = (LinearLayout) this.findViewById(R.id.title_bar_left_layout);
        llRightBtn = (LinearLayout) this.findViewById(R.id.title_bar_right_layout);
        tvRightTitle = (TextView) this.findViewById(R.id.title_bar_right_text);
        ivRightIcon = (ImageView) this.findViewById(R.id.title_bar_right_image);

        llLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
    }


    /**
     * The title-bar views are looked up only in initTitleBar, at the end of onCreate, so this and
     * the two setters below must not be called before then.
     */
    public void setTvTitle(String s) {
        tvTitle.setText(s);
    }


    public void setTvRightTitle(String text, View.OnClickListener onClickListener) {
        llRightBtn.setVisibility(View.VISIBLE);
        tvRightTitle.setVisibility(View.VISIBLE);
        tvRightTitle.setText(text);
        tvRightTitle.setOnClickListener(onClickListener);
    }


    public void setRightIvIcon(int resId, View.OnClickListener onClickListener) {
        llRightBtn.setVisibility(View.VISIBLE);
        ivRightIcon.setImageResource(resId);
        ivRightIcon.setVisibility(View.VISIBLE);
        ivRightIcon.setOnClickListener(onClickListener);
    }

    @Override
    protected void initVariables() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        isPlayAnimations = getIntent().getBooleanExtra("playAnimations", false);
        isAddToBackStack = getIntent().getBooleanExtra("addToBack", false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }


    /*按键事件交给已添加的WebViewFragment处理*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every key, not only back, goes to the fragment while it is added, and its return value
        // decides whether the event is consumed.
        if (webViewFragment != null && webViewFragment.isAdded()) {
            return webViewFragment.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
