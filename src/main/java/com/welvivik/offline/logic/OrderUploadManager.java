/*
 * Uploads a batch of offline work orders in one blocking HTTP POST and reports the server's
 * verdict as a Result. upload first checks the credentials in the task parameters. It then wraps
 * them with the items in an OrderUploadBundleBean, serializes that to JSON with Gson and posts it
 * through xUtils. The resultCode in the response JSON decides whether the upload succeeded.
 */
package com.welvivik.offline.logic;

import android.text.TextUtils;
import android.util.Log;

import com.welvivik.mvp.GlobalAddress;
import com.welvivik.offline.entry.OfflineOrderInfo;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;
import org.xutils.x;

public class OrderUploadManager {

    public static final String TAG=  "OrderUpload";

    /**
     * Blocks the calling thread until the response arrives, because postSync is synchronous. A
     * missing task parameter, token or userId stops it before any request is sent.
     */
    static public Result upload(List<OfflineOrderInfo> items,UploadTaskPara taskPara)
    {
        if(taskPara==null)
        {
            Log.d(TAG,"终止上传：无法获得账户信息");
            return new Result(false);
        }
        if(TextUtils.isEmpty(taskPara.getToken()))
        {
            Log.d(TAG,"终止上传：无法获得token");
            return new Result(false);
        }
        if(TextUtils.isEmpty(taskPara.getUserId()))
        {
            Log.d(TAG,"终止上传：无法获得userId");
            return new Result(false);
        }
        OrderUploadBundleBean bundle = new OrderUploadBundleBean();
        bundle.token=taskPara.getToken();
        bundle.userId=taskPara.getUserId();
        bundle.addItems(items);
        String para_json = new Gson().toJson(bundle);
        String full_url=GlobalAddress.server_url+"/qingqi/servicestation/uploadOfflineWo";
        Log.e(TAG, "请求URL：" + full_url);
        RequestParams params= new RequestParams(full_url);
        try {
            params.setRequestBody(new StringBody(para_json,"utf-8"));
            String result= x.http().postSync(params,String.class);
            Log.e(TAG, "响应结果：" + result);
            // An empty response counts as a failure and carries no code or message.
            if(TextUtils.isEmpty(result))
                return  new Result(false);
            try {
                JSONObject json_obj=new JSONObject(result);
                // optInt yields 0 when resultCode is absent, which counts as a failure like any
                // code other than 200. For example, {"resultCode":500,"message":"x"} gives
                // Result(false, 500, "x").
                int resultCode=json_obj.optInt("resultCode");
                String message=json_obj.optString("message");
                if(resultCode==200)
                {
                    return new Result(true,resultCode,message);
                }
                else
                {
                    return new Result(false,resultCode,message);
                }
            } catch (JSONException e) {
                Log.e(TAG,"parse JSONException:"+  e.getMessage());
                e.printStackTrace();
            }
            return  new Result(false);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG,"parse JSONException:"+  e.getMessage());
            e.printStackTrace();
        }
        catch (Throwable ex)
        {
            // Any other Throwable from the request is logged and turned into a plain failed Result
            // instead of propagating to the caller.
            Log.e(TAG,"parse JSONException:"+  ex.getMessage());
            ex.printStackTrace();
        }
        return  new Result(false);
    }

    /**
     * Outcome of upload. The one-argument constructor leaves resultCode at 0 and message null, so
     * only results built from a parsed response carry a code and message.
     */
    static public class  Result{
        private boolean isOK;
        private String message;
        private int resultCode;
        public boolean isOK()
        {
            return  isOK;
        }
        public int getResultCode()
        {
            return  resultCode;
        }
        public String getMessage()
        {
            return  message;
        }
        public Result(boolean isOK)
        {
            this.isOK=isOK;
        }
        public Result(boolean isOK,int resultCode,String message)
        {
            this.isOK=isOK;
            this.resultCode=resultCode;
            this.message=message;
        }
    }

}
