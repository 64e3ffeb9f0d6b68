/*
 * Asks the remote update agent whether a newer build of the app exists and, when one does, passes
 * its download address and release notes to an UpdateDialog. The constructor builds the dialog and
 * puts the agent into test mode. checkUpdates starts the check, and the agent reports the outcome
 * back through checkUpdateResponse on this same object.
 */
package com.welvivik.fax.station.baidu;

import android.content.Context;
import android.util.Log;

import com.welvivik.fax.station.R;
import com.baidu.kirin.CheckUpdateListener;
import com.baidu.kirin.PostChoiceListener;
import com.baidu.kirin.StatUpdateAgent;
import com.baidu.kirin.objects.KirinCheckState;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 百度的vdc自动升级系统升级
 */
public class BaiduDownLoadManager implements CheckUpdateListener, PostChoiceListener{
    private UpdateDialog utestUpdate;
    private Context mContext;
    /**
     * The agent's callback target is this object, so results arrive in checkUpdateResponse.
     */
    private CheckUpdateListener mCheckUpdateResponse = this;
    public BaiduDownLoadManager(Context context){
        utestUpdate = new UpdateDialog(context,context.getString(R.string.app_name),this);
        StatUpdateAgent.setTestMode();
        mContext = context;
    }
    /**
     * 检测更新
     */
    public void checkUpdates(boolean isAutoCheck){
        // The second argument is always false here, whatever isAutoCheck holds.
        StatUpdateAgent.checkUpdate(mContext, false, mCheckUpdateResponse);
    }
    @Override
    public void PostUpdateChoiceResponse(JSONObject arg0) {
        // A choice reported back from the update flow is only logged.
        Log.d("demodemo", "downloading............");
    }
    @Override
    public void checkUpdateResponse(KirinCheckState stat,
                                    HashMap<String, String> kirinInfo) {

        // The up-to-date and failed-check outcomes only log. Only NEWER_VERSION_FOUND reaches the
        // dialog.
        if (stat == KirinCheckState.ALREADY_UP_TO_DATE) {
            Log.d("demodemo", "stat == KirinCheckState.ALREADY_UP_TO_DATE");
            //App已是最新版本
        } else if(stat == KirinCheckState.ERROR_CHECK_VERSION){
            Log.d("demodemo", "KirinCheckState.ERROR_CHECK_VERSION");
            //检查更新失败
        } else if(stat == KirinCheckState.NEWER_VERSION_FOUND){
            Log.d("demodemo", "KirinCheckState.NEWER_VERSION_FOUND" + kirinInfo.toString());

            String type = kirinInfo.get("updatetype");//0：正常更新1：强制更新 2：专门为2G用户升级[忽略]，处理方式和1一致
            String msg = kirinInfo.get("note");//更新内容
            String time = kirinInfo.get("time");//上次检测更新时间
            String appurl = kirinInfo.get("appurl");//新版app地址
            String appname = kirinInfo.get("appname");//app 名字
            String version = kirinInfo.get("version");//版本(对做版本管理的app有用)
            String buildid = kirinInfo.get("buildid");//buildid(app版本号)
            String attach = kirinInfo.get("attach");//attach testext
            // Of the values read above, only appurl and note are used. A missing key makes get
            // return null, and that null is passed on to doUpdate.
            utestUpdate.doUpdate(appurl,msg);
        }

    }
}
