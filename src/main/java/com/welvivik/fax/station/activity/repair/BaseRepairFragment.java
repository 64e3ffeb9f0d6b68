/*
 * Adds an extra-repair-cost quote section to repair fragments for work orders whose truck type is
 * "2". The section asks whether the repair has an extra out-of-warranty cost, loads any existing
 * quotes for the work order from the server into a RecyclerView, and submits or resubmits a quote
 * carried by a RepairPriceMsgEvent. initRepairViewId must run first, because it stores the work
 * order and binds the views and adapter that the listeners, requests and event handler use.
 * mRepairPriceType holds the yes/no choice and isSubmitPrice records whether the server already
 * holds a quote. Both feed isShowPriceTip, getAdditional and the status passed to the hosting
 * WorkRepairActivity.
 */
package com.welvivik.fax.station.activity.repair;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.utils.ButtonClickHelper;
import com.common.update.utils.NetWorkUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.event.RepairPriceMsgEvent;
import com.welvivik.fax.station.adapter.RepairPriceAdapter;
import com.welvivik.fax.station.fragment.BaseFragment;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.sytevel.Configuration;
import com.sytevel.model.QueryPriceModel;
import com.sytevel.model.WorkOrderInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseRepairFragment extends BaseFragment {
    protected ConstraintLayout rContentLayout;

    protected CheckBox cbNo;
    protected CheckBox cbYes;
    protected View zwView;

    protected RepairPriceAdapter mAdapter;
    protected ImageView rRefresh;
    /**
     * Last offer text taken from a RepairPriceMsgEvent, kept only after it passes the empty-text
     * check.
     */
    protected String mOffer = "";
    /**
     * Sent as "repaireType" in both submit requests, but never assigned in this class, so it stays
     * 0 unless a subclass sets it.
     */
    protected int mRepairType;

    /**
     * Set to 1 as soon as a truck-type "2" order is bound. getAdditional turns 1 into "0", 2 into
     * "1" and 0 into "".
     */
    protected int mRepairPriceType = 0; //0 默认没选择, 1没额外费用。2 表示有额外费用
    private WorkOrderInfo mWorkData;
    /**
     * Becomes true once the quote query returns at least one quote; while false, isShowPriceTip
     * can raise its reminder.
     */
    protected boolean isSubmitPrice = false;

    /**
     * Binds the quote section and starts the first query. The order is kept before the null check,
     * so a null order leaves mWorkData null and every view field and mAdapter unset.
     */
    protected void initRepairViewId(View view, final WorkOrderInfo workData) {
        mWorkData = workData;
        ConstraintLayout repair_layout = view.findViewById(R.id.ro_repair_layout);
        if (workData == null)
            return;

        // Only truck type "2" shows the section. For any other type the view fields and mAdapter
        // stay null, which is why onStart and the event handler check mAdapter.
        if (workData.getTruckType().equals("2")) {
            repair_layout.setVisibility(View.VISIBLE);
            TextView text2 = view.findViewById(R.id.ro_title_text2);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("维修过程中是否产生额外保外维修费用（不包含检查中报价）");
            String qText = "维修过程中是否产生额外保外维修费用</font> <font color='#999999'><small>(不包含检查中报价)</small></font>";
            // The opening font tag is added here so the question text is blue, while the
            // parenthetical note is closed inside qText as small gray text.
            text2.setText(Html.fromHtml("<font color='#4171c3'>" + qText));

            rContentLayout = view.findViewById(R.id.ro_content_layout);
            zwView = view.findViewById(R.id.ro_zw_view2);
            ConstraintLayout titleLayout = view.findViewById(R.id.ro_title_layout2);
            rRefresh = view.findViewById(R.id.ro_refresh2);
            cbNo = view.findViewById(R.id.ro_check_no);
            cbYes = view.findViewById(R.id.ro_check_yes);

            titleLayout.setVisibility(View.VISIBLE);
            // Defaults the choice to "no extra cost" before any checkbox is touched.
            mRepairPriceType = 1;
            // The refresh icon reruns the same quote query used on bind.
            rRefresh.setOnClickListener(v -> {
                reqExtraRepairOffer();
            });

            RecyclerView recyclerView = view.findViewById(R.id.ro_recycler_view2);
            addOnCheckedChangeListener();
            mAdapter = new RepairPriceAdapter(R.layout.activity_repair_offer_item, null, 2);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(mAdapter);
            // The initial query fills the list, or inserts a single blank row when the server has
            // no quotes.
            reqExtraRepairOffer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // mAdapter exists only after a truck-type "2" order was bound.
        if (mAdapter != null) {
            mAdapter.setClearFocus();
        }
    }

    /**
     * Makes the two checkboxes act like radio buttons. Checking one unchecks the other; that fires
     * the other listener with checked=false, which does nothing, so there is no loop. Content,
     * placeholder view, refresh icon and mRepairPriceType switch with the choice.
     */
    protected void addOnCheckedChangeListener() {
        cbNo.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                rContentLayout.setVisibility(View.GONE);
                zwView.setVisibility(View.VISIBLE);
                cbYes.setChecked(false);
                mRepairPriceType = 1;
                rRefresh.setVisibility(View.GONE);
            }
        });

        cbYes.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                rContentLayout.setVisibility(View.VISIBLE);
                zwView.setVisibility(View.GONE);
                cbNo.setChecked(false);
                mRepairPriceType = 2;
                rRefresh.setVisibility(View.VISIBLE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void repairPriceEvent(RepairPriceMsgEvent event) {
        if (event.isClearFocus()) {
            if (mAdapter != null) {
                mAdapter.setClearFocus();
            }
            return;
        }

        if (isFastDoubleClick()) {
            return;
        }

        mOffer = event.getOffer();
        if (TextUtils.isEmpty(mOffer)) {
            ToastUtils.showToast(getContext(), "请输入报价！");
            return;
        }

        if (mOffer.contains(".")) {
            // Splits on a literal dot. For "12.345" the fraction part "345" has 3 digits and is
            // rejected; "12.3" passes, and "12." passes because split drops the trailing empty
            // string, giving one element.
            String[] arr = mOffer.split("\\.");
            if (arr.length > 1 && !TextUtils.isEmpty(arr[1]) && arr[1].length() > 2) {
                ToastUtils.showToast(getContext(), "格式错误，最多保留两位小数！");
                return;
            }
        }

        // An empty title makes isNetConnected show its default no-network message.
        if (!isNetConnected("")) {
            return;
        }

        if (event.isFirstCommit()) {
            reqExtraCommitRepairOffer(event);
        } else {
            reqExtraRecommitRepairOffer(event);
        }
    }

    //查询维修报价
    protected void reqExtraRepairOffer() {
        // Posts {woCode, token} as JSON. The reply is parsed into a QueryPriceModel list through
        // the TypeToken, because the generic type is erased at runtime.
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        TypeToken<List<QueryPriceModel>> type = new TypeToken<List<QueryPriceModel>>() {
        };
        Gson gson = new Gson();
        Map map = new HashMap();
        map.put("woCode", mWorkData.getWoCode());
        map.put("token", token);
        RequestBuilder.with(getActivity())
                .URL(Configuration.queryRepairAddOffer)
                .body(gson.toJson(map))
                .onSuccess(new CommonCallback<List<QueryPriceModel>>(type) {
                    @Override
                    public void onSuccess(List<QueryPriceModel> item, CommonMessage responseMessage, String rawMessage) {
                        // Any returned quote means one is already on file. The checkboxes are
                        // locked with "yes" checked, which also fires the yes listener, so the
                        // content shows and mRepairPriceType becomes 2. The first quote's
                        // repaireType is then passed to the hosting activity.
                        if (item != null && item.size() > 0) {
                            cbNo.setChecked(false);
                            cbNo.setEnabled(false);
                            cbYes.setChecked(true);
                            cbYes.setEnabled(false);
                            isSubmitPrice = true;
                            setRepairStatus(false, item.get(0).getRepaireType());
                        } else {
                            // With no quotes, a single model made with the boolean constructor
                            // gives the list one row to fill in.
                            ArrayList<QueryPriceModel> list = new ArrayList<>();
                            QueryPriceModel modelItem = new QueryPriceModel(true);
                            list.add(modelItem);
                            item = list;
                        }

                        // Clears the current rows and redraws before the new list is installed.
                        mAdapter.getData().clear();
                        mAdapter.notifyDataSetChanged();
                        mAdapter.setNewData(item);
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage responseMessage, String rawMessage) {
                        // The error toast is posted to the UI thread and skipped entirely once the
                        // fragment has no activity.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (responseMessage != null) {
                                        ToastUtils.showToast(getContext(), responseMessage.message);
                                    }
                                }
                            });
                        }
                        return true;
                    }
                }).excute();
    }

    //第一次提交-生成报价单
    protected void reqExtraCommitRepairOffer(RepairPriceMsgEvent event) {
        if (event == null) {
            return;
        }

        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        TypeToken<QueryPriceModel> type = new TypeToken<QueryPriceModel>() {
        };
        Gson gson = new Gson();
        Map map = new HashMap();
        map.put("token", token);
        map.put("woCode", mWorkData.getWoCode());
        map.put("offer", event.getOffer());
        map.put("repaireType", mRepairType);

        RequestBuilder.with(getActivity())
                .URL(Configuration.commitRepairAddOffer)
                .body(gson.toJson(map))
                .onSuccess(new CommonCallback<QueryPriceModel>(type) {
                    @Override
                    public void onSuccess(QueryPriceModel item, CommonMessage responseMessage, String rawMessage) {
                        // A reply that reaches onSuccess with a code other than 200 is treated as
                        // an error and only its message is shown.
                        if (responseMessage != null && responseMessage.code != 200) {
                            ToastUtils.showToast(getContext(), responseMessage.message);
                            return;
                        }

                        // On success the choice is forced to "extra cost", and the list is
                        // requeried. The requery returns the new quote, which locks the checkboxes
                        // and syncs the activity.
                        if (item != null) {
                            mRepairPriceType = 2;
                            rRefresh.setVisibility(View.VISIBLE);
                            reqExtraRepairOffer();
                            ToastUtils.showToast(getContext(), "提交成功!");
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage responseMessage, String rawMessage) {
                        if (getActivity() == null) return true;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (responseMessage != null) {
                                    ToastUtils.showToast(getContext(), responseMessage.message);
                                }
                            }
                        });
                        return true;
                    }
                }).excute();
    }

    //再次提交
    protected void reqExtraRecommitRepairOffer(RepairPriceMsgEvent event) {
        if (event == null) {
            return;
        }

        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        TypeToken<QueryPriceModel> type = new TypeToken<QueryPriceModel>() {
        };
        Gson gson = new Gson();
        Map map = new HashMap();
        map.put("token", token);
        map.put("woCode", event.getWoCode());
        map.put("offer", event.getOffer());
        map.put("offerId", event.getOfferId());
        map.put("repaireType", mRepairType);

        RequestBuilder.with(getActivity())
                .URL(Configuration.recommitRepairAddOffer)
                .body(gson.toJson(map))
                .onSuccess(new CommonCallback<QueryPriceModel>(type) {
                    @Override
                    public void onSuccess(QueryPriceModel item, CommonMessage responseMessage, String rawMessage) {
                        if (responseMessage != null && responseMessage.code != 200) {
                            ToastUtils.showToast(getContext(), responseMessage.message);
                            return;
                        }

                        if (item != null) {
                            // The requery reloads the list with the updated quote.
                            reqExtraRepairOffer();
                            ToastUtils.showToast(getContext(), "提交成功!");
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, CommonMessage responseMessage, String rawMessage) {
                        if (getActivity() == null) return true;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (responseMessage != null) {
                                    ToastUtils.showToast(getContext(), responseMessage.message);
                                }
                            }
                        });
                        return true;
                    }
                }).excute();
    }

    public boolean isFastDoubleClick() {
        // Delegates to the shared ButtonClickHelper timing check, so closely spaced events are
        // dropped.
        return ButtonClickHelper.isFastDoubleClick();
    }

    /**
     * Shows title (or a default message) when there is no network, as AppBaseActivity does.
     */
    public boolean isNetConnected(String title) {
        // Returns the connectivity result so callers can stop; the toast is only a side effect.
        boolean connected = NetWorkUtils.isConnected(getContext());
        if (!connected) {
            ToastUtils.showToast(getContext(), !TextUtils.isEmpty(title) ? title : "提交失败，请确认网络是否正常！");
        }
        return connected;
    }

    /**
     * Returns true only for the first back-key event (repeat count 0), consuming it; every other
     * key returns false.
     */
    public DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0);
        }
    };

    /**
     * Shows a non-cancelable dialog with the back key consumed by keylistener. Both buttons simply
     * dismiss it.
     */
    public void showDialog(Context context, String title, String msg) {
        final MyMessageDialog myDialog = new MyMessageDialog(context, R.style.myStyle);
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(keylistener);
        myDialog.setMessage(title, msg, "我知道了", "取消", false);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                myDialog.dismiss();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    //提示框
    protected boolean isShowPriceTip(WorkOrderInfo orderInfo) {
        if (orderInfo == null) {
            return false;
        }

        if (!TextUtils.isEmpty(orderInfo.getTruckType()) && orderInfo.getTruckType().equals("2") && mRepairPriceType == 2 && !isSubmitPrice) {
            showDialog(getActivity(), "提示", "若维修中产生额外费用，需向客户主动报价，请填写维修报价并提交报价!");
            return true;
        }

        return false;
    }

    //将报价状态同步到维修页面
    protected void setRepairStatus(boolean enabled, String repaireType) {
        // Casts the activity to WorkRepairActivity, so the fragment must be hosted there.
        // enabled=true only clears the submitted flag. False also passes isSubmitPrice and the
        // repair type and asks for an offer refresh; this class only calls it with false.
        if (getActivity() == null) {
            return;
        }

        if (enabled) {
            ((WorkRepairActivity) getActivity()).setSubmitPrice(false);
        } else {
            ((WorkRepairActivity) getActivity()).setSubmitPrice(isSubmitPrice);
            ((WorkRepairActivity) getActivity()).getRepairType(repaireType);
            ((WorkRepairActivity) getActivity()).setRepairOfferRefresh(true);
        }
    }

    protected String getAdditional(){
        // Empty result means no choice has been recorded (type 0).
        String repairAdditional = "";
        if (mRepairPriceType == 1) {
            repairAdditional = "0";
        } else if (mRepairPriceType == 2) {
            repairAdditional = "1";
        }

        return repairAdditional;
    }
}
