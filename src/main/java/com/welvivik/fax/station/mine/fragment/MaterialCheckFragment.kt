/*
 * Shows one tab of a station's material records, filtered by a year-month and by the tab's status
 * value. newInstance stores the tab type in the arguments, onCreate reads it back and subscribes
 * to EventBus, and onCreateView builds the list and makes the first request. Later loads come from
 * pull-to-refresh, ViewPager visibility, onStart while the shared isRefreshList flag is set, and
 * EventMaterialDate events. Each load posts the month, status, station code and token, then either
 * replaces the adapter's rows or shows the empty view. The host activity must be
 * MaterialCheckActivity, because the no-argument request reads its selected year and month.
 */
package com.welvivik.fax.station.mine.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvivik.fax.station.MyApplication
import com.welvivik.fax.station.R
import com.welvivik.fax.station.fragment.BaseFragment
import com.welvivik.fax.station.mine.activity.MaterialCheckActivity
import com.welvivik.fax.station.mine.activity.MaterialDetailsActivity
import com.welvivik.fax.station.mine.adapter.MaterialCheckAdapter
import com.welvivik.fax.station.mine.bean.EventMaterialDate
import com.welvivik.fax.station.mine.bean.MaterialBean
import com.welvivik.oknet2.CommonCallback
import com.welvivik.oknet2.CommonMessage
import com.welvivik.oknet2.DialogProgressIndicator
import com.welvivik.oknet2.RequestBuilder
import com.miriza.common.utils.ToastUtils
import com.sytevel.Configuration
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MaterialCheckFragment : BaseFragment() {
    /**
     * Sent to the server as "status" and passed on to the details screen as TAB_TYPE.
     */
    var currentTabType = 0 // 当前 tab 的类型
    var mRefreshLayout: RefreshLayout? = null
    var mRecyclerView: RecyclerView? = null
    var mAdapter: MaterialCheckAdapter? = null

    /**
     * Each request overwrites this, so the details screen always gets the month of the latest
     * request.
     */
    var mDateTime = "" // 筛选 年月
    /**
     * Starts at 1 and is increased after the first load in onCreateView, so a value above 1 means
     * the views exist and onStart or visibility changes may load again.
     */
    var initCount = 1
    var emptyTip = "暂无数据"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so date events reach this fragment for its
        // whole lifetime.
        EventBus.getDefault().register(this)
        if (arguments != null) {
            currentTabType = requireArguments().getInt(TAB_TYPE)
        }
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_material_check, null)
        initView(root)
        requestMaterialList()
        initCount++
        return root
    }

    fun initView(view: View) {
        mRefreshLayout = view.findViewById(R.id.mc_refresh_layout)
        mRecyclerView = view.findViewById(R.id.mc_recycler_view)
        // The adapter starts with no rows and is filled by the request callback.
        mAdapter = MaterialCheckAdapter(R.layout.fragment_material_check_item, null)
        val emptyView = View.inflate(context, R.layout.activity_part_track_empty, null)
        val tipsContent = emptyView.findViewById<TextView>(R.id.tips_content)
        tipsContent.text = emptyTip
        mAdapter!!.setEmptyView(emptyView)
        mRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        mRecyclerView!!.adapter = mAdapter
        // Clicking a row opens its details with the row's secdServiceCode plus the current month
        // filter and tab type.
        mAdapter!!.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as MaterialBean
            val intent = Intent(activity, MaterialDetailsActivity::class.java)
            intent.putExtra("SECOND_SERVICE_CODE", bean.secdServiceCode)
            intent.putExtra("DATE", mDateTime)
            intent.putExtra("TAB_TYPE", currentTabType)
            requireActivity().startActivity(intent)
        }
        initRefreshListener()
    }

    override fun onStart() {
        super.onStart()
        // isRefreshList lives in the companion object, so it is shared by every instance of this
        // fragment.
        if (initCount > 1 && isRefreshList) {
            requestMaterialList()
        }
    }

    /**
     * ViewPager 切换调用
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility calls that arrive before onCreateView has run are skipped, because the
        // adapter and refresh layout do not exist yet.
        if (isVisibleToUser && initCount > 1) {
            requestMaterialList()
        }
    }

    /**
     * Refresh listener.
     */
    private fun initRefreshListener() { //监听事件
        // Only pull-to-refresh is offered, since each request returns the whole list rather than
        // pages.
        mRefreshLayout!!.setEnableLoadMore(false)
        mRefreshLayout!!.setOnRefreshListener { requestMaterialList() }
    }

    /**
     * Receive refresh.
     *
     * @param ev the ev
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDate(ev: EventMaterialDate) {
        // An empty date is ignored and the previous filter stays. Otherwise the event's date is
        // used directly, not the activity's selection.
        if (ev.date.isNotEmpty()) {
            mDateTime = ev.date
            requestMaterialList(mDateTime)
        }
    }

    private fun requestMaterialList() {
        // The year and month strings are joined with no separator. The nullable cast followed by
        // !! throws if the fragment is detached or hosted elsewhere.
        mDateTime = (activity as MaterialCheckActivity?)!!.mSelectYear + (activity as MaterialCheckActivity?)!!.mSelectMonth
        requestMaterialList(mDateTime)
    }

    private fun requestMaterialList(yearMonth: String) {
        // The TypeToken keeps the generic List<MaterialBean> type so the callback can parse the
        // response as a list.
        val listType = object : TypeToken<List<MaterialBean>>() {}
        val indicator = DialogProgressIndicator(activity)
        val token = MyApplication.getMyApplication().userInfo.token
        val serviceCode = MyApplication.getMyApplication().userInfo.serviceCode
        RequestBuilder.with(activity).URL(Configuration.getMaterielList)
            .para("month", yearMonth)
            .para("status", currentTabType)
            .para("stationCode", serviceCode)
            .para("token", token)
            .progress(indicator)
            .onSuccess(object : CommonCallback<List<MaterialBean>>(listType) {
                override fun onSuccess(dataList: List<MaterialBean>, commonMessage: CommonMessage, allResponseString: String) {
                    stopRefreshLoadMore()
                    if (dataList.isNotEmpty()) {
                        // Old rows are cleared before the new list is set, so results from an
                        // earlier month or tab never mix in.
                        mAdapter!!.data.clear()
                        mAdapter!!.notifyDataSetChanged()
                        mAdapter!!.setList(dataList)
                    } else {
                        mAdapter!!.data.clear()
                        mAdapter!!.notifyDataSetChanged()
                        // A fresh empty view with the same tip is set each time the server returns
                        // no rows.
                        val emptyView = View.inflate(context, R.layout.activity_part_track_empty, null)
                        val tipsContent = emptyView.findViewById<TextView>(R.id.tips_content)
                        tipsContent.text = emptyTip
                        mAdapter!!.setEmptyView(emptyView)
                    }
                    indicator.onProgressEnd()
                }

                override fun onFailure(httpCode: Int, exception: Exception, responseMessage: CommonMessage, allResponseString: String): Boolean {
                    // The failure UI work is moved onto the main thread before it touches views
                    // and shows a toast.
                    activity!!.runOnUiThread {
                        // Code 509 is handled as an expired session through
                        // sessionInvalidAgainLogin. Every other code finishes the refresh and
                        // shows the server's message.
                        if (responseMessage.code == 509) {
                            sessionInvalidAgainLogin()
                            indicator.onProgressEnd()
                        } else {
                            stopRefreshLoadMore()
                            indicator.onProgressEnd()
                            ToastUtils.showToast(activity, responseMessage.message)
                        }
                    }
                    return false
                }
            }).excute()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }



    /**
     * Stop refresh load more.
     */
    private fun stopRefreshLoadMore() {
        mRefreshLayout!!.finishRefresh()
        mRefreshLayout!!.finishLoadMore()
    }

    companion object {
        /**
         * The key under which newInstance stores the tab type and onCreate reads it.
         */
        var TAB_TYPE = "tabType"
        var isRefreshList = false

        /**
         * New instance material check fragment.
         *
         * @param position tabType
         * @return the material check fragment
         */
        @JvmStatic
        fun newInstance(position: Int): MaterialCheckFragment {
            val materialCheckFragment = MaterialCheckFragment()
            val args = Bundle()
            // Using arguments rather than a constructor parameter lets the tab type be restored
            // when the system recreates the fragment.
            args.putInt(TAB_TYPE, position)
            materialCheckFragment.arguments = args
            return materialCheckFragment
        }
    }
}
