/*
 * Renders a work order's operation history, one row per record, with its title, creation time and
 * a connector line that is hidden on the last row. Each row nests a non-scrolling
 * TextSupportAdapter list for the record's text entries. For each row, a visibility flag is worked
 * out from the work-order code, the remote expert account, the signed-in user, the work-order
 * status and three status fields on the record, and it is passed to the nested list. Tapping a
 * child view in the nested list fetches the operating account's online-status data, shows an
 * expert dialog, and on confirm hands the order to RxdUtils.remoteRequest.
 */
package com.welvivik.fax.station.modules.technicl.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.RxdUtils;
import com.welvivik.fax.station.adapter.MediaPlayerOperation;
import com.welvivik.fax.station.modules.technicl.bean.ExpertBean;
import com.welvivik.fax.station.modules.technicl.bean.OperateRecordBean;
import com.welvivik.fax.station.modules.technicl.utils.DialogUtils;
import com.welvivik.fax.station.modules.technicl.utils.FildDownloadUtils;
import com.welvivik.fax.station.modules.technicl.view.RemoteDiagnosisDialog;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.utils.ToastUtils;
import com.sytevel.Configuration;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DataServiceAdapter extends BaseQuickAdapter<OperateRecordBean, BaseViewHolder> {
    /**
     * Same list handed to the base adapter; its size decides which row is treated as the last one.
     */
    private List<OperateRecordBean> list;
    private Activity context;
    private String woCode;
    private String vin;
    private String accountName;
    /**
     * Stays 0 until getWoStatus is called, so by default every order falls in the below-5
     * branches.
     */
    private int woStatus;
    /**
     * Shared across rows and overwritten on every bind; each nested adapter receives the value
     * computed for its own row at that moment.
     */
    private boolean isShow;
    private FildDownloadUtils fildDownloadUtils;
    /**
     * Keeps the most recently shown dialog so its confirm handler can dismiss it; opening another
     * dialog replaces the reference.
     */
    private RemoteDiagnosisDialog remoteDiagnosisDialog;
    private UserInfo userInfo;

    public DataServiceAdapter(List<OperateRecordBean> list, Activity context,String woCode,String vin,String accountName) {
        super(R.layout.item_history, list);
        this.list = list;
        this.context = context;
        this.woCode = woCode;
        this.vin = vin;
        this.accountName = accountName;
        isShow = false;
        // User info is read once here; its token and account id are reused by every later bind and
        // click.
        userInfo = MyApplication.getMyApplication().getUserInfo();
        fildDownloadUtils = new FildDownloadUtils();
    }
    /**
     * These setters only store values and do not redraw rows. The click handler reads woCode and
     * vin when a tap happens, but woStatus is only read during binding.
     */
    public void getVin(String vin){
        this.vin = vin;
    }
    public void getWoCode(String woCode){
        this.woCode = woCode;
    }
    public void getWoStatus(int woStatus){
        this.woStatus = woStatus;
    }
    @Override
    protected void convert(BaseViewHolder helper, OperateRecordBean item) {
        helper.setText(R.id.tv_service_type, item.getTitle())
                .setText(R.id.tv_time_content, item.getCreateTime());

        //线条
        if (helper.getLayoutPosition() == list.size() - 1) {
            helper.setGone(R.id.view_service_line, true);
        } else {
            helper.setGone(R.id.view_service_line, false);
        }
        // The flag is true only when a work order exists, no other account has claimed it,
        // woStatus is below 5, and the record has applyStatusNewest 110, isNewOperate "1" and
        // operateStatus 925.
        if (TextUtils.isEmpty(woCode)) { //当前没有工单
            isShow = false;
        } else if(TextUtils.isEmpty(accountName)){ //没有远程专家
            if(woStatus < 5){ //工单未提交
                // Example: woCode "W1", empty accountName, woStatus 3 and a record with
                // 110/"1"/925 give true; the same record with woStatus 5 gives false.
                if(item.getApplyStatusNewest() == 110 && TextUtils.equals("1", item.getIsNewOperate()) && item.getOperateStatus() == 925){
                    isShow = true;
                }  else {
                    isShow = false;
                }
            } else { //工单已提交
                isShow = false;
            }
        } else if(!TextUtils.isEmpty(accountName) && TextUtils.equals(accountName, userInfo.getAccountId())){ //自己本人的工单
            if(woStatus < 5){ //工单未提交
                if(item.getApplyStatusNewest() == 110 && TextUtils.equals("1", item.getIsNewOperate()) && item.getOperateStatus() == 925){
                    isShow = true;
                }  else {
                    isShow = false;
                }
            } else { //工单已提交
                isShow = false;
            }
        } else { //其他人已经选择了远程专家
            isShow = false;
        }

        List<OperateRecordBean.TextJson> textJson = item.getTextJson();
        RecyclerView recyclerView = helper.getView(R.id.rv_support_text);

        // Vertical scrolling is turned off so the nested list does not scroll by itself inside the
        // outer list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new adapter is created on each bind, so every row gets its own snapshot of isShow and
        // its text entries.
        final TextSupportAdapter textSupportAdapter = new TextSupportAdapter(context, textJson, isShow);
        recyclerView.setAdapter(textSupportAdapter);

         // Any child-view click in the nested list starts the same request; the tapped position is
         // ignored, and the outer row's record supplies the account.
         textSupportAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
             @Override
             public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                 TypeToken<ExpertBean> typeToken = new TypeToken<ExpertBean>() {
                 };
                 // Sends the user's token and the record's operating account; the response is
                 // parsed as ExpertBean through the TypeToken.
                 RequestBuilder
                     .with(context)
                     .URL(Configuration.ONLINE_STATUS)
                     .para("token", userInfo.getToken())
                     .para("accountName", item.getOperateAccount())
                     .onSuccess(new CommonCallback<ExpertBean>(typeToken) {
                         @Override
                         public void onSuccess(ExpertBean expertBean, @Nullable CommonMessage rawMessage, String rawResult) {
                             // A null expertBean is formatted as empty strings, and the confirm
                             // button then does nothing, so the dialog stays open.
                             remoteDiagnosisDialog = DialogUtils.showRemoteDiagnosisDialog(context,String.format(context.getResources().getString(R.string.expert_name),expertBean == null ? "" :expertBean.getName(),expertBean == null ? "" : expertBean.getExpertType()),
                                 String.format(context.getResources().getString(R.string.expertise),expertBean == null ? "" : expertBean.getExpertise()),
                                 "取消",
                                 null,
                                 "确定", new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         if(expertBean!=null){
                                             //远程更新工单
                                             RxdUtils.remoteRequest(context,woCode,vin,userInfo.getAccountId(),expertBean.getAccount(),expertBean.getName());
                                             // The dialog is dismissed only after the remote
                                             // request has been issued.
                                             remoteDiagnosisDialog.dismiss();
                                         }
                                     }
                                 });

                         }

                         @Override
                         public boolean onFailure(int errorCode, Exception e, @Nullable CommonMessage rawMessage, String rawResult) {
                             // On failure, a toast appears only when a parsed server message is
                             // available.
                             if (rawMessage != null) {
                                 ToastUtils.showToastSafe(rawMessage.message);
                             }
                             return true;
                         }
                     }).excute();
             }
         });
    }


    /**
     * 清除音频相关资源
     */
    public void onDestroy() {
        // Pauses and then releases the shared media player, then redraws all rows.
        MediaPlayerOperation.pause();
        MediaPlayerOperation.release();
        notifyDataSetChanged();
    }
}
