/*
 * Shows the user's message list page by page and opens a follow-up screen when a message is
 * tapped. On creation it clears every notification and posts a "gone" event on the default
 * EventBus. Pull-to-refresh, load-more and a "refresh" event all go through query, which fetches
 * one page of 20 for currentPage, replaces or appends the adapter's rows and, after each page that
 * returns data, marks messages read on the server. Tapping a row parses the message's JSON extra
 * and, by message code, opens a web page or a details screen, or first asks the server for the
 * application's status.
 */
package com.welvivik.fax.station.activity.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.adapter.SimpleBaseAdapter;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.WebViewActivity;
import com.welvivik.fax.station.activity.message.bean.UserMessage;
import com.welvivik.fax.station.modules.technicl.activity.ApplyTechnicalSupportActivity;
import com.welvivik.fax.station.modules.technicl.activity.TechnicalDetailsActivity;
import com.welvivik.fax.station.modules.technicl.bean.TechDetailsBean;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.welvivik.request.HttpCallback;
import com.welvivik.request.MessageStatus;
import com.common.message.entity.MessageCode;
import com.common.utils.ToastUtils;
import com.sytevel.Configuration;
import com.google.gson.reflect.TypeToken;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;

public class MyMessageActivity extends AppBaseActivity {

    private static final String TAG = "MyMessageActivity";
    /**
     * Given to the adapter at construction, then reassigned by query to the list of each page
     * received.
     */
    private List<UserMessage.MessageList> list = new ArrayList<>();
    private MyMessageNewAdapter myMessageAdapter;
    private boolean isRefresh = false;
    /**
     * One-based page number sent with each request; refresh resets it to 1, load-more raises it,
     * and a failed request lowers it again.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response; before any response it is 0, so load-more
     * sends no request.
     */
    private int pageTotal;
    private PullLoadMoreRecyclerView recyclerview;
    private MessageQueryHandler queryHandler;
    private ProgressBar progressBar;
    private TextView tvEmpty;

