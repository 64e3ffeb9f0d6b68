/*
 * Searches spare parts by keyword and lets the user pick up to three of them for a batch lookup. A
 * tap on the search icon or a pull-down resets page_number to 1 and calls initData, which sends a
 * GET request with the token, page, page size and keyword. The response either fills the
 * pull-to-refresh list through MyAdapter or shows the no-data layout. Pull-up loads the next page
 * until pageTotal is reached. Picked parts are kept in selectedList, mirrored as removable rows in
 * one of two strips, and swapped into the adapter as selected-flag copies so their add buttons
 * render disabled. The select buttons pass parallel id and name lists to SparePartsInfoActivity.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.spareparts.beans.PartsListBean;
import com.welvivik.fax.station.utils.StringEmpty;
import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.mvp.entry.UserInfo;
import com.welvivik.mvp.utils.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.sytevel.Configuration;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */

public class SparePartsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Obtained in onCreateView; used there to toggle the soft keyboard and again after a search
     * tap to hide it.
     */
    private InputMethodManager inputMethodManager;
    private LinearLayout spareNoData;//无数据显示布局
    private LinearLayout sparelinearNoData;//当无数据的时候用来显示已经添加好的备品的
    /**
     * Child rows here are added in the same order as selectedList, so a row's child index equals
     * its item's index in that list; the delete handlers depend on this.
     */
    private LinearLayout sparelinear;//当有数据的时候用来显示已经添加好的备品的
    private Button spare_button_select_no_data;//当无数据时候用来显示批量选择
    private Button spareButtonSelectMore;//有数据情况下显示选择更多
    /**
     * Pull-to-refresh list of search results; its inner ListView also carries the header view
     * holding sparelinear and spareButtonSelectMore.
     */
    private PullToRefreshListView spareRecyclerview;
    /**
     * Divider in the list header, hidden on a fresh fragment and made visible on each accepted
     * search tap.
     */
    private View spareHeadSplit;
    private ImageView imageView;
    private View spare_head_split_no_data;
    private EditText editText;
    //显示的数据
    private QuickAdapter mListAdapter;
    private UserInfo userInfo;
    //已经选择好的备品list
    private List<PartsListBean.PartsInfoBean> selectedList = new ArrayList<>();
    private List<PartsListBean.PartsInfoBean> list = new ArrayList<>();
    private ProgressDialogIndicator dialog;//加载框
    private int page_number = 1;  // 返回列表的页码
    private int pageTotal;        // 当前总页数

    /**
     * Stores the position under the "POSITION" argument key so it survives fragment recreation;
     * onCreate reads the same key.
     */
    public static SparePartsFragment newInstance(int position) {
        SparePartsFragment fragment = new SparePartsFragment();
        Bundle args = new Bundle();
        args.putInt("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ends a pull-up refresh that found no more pages; message what 1 is the only one handled and
     * is posted with a delay from onPullUpToRefresh.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                spareRecyclerview.onRefreshComplete();
                spareRecyclerview.setEnabled(true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getInt("POSITION");
        }
    }

    /**
     * userInfo and the progress dialog are set before initView, and initView runs before
     * initListener, because initListener registers on imageView and editText, which initView looks
     * up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // here.
        View view = inflater.inflate(R.layout.spare_parts_fragment, null);
        //在获取数据的时候, 要加载登录的信息,
        userInfo = ((MyApplication) getActivity().getApplication()).getUserInfo();
        dialog = new ProgressDialogIndicator(getActivity());
        //切换软键盘的显示状态
        inputMethodManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS with a toggle flips the current keyboard state rather than forcing it
        // shown or hidden.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        initView(view);
        initListener();
        return view;
    }

    /**
     * Wires the search icon to this fragment's onClick and adds a length warning to the search
     * box.
     */
    private void initListener() {
        imageView.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns and does not cut the text; the search tap repeats the 30-character
                // check on the trimmed text and refuses to search.
                if (s.length() > 30) {
                    Toast.makeText(getActivity(), "输入条件不能大于30字符", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Looks up all views, sets pull labels for both ends, attaches the adapter and the
     * selected-parts header, and registers the select and refresh listeners.
     */
    private void initView(View view) {
        editText = (EditText) view.findViewById(R.id.spare_edit);
        imageView = (ImageView) view.findViewById(R.id.spare_glass);
        spareNoData = (LinearLayout) view.findViewById(R.id.spare_no_data);
        spareRecyclerview = (PullToRefreshListView) view.findViewById(R.id.spare_recyclerview);
        sparelinearNoData = (LinearLayout) view.findViewById(R.id.spare_linear_no_data);
        spare_button_select_no_data = (Button) view.findViewById(R.id.spare_button_select_no_data);
        spare_head_split_no_data = view.findViewById(R.id.spare_head_split_no_data);

        //设置滑动模式，上下都可滑动
        spareRecyclerview.setMode(PullToRefreshBase.Mode.BOTH);
        // Arguments (true, false) target only the top indicator; the later (false, true) call
        // targets only the bottom one.
        ILoadingLayout startLabels = spareRecyclerview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = spareRecyclerview
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示

        spareRecyclerview.setOnItemClickListener(mOnItemClickListener_list);
        mListAdapter = new MyAdapter(getContext(), R.layout.spare_item);
        spareRecyclerview.setAdapter(mListAdapter);

        //在中间加入头部
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.spare_head, null, false);
        sparelinear = (LinearLayout) headView.findViewById(R.id.spare_linear);
        spareButtonSelectMore = (Button) headView.findViewById(R.id.spare_button_select);
        spareHeadSplit = headView.findViewById(R.id.spare_head_split);
        // Added after setAdapter, so the header scrolls with the results and sits above the first
        // result row.
        spareRecyclerview.getRefreshableView().addHeaderView(headView);

        // On a fresh fragment selectedList is empty. In that case the select buttons and split
        // lines start hidden. Their click listeners are always set here.
        if (selectedList == null || selectedList.size() == 0) {
            spareButtonSelectMore.setVisibility(View.GONE);
            spare_button_select_no_data.setVisibility(View.GONE);
            spareHeadSplit.setVisibility(View.GONE);
            spare_head_split_no_data.setVisibility(View.GONE);
        }
            //选择更多
            spareButtonSelectMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both lists are filled in selectedList order, so index i in partsIdList and
                    // partsNameList describes the same part; names come from getMsg.
                    ArrayList<String> partsIdList = new ArrayList<String>();//备品Id
                    ArrayList<String> partsNameList = new ArrayList<String>();//备品名称
                    Intent intent = new Intent(getActivity(), SparePartsInfoActivity.class);
                    for (PartsListBean.PartsInfoBean item : selectedList) {
                        partsNameList.add(getMsg(item));
                        partsIdList.add(item.getSpbId());
                    }
                    intent.putExtra("partsIdList", partsIdList);
                    intent.putExtra("partsNameList", partsNameList);
                    startActivity(intent);
                }
            });

            // Same launch as the header button, but this button sits in the no-data strip and is
            // visible only when the first page came back empty and something is selected.
            spare_button_select_no_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> partsIdList = new ArrayList<String>();//备品Id
                    ArrayList<String> partsNameList = new ArrayList<String>();//备品名称
                    Intent intent = new Intent(getActivity(), SparePartsInfoActivity.class);
                    for (PartsListBean.PartsInfoBean item : selectedList) {
                        partsNameList.add(getMsg(item));
                        partsIdList.add(item.getSpbId());
                    }
                    intent.putExtra("partsIdList", partsIdList);
                    intent.putExtra("partsNameList", partsNameList);
                    startActivity(intent);
                }
            });


        spareRecyclerview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // An empty trimmed keyword ends the refresh indicator at once and sends no
                // request.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    Toast.makeText(getContext(), "输入条件不能为空", Toast.LENGTH_SHORT).show();
                    spareRecyclerview.onRefreshComplete();
                    return;
                }
                // A request is sent only when the list allows scrolling during refresh; otherwise
                // this handler does nothing.
                if (spareRecyclerview.isScrollingWhileRefreshingEnabled()) {
                    // Puts back the normal bottom labels, because an earlier pull-up past the last
                    // page replaced them with the end-of-list text.
                    ILoadingLayout endLabels = spareRecyclerview
                            .getLoadingLayoutProxy(false, true);
                    endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
                    endLabels.setRefreshingLabel("正在载入...");// 刷新时
                    endLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
                    page_number = 1;//如果是下拉刷新那么页数重置
                    initData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (spareRecyclerview.isScrollingWhileRefreshingEnabled()) {
                    // For example, with page_number 2 and pageTotal 3 the request asks for page 3;
                    // at 3 of 3 the end labels show instead. pageTotal is 0 until a response
                    // arrives, so a pull-up before any search takes the end branch.
                    if (page_number < pageTotal) {
                        page_number++;
                        initData();
                    } else {
                        // Nothing is loaded on this path, so the refresh is ended by uiHandler
                        // after a one-second delay, leaving the end text visible for that long.
                        ILoadingLayout endLabels = spareRecyclerview
                                .getLoadingLayoutProxy(false, true);
                        endLabels.setPullLabel("已经到底啦...");// 刚上拉时，显示的提示
                        endLabels.setRefreshingLabel("已经到底啦...");// 刷新时
                        endLabels.setReleaseLabel("已经到底啦...");// 上拉达到一定距离时，显示的提示

                        //等1000ms之后再结束刷新
                        uiHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }
        });

        // Paging is driven only by pull-up, so reaching the last row triggers nothing here.
        spareRecyclerview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
    }

    /**
     * Shared by search tap, pull-down and pull-up; the caller sets page_number first, and this
     * method reads it both when building the URL and when handling the reply.
     */
    private void initData() {
        dialog.onProgressStart();
        TypeToken<PartsListBean> typeToken = new TypeToken<PartsListBean>() {
        };
        // Token is read from the application's current user info at call time. With page_number 2
        // and keyword "a b", the query ends page_number=2&page_size=10&keyword=a%20b.
        final String token = MyApplication.getMyApplication().getUserInfo().getToken();

        // The page size is fixed at 10. The keyword is the trimmed text that was checked,
        // URL-encoded.
        RequestBuilder.with(getContext()).URL(
                String.format("%s?token=%s&page_number=%s&page_size=%s&keyword=%s",
                        Configuration.getPartsList,
                        token,
                        page_number,
                        10,
                        Uri.encode(editText.getText().toString().trim())))
                .useGetMethod()
                .onSuccess(new CommonCallback<PartsListBean>(typeToken) {
                    @Override
                    public void onSuccess(final PartsListBean generalBean, CommonMessage responseMessage, String extra) {

                        if (generalBean != null) {
                            LogUtils.logd("=====", LogUtils.getFunctionName() + ">>>>>>>>>>>>列表workOrderInfo:" + generalBean.toString());

                            // Stored on every successful reply so onPullUpToRefresh can compare it
                            // with page_number.
                            pageTotal = generalBean.getPage_total();

                            if (generalBean != null) {
                                List<PartsListBean.PartsInfoBean> newResultList = generalBean.getList();
                                // The no-data layout appears only when page 1 is empty; an empty
                                // later page keeps the list visible and simply adds nothing.
                                if (page_number == 1 && (newResultList == null || newResultList.size() == 0)) {
                                    spareNoData.setVisibility(View.VISIBLE);
                                    spareRecyclerview.setVisibility(View.GONE);
                                    // The strip is rebuilt from selectedList with addViewNoData,
                                    // in list order, so row indexes match list indexes for later
                                    // deletes.
                                    sparelinearNoData.removeAllViews();//当每次刷新的时候都清空界面
                                    //如果一直返回无数据那么就移除所有页面了
                                    if (selectedList != null && selectedList.size() > 0) {
                                        for (PartsListBean.PartsInfoBean item : selectedList) {
                                            sparelinearNoData.addView(addViewNoData(item));
                                        }
                                        spare_button_select_no_data.setVisibility(View.VISIBLE);
                                        spare_head_split_no_data.setVisibility(View.VISIBLE);
                                    } else {
                                        spare_button_select_no_data.setVisibility(View.GONE);
                                        spare_head_split_no_data.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Same rebuild for the header strip using addViewHasData,
                                    // keeping its rows aligned with selectedList.
                                    sparelinear.removeAllViews();//如果有数据那么就重新显示
                                    if (selectedList != null && selectedList.size() > 0) {
                                        for (PartsListBean.PartsInfoBean item : selectedList) {
                                            sparelinear.addView(addViewHasData(item));
                                        }
                                        spareButtonSelectMore.setVisibility(View.VISIBLE);
                                    } else {
                                        spareButtonSelectMore.setVisibility(View.GONE);
                                    }
                                    spareNoData.setVisibility(View.GONE);
                                    spareRecyclerview.setVisibility(View.VISIBLE);
                                }
                                //清除数据准备
                                if (page_number == 1) {
                                    // Page 1 replaces the old results; later pages are appended
                                    // after them.
                                    mListAdapter.clear();
                                }

                                if (newResultList != null && newResultList.size() > 0) {
                                    mListAdapter.addAll(newResultList);
                                }
                            } else {
                                Toast.makeText(getContext(), responseMessage.message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        //进度条结束+数据还原
                        dialog.onProgressEnd();
                        // Ends the pull indicator even when the request came from a search tap,
                        // and re-enables the list.
                        spareRecyclerview.onRefreshComplete();
                        spareRecyclerview.setEnabled(true);
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception e, final CommonMessage responseMessage, String extra) {
                        //错误弹框提示+进度条结束+数据还原
                        if (page_number > 1) {
                            // Undoes the increment made by pull-up so the next pull-up asks for
                            // the same page again; for example, a failed page 3 sets page_number
                            // back to 2.
                            page_number--;
                        }
                        // UI work is posted with runOnUiThread and is skipped entirely when the
                        // fragment no longer has an activity.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                // Response code 509 hands control to the host activity's re-login,
                                // which requires the host to be SparePartsSelectActivity or the
                                // cast throws; that branch does not touch the dialog or refresh
                                // state.
                                @Override
                                public void run() {
                                    //判断token失效
                                    if (responseMessage != null && responseMessage.code == 509) {
                                        ((SparePartsSelectActivity) getActivity()).sessionInvalidAgainLogin();

                                    } else {
                                        // A toast appears only when a message object came back;
                                        // the progress dialog and refresh indicator are ended
                                        // whether or not it does.
                                        if (responseMessage != null)
                                            ToastUtils.showToast(getActivity().getApplicationContext(),
                                                    responseMessage.message);
                                        dialog.onProgressEnd();
                                        spareRecyclerview.onRefreshComplete();
                                        spareRecyclerview.setEnabled(true);
                                    }
                                }
                            });
                        }
                        return false;
                    }
                }).excute();
    }

    //按钮监听
    @Override
    public void onClick(View v) {
        // Only the search icon is routed here; the empty and over-30 checks run on the trimmed
        // text before any request.
        if (v.getId() == R.id.spare_glass) {
            String editString = editText.getText().toString().trim();
            if (TextUtils.isEmpty(editString)) {
                Toast.makeText(getContext(), "输入条件不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (editString.length() > 30) {
                Toast.makeText(getContext(), "输入条件不能大于30字符", Toast.LENGTH_SHORT).show();
                return;
            }
            spareHeadSplit.setVisibility(View.VISIBLE);
            page_number = 1;//每次点击查询重置页码
            initData();
            //点击完按钮之后隐藏键盘
            if (inputMethodManager != null) {
                // peekDecorView can return null before the window's decor exists, so hiding the
                // keyboard is skipped in that case.
                View localView = getActivity().getWindow().peekDecorView();
                if (localView != null) {
                    inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
                }
            }
        }
    }

    //无数据时显示已选备品的条目
    public View addViewNoData(final PartsListBean.PartsInfoBean item) {
        // Row for the no-data strip; its delete icon removes the row at the item's index in
        // selectedList, then removes the item itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.spare_head_item, null, false);
        XRTextViewTwo spareText = (XRTextViewTwo) view.findViewById(R.id.spare_text);
        ImageView spareImgDelete = (ImageView) view.findViewById(R.id.spare_img_delete);
        spareText.setText(getMsg(item));
        spareImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is ignored for parts whose Vspaname is empty.
                if (!TextUtils.isEmpty(item.getVspaname())) {
                    // The row is removed before selectedList.remove so the index still points at
                    // the matching child; once the list is empty the strip's button and divider
                    // are hidden.
                    if (selectedList.indexOf(item) != -1) {
                        sparelinearNoData.removeViewAt(selectedList.indexOf(item));
                    }
                    selectedList.remove(item);
                    if (selectedList == null || selectedList.size() == 0) {
                        spare_button_select_no_data.setVisibility(View.GONE);
                        spare_head_split_no_data.setVisibility(View.GONE);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Row for the header strip. Besides removing the row and list entry, delete swaps an
     * unselected copy back into the adapter so that part's add button re-enables on rebind.
     */
    public View addViewHasData(final PartsListBean.PartsInfoBean item) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.spare_head_item, null, false);
        XRTextViewTwo spareText = (XRTextViewTwo) view.findViewById(R.id.spare_text);
        ImageView spareImgDelete = (ImageView) view.findViewById(R.id.spare_img_delete);
        spareText.setText(getMsg(item));
        spareImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getVspaname())) {
                    if (selectedList.indexOf(item) != -1) {
                        sparelinear.removeViewAt(selectedList.indexOf(item));
                    }
                    selectedList.remove(item);
                    if (selectedList == null || selectedList.size() == 0) {
                        spareButtonSelectMore.setVisibility(View.GONE);
                    }

                    //生成一个新对象替换列表中显示的对象,不修改传过来的对象
                    PartsListBean.PartsInfoBean partsInfoBean = new PartsListBean.PartsInfoBean();
                    partsInfoBean.setSelected(false);
                    partsInfoBean.setSpbId(item.getSpbId());
                    partsInfoBean.setVspaname(item.getVspaname());
                    partsInfoBean.setVorderspa(item.getVorderspa());
                    partsInfoBean.setVspa(item.getVspa());
                    partsInfoBean.setVvdr(item.getVvdr());
                    // After a new search the adapter may no longer hold this part, so the swap
                    // happens only when it does.
                    if (mListAdapter.contains(item)) {
                        mListAdapter.set(item, partsInfoBean);
                    }
                }
            }
        });
        return view;
    }

    //适配器
    class MyAdapter extends QuickAdapter<PartsListBean.PartsInfoBean> {

        public MyAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        public MyAdapter(Context context, int layoutResId, List<PartsListBean.PartsInfoBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final PartsListBean.PartsInfoBean item) {

            // Null items are left unbound.
            if (item != null) {
                final XRTextView spareText = (XRTextView) helper.getView(R.id.spare_text);
                spareText.setText(getMsg(item));// 备品信息
                LinearLayout spareLinear = (LinearLayout) helper.getView(R.id.spare_linear);
                Button spareButtonSelect = (Button) helper.getView(R.id.spare_button_select);
                Button spareButtonAdd = (Button) helper.getView(R.id.spare_button_add);

                // Items already carrying the selected flag get a disabled grey add button.
                if (item.isSelected()) {//如果初次查询就有
                    spareButtonAdd.setEnabled(false);
                    spareButtonAdd.setBackgroundResource(R.drawable.bg_round_grey_spare);
                    spareButtonAdd.setTextColor(Color.parseColor("#999999"));
                } else {
                    //判断是否点击了添加按钮
                    if (selectedList != null && selectedList.size() > 0) {
                        // An item found in selectedList but lacking the flag is also disabled, and
                        // addSpart swaps in a flagged copy so later binds take the branch above.
                        if (selectedList.indexOf(item) != -1) {
                            spareButtonAdd.setEnabled(false);
                            spareButtonAdd.setBackgroundResource(R.drawable.bg_round_grey_spare);
                            spareButtonAdd.setTextColor(Color.parseColor("#999999"));
                            addSpart(item);
                        } else {
                            spareButtonAdd.setEnabled(true);
                            spareButtonAdd.setBackgroundResource(R.drawable.bg_round_blue_spare);
                            spareButtonAdd.setTextColor(Color.parseColor("#4171c3"));
                        }
                    } else {
                        spareButtonAdd.setEnabled(true);
                        spareButtonAdd.setBackgroundResource(R.drawable.bg_round_blue_spare);
                        spareButtonAdd.setTextColor(Color.parseColor("#4171c3"));
                    }
                }

                // Single-part shortcut: launches the info screen with one-element id and name
                // lists.
                spareButtonSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> partsIdList = new ArrayList<String>();//备品Id
                        ArrayList<String> partsNameList = new ArrayList<String>();//备品名称
                        Intent intent = new Intent(getActivity(), SparePartsInfoActivity.class);
                        partsNameList.add(getMsg(item));
                        partsIdList.add(item.getSpbId());
                        intent.putExtra("partsIdList", partsIdList);
                        intent.putExtra("partsNameList", partsNameList);
                        startActivity(intent);
                    }
                });
                spareButtonAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果已经选择的大于等于三条的话
                        if (selectedList != null && selectedList.size() >= 3) {
                            Toast.makeText(getContext(), "选择合并条数已超限制", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (selectedList != null && selectedList.size() > 0) {
                            // A part already in selectedList is rejected with a toast instead of
                            // being added twice.
                            if (selectedList.indexOf(item) != -1) {
                                //则提示一句话
                                Toast.makeText(getContext(), "该备品已经选择过了", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // Row is built from the original item, while selectedList and the adapter
                        // receive the flagged copy.
                        View view = addViewHasData(item);
                        //生成一个新对象替换列表中显示的对象,不修改传过来的对象
                        PartsListBean.PartsInfoBean seleteBean = new PartsListBean.PartsInfoBean();
                        seleteBean.setSelected(true);
                        seleteBean.setSpbId(item.getSpbId());
                        seleteBean.setVspaname(item.getVspaname());
                        seleteBean.setVorderspa(item.getVorderspa());
                        seleteBean.setVspa(item.getVspa());
                        seleteBean.setVvdr(item.getVvdr());

                        // Row and bean are both appended at the end, keeping strip child indexes
                        // equal to selectedList indexes.
                        sparelinear.addView(view);
                        selectedList.add(seleteBean);
                        spareButtonSelectMore.setVisibility(View.VISIBLE);
                        //修改显示背景
                        mListAdapter.set(item, seleteBean);
                    }
                });
            }
        }
    }


    /**
     * 将列表中的该备品替换为已选中状态的副本
     */
    public void addSpart(PartsListBean.PartsInfoBean item) {
        //生成一个新对象替换列表中显示的对象,不修改传过来的对象
        PartsListBean.PartsInfoBean partsInfoBean = new PartsListBean.PartsInfoBean();
        // The replacement bean carries over the id and the four text fields with the selected flag
        // set, so the item passed in stays unchanged.
        partsInfoBean.setSelected(true);
        partsInfoBean.setSpbId(item.getSpbId());
        partsInfoBean.setVspaname(item.getVspaname());
        partsInfoBean.setVorderspa(item.getVorderspa());
        partsInfoBean.setVspa(item.getVspa());
        partsInfoBean.setVvdr(item.getVvdr());
        //修改显示的背景
        mListAdapter.set(item, partsInfoBean);
    }


    /**
     * Builds "name（order、vdr）" with full-width marks; for name "Pump", order "A1" and vdr "X" it
     * returns "Pump（A1、X）". With order empty the brackets are dropped but vdr is still appended,
     * giving "Pump、X"; with all three empty it returns an empty string.
     */
    public String getMsg(PartsListBean.PartsInfoBean item) {
        StringBuilder msg = new StringBuilder();

        if (!StringEmpty.isEmpty(item.getVspaname())) {
            msg.append(item.getVspaname());
        }

        if (!StringEmpty.isEmpty(item.getVorderspa())) {
            msg.append("（");
        }

        if (!StringEmpty.isEmpty(item.getVorderspa())) {
            msg.append(item.getVorderspa());
        }

        if (!StringEmpty.isEmpty(item.getVvdr())) {
            msg.append("、" + item.getVvdr());
        }

        if (!StringEmpty.isEmpty(item.getVorderspa())) {
            msg.append("）");
        }

        return msg.toString();
    }


    /**
     * Empty, so tapping a result row does nothing; each row acts only through its own select and
     * add buttons.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener_list = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

}
