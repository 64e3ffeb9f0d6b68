package com.example.updatelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivik.fax.station.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The update dialog: a forced update cannot be dismissed and follows the download to the install step. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActivityTest {

    private static ActivityController<UpdateDialogActivity> open(int forced) {
        AppInfo info = new Gson().fromJson("{\"appVersionName\":\"3.2.0\",\"isNeedToForceUpdate\":" + forced
                + ",\"updateDesc\":\"修复工单上传\\n新增救援导航\",\"downloadUrl\":\"http://127.0.0.1:9/a.apk\"}", AppInfo.class);
        Intent intent = new Intent().putExtra("appInfo", info);
        return Robolectric.buildActivity(UpdateDialogActivity.class, intent).setup();
    }

    @Test
    public void forcedUpdateShowsTheDownloadUntilInstall() {
        UpdateDialogActivity screen = open(1).get();
        Button update = screen.findViewById(R.id.tv_update);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no).getVisibility());
        assertEquals("版本号: 3.2.0", ((TextView) screen.findViewById(R.id.tv_versionname)).getText().toString());
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.ll_updatedesc)).getChildCount());

        EventBus.getDefault().post(new StartLoadAppEvent());
        EventBus.getDefault().post(new UploadAppProgressEvent(40));
        ProgressBar bar = screen.findViewById(R.id.pb_updateload);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        assertFalse(update.isEnabled());

        EventBus.getDefault().post(new Md5CheckFailEvent("bad md5"));
        assertEquals(screen.getString(R.string.action_md5fail_download), update.getText().toString());
        EventBus.getDefault().post(new StartInstallAppEvent(true));
        assertEquals("点击安装", update.getText().toString());
        assertTrue(update.isEnabled());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void optionalUpdateCanBeDeclined() {
        UpdateDialogActivity screen = open(0).get();
        screen.findViewById(R.id.tv_no).performClick();
        assertTrue(screen.isFinishing());
    }
}
