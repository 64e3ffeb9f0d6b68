/*
 * Dialog-style activity whose window is 60% of the screen width and which ignores touches outside
 * it. It inflates the layout a subclass names and hands the decor view to onViewCreated. Back does
 * nothing unless enableBackKey is overridden to return true.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public abstract class BaseDialogActivity extends BaseCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);

        WindowManager.LayoutParams p = getWindow().getAttributes();  // 获取对话框当前的参数值
        // Example: a screen 1080 pixels wide gives a 648-pixel window, and the cast truncates any
        // fraction.
        p.width = (int) (dm.widthPixels * 0.6); // 宽度设置为屏幕的0.6
        getWindow().setAttributes(p);
        setFinishOnTouchOutside(false);

        int layoutId = onBindLayoutId();
        // A zero id skips both setContentView and the onViewCreated callback.
        if (layoutId != 0) {
            setContentView(layoutId);
            onViewCreated(getContentView());
        }
    }

    public View getContentView() {
        return getWindow().getDecorView();
    }

    protected abstract int onBindLayoutId();

    protected abstract void onViewCreated(View view);

    @Override
    public void onBackPressed() {
        if (!enableBackKey()) return;
        super.onBackPressed();
    }

    protected boolean enableBackKey() {
        return false;
    }
}
