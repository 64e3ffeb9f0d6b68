/*
 * Searches a paged price list by keyword and shows the rows in a pull-to-refresh list. initView
 * wires the views, the adapter and its empty view, the text and editor listeners and the refresh
 * listeners, then makes the first request. Every trigger (search key, search icon, clear icon,
 * blank text, pull-down, load-more) sets the shared pageNumber and isRefresh before calling
 * requestPriceList. The callback reads the same two fields to choose between replacing and
 * appending rows, or to step the page back after a failed load-more. Code 509 is passed to the
 * host SparePartTrackActivity for a fresh login.
 */
package com.welvivik.fax.station.modules.spareparts;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.MyApplication;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.spareparts.adapter.LookPriceAdapter;
import com.welvivik.fax.station.modules.spareparts.beans.LookPriceBean;
import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.RequestBuilder;
import com.common.utils.ToastUtils;
import com.sytevel.Configuration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LookPriceFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEditText;
    private ImageView ivSearchDeleted;

    private RecyclerView mRecyclerView;
    private LookPriceAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private int pageNumber = 1;
    /**
     * Number of rows asked for per page; it is sent as page_size in every request.
     */
    private int pageSize = 20;
    /**
     * True means the next successful page replaces the adapter's rows; false means it is appended.
     * Only the load-more listener sets it to false.
     */
    private boolean isRefresh = true;

    public static LookPriceFragment newInstance(int position) {
        LookPriceFragment fragment = new LookPriceFragment();
        Bundle args = new Bundle();
        args.putInt("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int position = getArguments().getInt("POSITION");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against the container.
        View view = inflater.inflate(R.layout.common_recycler_view, null);
        initView(view);
        return view;

    }

    private void initView(View view) {
        mEditText = view.findViewById(R.id.lp_edit);
        ivSearchDeleted = view.findViewById(R.id.lp_deleted);
        view.findViewById(R.id.lp_search_image).setOnClickListener(this);
        ivSearchDeleted.setOnClickListener(this);
        mRefreshLayout = view.findViewById(R.id.my_smart_refresh_layout);
        mRecyclerView = view.findViewById(R.id.my_recycler_view);

        // Starts with no rows; data arrives only through requestPriceList's callback.
        mAdapter = new LookPriceAdapter(R.layout.look_price_fragment_item, null);

        View inflate = View.inflate(getContext(), R.layout.activity_part_track_empty, null);
        ImageView mEmptyImage = inflate.findViewById(R.id.tips_image);
        TextView mEmptyText = inflate.findViewById(R.id.tips_content);

        mEmptyImage.setImageResource(R.drawable.icon_no_spart);
        mEmptyText.setText("暂无数据");

        // Shown by the adapter whenever its data list is empty.
        mAdapter.setEmptyView(inflate);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        setEditChangedListener();

        setEditorActionListener();

        initRefreshListener();

        // The first load runs with an empty keyword, so it requests the unfiltered list from page
        // 1.
        requestPriceList();
    }

    /**
     * Returns the trimmed search text, or an empty string when it is blank; this value is sent as
     * keyword.
     */
    private String getEditContent() {
        String mEdit = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(mEdit)) {
            return mEdit;
        }
        return "";
    }

    private void setEditorActionListener() {
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // A new search always restarts at page 1 and replaces the rows shown.
                        isRefresh = true;
                        pageNumber = 1;
                        requestPriceList();
                        closeSoftKeyboard();
                        return true;
                }

                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lp_search_image) {
            isRefresh = true;
            pageNumber = 1;
            requestPriceList();
            closeSoftKeyboard();
        } else if (v.getId() == R.id.lp_deleted) {
            // Clearing the text fires afterTextChanged, which hides the clear icon, resets to page
            // 1 and requests the list.
            setEditNull();
            requestPriceList();
        }
    }

    private void setEditNull() {
        mEditText.setText("");
        ivSearchDeleted.setVisibility(View.GONE);
    }

    private void setEditChangedListener() {
        // setFilters replaces the whole filter array, so only inputFilter applies to this field
        // afterwards.
        mEditText.setFilters(new InputFilter[]{inputFilter});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mEdit = s.toString().trim();
                // When the text becomes blank, including after setEditNull, the unfiltered list is
                // reloaded from page 1. Non-blank edits only show the clear icon and do not query.
                if (TextUtils.isEmpty(mEdit) && mEdit.length() <= 0) {
                    ivSearchDeleted.setVisibility(View.GONE);
                    isRefresh = true;
                    pageNumber = 1;
                    requestPriceList();
                } else {
                    ivSearchDeleted.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Created when the fragment is constructed, so it already exists when setEditChangedListener
     * installs it.
     */
    private InputFilter inputFilter = new InputFilter() {
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Matches over the whole inserted source, not only start to end, so one matching
            // character anywhere rejects the entire insertion.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
                // An empty result drops the inserted text; returning null keeps it unchanged, as
                // the InputFilter contract defines.
                return "";
            }
            return null;
        }
    };

    private void initRefreshListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                pageNumber = 1;
                requestPriceList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                // The page is advanced before the request. For example, with pages 1 and 2 shown,
                // this asks for page 3, and onFailure steps it back to 2 if the request fails.
                pageNumber++;
                requestPriceList();
            }
        });
    }

    private void stopRefreshLoadMore() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Builds a JSON body of token, page_number, page_size and keyword from the current fields. The
     * result is then applied according to isRefresh at the time the callback runs.
     */
    private void requestPriceList() {
        TypeToken<LookPriceBean> typeToken = new TypeToken<LookPriceBean>() {
        };
        String token = MyApplication.getMyApplication().getUserInfo().getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("page_number", pageNumber);
        map.put("page_size", pageSize);
        map.put("keyword", getEditContent());
        String body = new Gson().toJson(map);
        RequestBuilder.with(getContext()).URL(Configuration.getPriceList)
                .body(body)
                .onSuccess(new CommonCallback<LookPriceBean>(typeToken) {
                    @Override
                    public void onSuccess(LookPriceBean lookPriceBean, CommonMessage commonMessage, String s) {
                        // Both the refresh and load-more indicators are stopped first, whatever
                        // the response holds.
                        stopRefreshLoadMore();
                        if (lookPriceBean != null) {
                            List<LookPriceBean.ListBean> list = lookPriceBean.getList();
                            if (list != null && list.size() != 0) {
                                if (isRefresh) {
                                    // The old rows are cleared and the change is announced before
                                    // setNewData installs the new page.
                                    mAdapter.getData().clear();
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.setNewData(list);
                                } else {
                                    mAdapter.addData(list);
                                }
                            } else {
                                // An empty page clears the shown rows only while a keyword is
                                // entered, so the empty view appears for a search with no results.
                                // With no keyword, the rows already shown stay.
                                if (!TextUtils.isEmpty(getEditContent())) {
                                    mAdapter.getData().clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            // With page_total 3, load-more is disabled once page 3 or a later page
                            // arrives, and also when page_total is 0. Any earlier page re-enables it.
                            if (pageNumber >= lookPriceBean.getPage_total()) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                mRefreshLayout.resetNoMoreData();
                            }
                        }

                    }

                    @Override
                    public boolean onFailure(int statusCode, Exception error, CommonMessage responseMessage, String responseText) {
                        // Only a failed load-more rolls the page back. For example, a failed
                        // request for page 3 sets pageNumber to 2, so the next load-more asks for
                        // page 3 again.
                        if (!isRefresh && pageNumber > 1) {
                            pageNumber--;
                        }
                        if (getActivity() != null) {
                            // For code 509 the host activity must be a SparePartTrackActivity,
                            // because it is cast to that type to start the login again.
                            if (responseMessage != null && responseMessage.code == 509) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((SparePartTrackActivity) getActivity()).sessionInvalidAgainLogin();
                                    }
                                });
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the UI thread because the refresh layout and the
                                        // toast touch views.
                                        stopRefreshLoadMore();
                                        if (responseMessage != null) {
                                            ToastUtils.showToastSafe(responseMessage.message);
                                        }
                                    }
                                });
                            }
                        }
                        return false;
                    }
                }).excute();
    }


    /**
     * Hides the keyboard using the window token of the search box.
     */
    private void closeSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
