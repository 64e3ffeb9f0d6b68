/*
 * Shows an about screen with the installed version name and a back area that closes it; the other
 * base-class hooks are left empty.
 */
package com.welvivik.fax.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.Utils;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;

public class AboutActivity extends AppBaseActivity {
    private static final String TAG = "AboutActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so any view lookup made from within it
        // finds the views of activity_about.
        setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LinearLayout llBack = findViewById(R.id.ll_back);
        TextView tvVersion = findViewById(R.id.tv_version);
        // A version name of 2.1.0 is shown as V2.1.0.
        tvVersion.setText("V" + Utils.getVersionName(this));

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void loadData() {

    }
}