    @Override
    protected void initVariables() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mymessage);
        super.onCreate(savedInstanceState);
        initStateBar(R.color.title_bar_color);
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        //清除所有的通知
        mNotificationManager.cancelAll();
        // This activity's own subscriber ignores "gone", since it reacts only to "queryComplete"
        // and "refresh".
        EventBus.getDefault().post(new PushMsgEvent("gone"));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvEmpty = findViewById(R.id.tv_empty_title);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        recyclerview = findViewById(R.id.recyclerview);
        progressBar = findViewById(R.id.progressBar);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initRecycler();
    }

    private void initRecycler() {
        recyclerview.setLinearLayout();
        myMessageAdapter = new MyMessageNewAdapter(this, list);
        recyclerview.setAdapter(myMessageAdapter);
        // Footer text shown while a further page loads; load-more replaces it once no pages
        // remain.
        recyclerview.setFooterViewText("正在加载...");
        recyclerview.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes query replace the adapter's rows instead of appending to them.
                currentPage = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Example: with pageTotal 3, currentPage 2 becomes 3 and page 3 is fetched; at
                // currentPage 3 no request goes out, the footer text changes, and uiHandler ends
                // the loading state one second later.
                if (currentPage < pageTotal) {
                    currentPage++;
                    loadData();
                } else {
                    recyclerview.setFooterViewText("已经到底啦...");
                    uiHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        });
        myMessageAdapter.setOnItemClickLitener(new SimpleBaseAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A JSON parse error or a missing key in the branches below is caught by this try,
                // so the tap then does nothing.
                try {
                    UserMessage.MessageList data = myMessageAdapter.getmDatas().get(position);
                    JSONObject jsonObject = null;
                    // A message with no extra leaves jsonObject null, and every branch below then
                    // does nothing.
                    if (!TextUtils.isEmpty(data.getMessageExtra())) {
                        jsonObject = new JSONObject(data.getMessageExtra());
                    }
                    if (data.getMessageCode() == MessageCode.MESSAGE_CODE_LOOGISTICS_QK || data.getMessageCode() == MessageCode.MESSAGE_CODE_LOOGISTICS) {
                        if (jsonObject != null && jsonObject.has("logisticsOrder") && jsonObject.has("logisticsCompany")) {
                            String logisticsOrder = jsonObject.getString("logisticsOrder");
                            String logisticsCompany = jsonObject.getString("logisticsCompany");
                            // Only one company name opens the web page; any other company falls
                            // through without action.
                            if (!TextUtils.isEmpty(logisticsCompany) && "德邦".equals(logisticsCompany)) {
                                String basiUrl = "https://logistics.example/driver4/server-message/logistics_message/list.html?";
                                StringBuilder sb = new StringBuilder();
                                sb.append(basiUrl);
                                UserInfo myApplication = MyApplication.getMyApplication().getUserInfo();
                                // With no user info the token is empty, and each query value is
                                // URL-encoded before it is appended to the address.
                                String token = myApplication != null ? myApplication.getToken() : "";
                                sb.append("token=").append(encodeParam(token));
                                sb.append("&logisticsOrder=").append(encodeParam(logisticsOrder));
                                sb.append("&logisticsCompany=").append(encodeParam(logisticsCompany));
                                String url = sb.toString();
                                startActivity(new Intent(MyMessageActivity.this, WebViewActivity.class).putExtra("url", url));

                            }
                        }
                    } else if (data.getMessageCode() == 802) {
                        // Code 802 needs only applyCode and opens the details screen directly.
                        if (jsonObject != null && jsonObject.has("applyCode")) {
                            final String applyCode = jsonObject.getString("applyCode");
                            // 技术支援单详情
                            Intent intent = new Intent(MyMessageActivity.this, TechnicalDetailsActivity.class);
                            intent.putExtra("applyCode", applyCode);
                            startActivity(intent);
                        }
                    } else if (data.getMessageCode() == 801) {
                        // Code 801 needs both applyCode and woCode, because the screen to open
                        // depends on the status the server reports.
                        if (jsonObject != null && jsonObject.has("applyCode") && jsonObject.has("woCode")) {
                            String applyCode = jsonObject.getString("applyCode");
                            String woCode = jsonObject.getString("woCode");
                            // 社会类技术支援--技术支援详情
                            techSupportApplyDetail(woCode, applyCode);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    //技术支援申请详情
    private void techSupportApplyDetail(final String woCode, final String applyCode) {
        // Fetches the application by GET with the user's token and applyCode, then picks a screen
        // from the returned applyStatus.
        TypeToken<TechDetailsBean> typeToken = new TypeToken<TechDetailsBean>() {
        };
        RequestBuilder.with(this)
                .URL(String.format("%s?token=%s&applyCode=%s", Configuration.submitDetail, encodeParam(userInfo.getToken()), encodeParam(applyCode)))
                .useGetMethod()
                .onSuccess(new CommonCallback<TechDetailsBean>(typeToken) {

                    @Override
                    public void onSuccess(TechDetailsBean model, CommonMessage message, String content) {
                        if (model != null) {
                            int applyStatus = model.getApplyStatus();
                            // Status 130 or 140 opens the apply screen with both codes; 110 opens
                            // the details screen with applyCode only; any other status, or a null
                            // model, opens nothing.
                            if (applyStatus == 130 || applyStatus == 140) {
                                Intent intent = new Intent(MyMessageActivity.this, ApplyTechnicalSupportActivity.class);
                                intent.putExtra("applyCode", applyCode);
                                intent.putExtra("woCode", woCode);
                                startActivity(intent);
                            } else if (applyStatus == 110) {
                                Intent intent = new Intent(MyMessageActivity.this, TechnicalDetailsActivity.class);
                                intent.putExtra("applyCode", applyCode);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(int error, Exception exception, CommonMessage message, String content) {
                        return true;
                    }
                }).excute();

    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding, so null never throws
     * here; if UTF-8 encoding were unsupported, the parameter would become empty.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    protected void loadData() {
        // The page requested is whatever currentPage holds at the moment of the call.
        query(userInfo.getToken());
    }

    @Subscribe
    public void onPushMsgEvent(PushMsgEvent event) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + "event:" + event.getMessage());
        // "refresh" reloads from page 1, replacing what is shown.
        if ("queryComplete".equals(event.getMessage())) {
            // "queryComplete" only hides the progress bar and sends no request.
            progressBar.setVisibility(View.GONE);
        } else if ("refresh".equals(event.getMessage())) {
            isRefresh = true;
            currentPage = 1;
            // The bar shown here is hidden again by query on success, on an empty response and on
            // failure.
            progressBar.setVisibility(View.VISIBLE);
            query(userInfo.getToken());
        }
    }

    private void query(final String token) {
        // Sends the token, currentPage as text and a fixed page size of 20.
        MessageReq.queryUserMessageList(this, new HttpCallback<UserMessage>() {
            @Override
            public void onSuccess(Call call, UserMessage userMessage) {
                UserMessage data = userMessage.getData();
                if (data != null) {
                    pageTotal = data.getPage_total();
                    list = data.getList();
                    // Example: after a refresh currentPage is 1 and the rows are replaced; after
                    // load-more reaches page 2, that page's rows are appended.
                    if(currentPage > 1){
                        myMessageAdapter.addAll(list);
                    }else {
                        myMessageAdapter.replaceAll(list);
                    }
                    // The empty text shows only when the whole adapter list is empty.
                    if (myMessageAdapter.getItemCount() == 0) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }else{
                        tvEmpty.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.VISIBLE);
                    }
                    recyclerview.setPullLoadMoreCompleted();
                    progressBar.setVisibility(View.GONE);
                    // Only a page that comes back with data triggers the read-status call.
                    setMessageRead(token);
                } else {
                    // A response without data keeps the rows already shown; the empty text appears
                    // only if nothing was loaded before.
                    progressBar.setVisibility(View.GONE);
                    recyclerview.setPullLoadMoreCompleted();
                    if (myMessageAdapter.getItemCount() == 0) {
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(Call call, Throwable e) {
                ToastUtils.showLong(e.getMessage());
                // Undoing the increment lets the next load-more ask for the same page again; for
                // example, a failed page 2 sets currentPage back to 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                progressBar.setVisibility(View.GONE);
                recyclerview.setPullLoadMoreCompleted();
                if (myMessageAdapter.getItemCount() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }
        }, token, currentPage + "", "20");
    }

    /**
     * Created when the activity is constructed on the main thread, so it handles messages on the
     * main looper; message 1 only ends the load-more state after the last page.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                recyclerview.setPullLoadMoreCompleted();
            }
        }
    };

    public void setMessageRead(final String token) {
        // Both callbacks are empty, so the result of marking messages read is not checked and the
        // list is not reloaded.
        MessageReq.setMessageRead(this, new HttpCallback<MessageStatus>() {
                    @Override
                    public void onSuccess(Call call, MessageStatus messageStatus) {

                    }

                    @Override
                    public void onFailed(Call call, Throwable e) {

                    }
                },
                token);
    }

}
