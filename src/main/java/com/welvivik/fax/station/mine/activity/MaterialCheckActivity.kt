/*
 * Shows material check records in three tabs (reporting, under review, reviewed) and lets the user
 * pick a year and month for them. initViews inflates the layout, wires the ViewPager to the
 * TabLayout, gives each tab a custom view and highlights the first tab. Tapping the triangle opens
 * a bottom dialog with a year wheel and a month wheel, built by yearData and getMonthData.
 * Confirming writes the chosen month into the date label and posts an EventMaterialDate on the
 * default EventBus with the year and month joined into one string.
 */
package com.welvivik.fax.station.mine.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.welvivik.fax.station.AppBaseActivity
import com.welvivik.fax.station.R
import com.welvivik.fax.station.mine.adapter.MaterialFragmentAdapter
import com.welvivik.fax.station.mine.adapter.MineBottomPopAdapter
import com.welvivik.fax.station.mine.bean.EventMaterialDate
import com.welvivik.fax.station.mine.bean.TimeBean
import com.welvivik.fax.station.utils.BottomFullWidthDialog
import com.contrarywind.view.WheelView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import java.util.ArrayList
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

class MaterialCheckActivity : AppBaseActivity(), View.OnClickListener {
    private val titleList = arrayOf("上报中", "审核中", "已审核")
    private var mTbaLayout: TabLayout? = null
    private var mViewPager: ViewPager? = null
    private var tvDate: TextView? = null
    private var ivTriangle: ImageView? = null

    /**
     * Earliest selectable year; showTimeSelect sets it back to "2022" each time the dialog opens.
     */
    private var startYear = "2022"
    /**
     * Earliest selectable month of startYear. It is a single digit, so the month lists add a "0"
     * in front of it, giving "04".
     */
    private val startMonth = "4"
    private var monthAdapter: MineBottomPopAdapter? = null
    private var mDateDialog: BottomFullWidthDialog? = null

    /**
     * Year and month the dialog works with; the wheel listeners update them and the confirm button
     * reads them.
     */
    var mSelectYear = getCurrentYear().toString()
    var mPosition = 0
    /**
     * Two-digit months stay Int and one-digit months become a zero-padded String (March gives
     * "03"), so the type is Any. Both print the same in the label.
     */
    var mSelectMonth: Any = if (getCurrentMonth().toString().length > 1) {
        getCurrentMonth()
    } else {
        "0" + getCurrentMonth()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_material_check)
        initTitleBarId()
        findView()
    }

    /**
     * getView must run after setupWithViewPager, because the tabs only exist once the adapter
     * supplies them. setStatus must run after getView, because it dereferences each tab's
     * customView.
     */
    private fun findView() {
        tvDate = findViewById(R.id.tv_material_date)
        ivTriangle = findViewById(R.id.tv_material_triangle)
        mTbaLayout = findViewById(R.id.material_tab_layout)
        mViewPager = findViewById(R.id.vp_material_view_pager)
        ivTriangle!!.setOnClickListener(this)
        tTitle.setText(R.string.t_material_check)
        tvDate!!.text = mSelectYear + "年" + mSelectMonth + "月"
        mViewPager!!.adapter = MaterialFragmentAdapter(supportFragmentManager, titleList)
        mTbaLayout!!.setupWithViewPager(mViewPager)
        getView()
        setTabSelectedListener()
        setStatus(0)
    }


    /**
     * Only the triangle opens the date dialog; other clicks are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_material_triangle -> {
                showTimeSelect()
            }
            else -> {

            }
        }
    }

    private fun setTabSelectedListener() {
        mTbaLayout!!.addOnTabSelectedListener(object : OnTabSelectedListener {
            // Selection and reselection both restyle the tabs by position, so a reselected tab
            // keeps the highlighted look.
            override fun onTabSelected(tab: TabLayout.Tab) {
                mPosition = tab.position
                setStatus(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {
                setStatus(tab.position)
            }
        })
    }

    /**
     * 加载tab布局
     */
    private fun getView() {
        // One custom view per tab, titled from titleList by the same index. Tab 0 then gets the
        // blue text and visible indicator, matching what setStatus(0) applies next.
        for (i in 0 until mTbaLayout!!.tabCount) {
            val view = LayoutInflater.from(this).inflate(R.layout.activity_material_tab, null)
            (view.findViewById<View>(R.id.tv_tab_text) as TextView).text = titleList[i]
            mTbaLayout!!.getTabAt(i)!!.customView = view
        }
        mTbaLayout!!.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tv_tab_text)
            .setTextColor(ContextCompat.getColor(this, R.color.blue_4171C3))
        mTbaLayout!!.getTabAt(0)!!.customView!!.findViewById<ImageView>(R.id.iv_tab_image)
            .visibility = View.VISIBLE
    }

    /**
     * The tab at position gets blue 16sp text and a visible indicator. Every other tab gets grey
     * 14sp text and an INVISIBLE indicator, which keeps its space so the tab layout does not
     * shift.
     */
    private fun setStatus(position: Int) {
        for (i in 0 until mTbaLayout!!.tabCount) {
            if (i == position) {
                mTbaLayout!!.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tab_text)
                    .setTextColor(ContextCompat.getColor(this, R.color.blue_4171C3))
                mTbaLayout!!.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tab_text)
                    .textSize = 16f
                mTbaLayout!!.getTabAt(i)!!.customView!!.findViewById<ImageView>(R.id.iv_tab_image).visibility =
                    View.VISIBLE
            } else {
                mTbaLayout!!.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tab_text)
                    .setTextColor(ContextCompat.getColor(this, R.color.grey_8D8D8D))
                mTbaLayout!!.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tab_text)
                    .textSize = 14f
                mTbaLayout!!.getTabAt(i)!!.customView!!.findViewById<ImageView>(R.id.iv_tab_image).visibility =
                    View.INVISIBLE
            }
        }
    }

    private fun showTimeSelect() {
        startYear = "2022"
        //弹框
        mDateDialog = BottomFullWidthDialog(this, 0f)
        mDateDialog!!.setContentView(R.layout.activity_time_select)
        mDateDialog!!.setFullWidth(true)
        mDateDialog!!.setCanceledOnTouchOutside(false)
        val cancel: TextView = mDateDialog!!.findViewById(R.id.tv_time_cancel)
        val confirm: TextView = mDateDialog!!.findViewById(R.id.tv_time_confirm)
        val leftWheelView: WheelView = mDateDialog!!.findViewById(R.id.wv_wheel_view1)
        val rightWheelView: WheelView = mDateDialog!!.findViewById(R.id.wv_wheel_view2)
        setBottomWheelViewAttr(leftWheelView)
        setBottomWheelViewAttr(rightWheelView)
        //初始化时显示的年月的下标
        leftWheelView.currentItem = getCurrentYearIndex()
        rightWheelView.currentItem = getCurrentMonthIndex(getCurrentYear().toString())
        //第一个下拉年的列表数据
        val adapter1: MineBottomPopAdapter? = MineBottomPopAdapter(yearData)
        leftWheelView.adapter = adapter1
        //第二个下拉月的列表数据
        monthAdapter = MineBottomPopAdapter(getMonthData(getCurrentYear().toString()))
        rightWheelView.adapter = monthAdapter
        mDateDialog!!.show()
        // Changing the year replaces the month list, because the start year and the current year
        // offer fewer months. It also moves the month wheel to the current month's index in the
        // new list, or to 1 when that month is absent, and stores the month found there.
        leftWheelView.setOnItemSelectedListener {
            val item = adapter1!!.getItem(it)
            mSelectYear = item
            //根据第一个列表滑动的值 得到对应的月列表
            monthAdapter = MineBottomPopAdapter(getMonthData(mSelectYear))
            rightWheelView.adapter = monthAdapter
            rightWheelView.currentItem = getCurrentMonthIndex(mSelectYear)
            mSelectMonth = monthAdapter!!.getItem(rightWheelView.currentItem)
        }
        rightWheelView.setOnItemSelectedListener {
            val item = monthAdapter!!.getItem(it)
            mSelectMonth = item
        }

        //拿到当前的年份和月份
        mSelectYear = getCurrentYear().toString()
        mSelectMonth = getDefaultMonth()
        cancel.setOnClickListener {
            mDateDialog!!.dismiss()
        }
        confirm.setOnClickListener {
            tvDate!!.text = "$mSelectYear" + "年" + "$mSelectMonth" + "月"
            // Plain concatenation: startYear with month "06" gives startYear followed by "06",
            // with no separator.
            val yearMonth = mSelectYear + mSelectMonth
            // 发送eventBus通知刷新fragment
            EventBus.getDefault().post(EventMaterialDate(yearMonth))
            mDateDialog!!.dismiss()
        }
    }


    /**
     * 得到第一个年的数据
     */
    private val yearData: List<TimeBean>
        get() {
            // If the current year is three past startYear, the list holds four entries, startYear
            // through startYear+3. If the clock is earlier than startYear, year is negative and
            // the list stays empty.
            val yearList: MutableList<TimeBean> = ArrayList()
            yearList.clear()
            if (getCurrentYear().toString() == startYear) {
                yearList.add(TimeBean(startYear))
            } else {
                val year: Int = getCurrentYear() - startYear.toInt()
                if (year >= 0) {
                    for (i in 0..year) {
                        if (i == 0) {
                            yearList.add(TimeBean(startYear))
                        } else {
                            yearList.add(TimeBean((startYear.toInt() + i).toString()))
                        }
                    }
                }
            }
            return yearList
        }

    /**
     * 根据选择的年获取对应月
     */
    private fun getMonthData(value: String): List<TimeBean> {
        val monthList: MutableList<TimeBean> = ArrayList()
        monthList.clear()
        // The branches are tried in order. The first depends only on the clock, so while the
        // current year equals startYear, every value gets the same list.
        when {
            getCurrentYear().toString() == startYear -> {
                if (getCurrentMonth().toString() == startMonth) {
                    monthList.add(TimeBean("0$startMonth"))
                } else {
                    // When the current year is startYear and the current month is 7, month is 3
                    // and the loop yields "04","05","06","07". A current month before April makes
                    // month negative and leaves the list empty.
                    val month: Int = getCurrentMonth() - startMonth.toInt()
                    if (month >= 0) {
                        for (i in 0..month) {
                            if (i == 0) {
                                monthList.add(TimeBean("0$startMonth"))
                            } else {
                                when (startMonth.toInt() + i) {
                                    10, 11, 12 -> monthList.add(TimeBean((startMonth.toInt() + i).toString()))
                                    else -> monthList.add(TimeBean("0" + (startMonth.toInt() + i)))
                                }
                            }
                        }
                    }
                }
            }
            // For startYear, when it is already past, the months run from "04" to "12".
            value == startYear -> {
                for (i in startMonth.toInt() until 13) {
                    when (i) {
                        10, 11, 12 -> monthList.add(TimeBean(i.toString()))
                        else -> monthList.add(TimeBean("0$i"))
                    }
                }
            }
            // For the current year, the months run up to the current month only. For any other
            // year, all twelve are listed.
            value == getCurrentYear().toString() -> {
                for (i in 1..getCurrentMonth()) {
                    when (i) {
                        10, 11, 12 -> monthList.add(TimeBean(i.toString()))
                        else -> monthList.add(TimeBean("0$i"))
                    }
                }
            }
            else -> for (i in 1 until 13) {
                when (i) {
                    10, 11, 12 -> monthList.add(TimeBean(i.toString()))
                    else -> monthList.add(TimeBean("0$i"))
                }
            }
        }
        return monthList
    }

    /**
     * 默认选中当前月份
     */
    private fun getDefaultMonth(): String {
        // Months 1–9 are padded to two digits, so "05" can be matched against the TimeBean names
        // built in getMonthData.
        getCurrentMonth()
        return if (getCurrentMonth().toString().length > 1) {
            getCurrentMonth().toString()
        } else {
            "0" + getCurrentMonth()
        }
    }

    /**
     * 获取当前月份的下标
     */
    private fun getCurrentMonthIndex(value: String): Int {
        // The index is where the current month sits in that year's list. For startYear in a later
        // year, the list starts at "04", so June is at index 2. If the month is not listed, for
        // example January in that same list, the fallback is index 1.
        val monthData = getMonthData(value)
        for (i in 0 until monthData.size) {
            if (monthData[i].name == getDefaultMonth()) {
                return i
            }
        }
        return 1
    }

    private fun getCurrentYearIndex(): Int {
        // The current year's position in yearData, which is the last entry whenever the list is
        // not empty. The fallback 1 is used only when it is not found.
        val years = yearData
        for (i in years.indices) {
            if (years[i].name == getCurrentYear().toString()) {
                return i
            }
        }
        return 1
    }

    /**
     * 获取时间
     */
    private fun getCurrentYear(): Int {
        return Calendar.getInstance()[Calendar.YEAR]
    }

    private fun getCurrentMonth(): Int {
        // Calendar.MONTH counts from 0, so 1 is added to give 1–12.
        return Calendar.getInstance()[Calendar.MONTH] + 1
    }

    /**
     * 底部弹框滚轮样式
     *
     * @param leftWheelView
     */
    private fun setBottomWheelViewAttr(leftWheelView: WheelView) {
        // Non-cyclic, so the wheels stop at the first and last year or month instead of wrapping
        // around. Both wheels share this style.
        leftWheelView.setCyclic(false)
        leftWheelView.setTextColorCenter(resources.getColor(R.color.c_4284F3))
        leftWheelView.setTextColorOut(resources.getColor(R.color.grey))
        leftWheelView.setTextSize(16f)
        leftWheelView.setDividerWidth(1)
        leftWheelView.setDividerType(WheelView.DividerType.FILL)
        leftWheelView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        leftWheelView.setDividerColor(resources.getColor(R.color.c_EEEEEE))
        leftWheelView.setLineSpacingMultiplier(3.5f)
    }

    /**
     * Both overrides are empty; all setup happens in initViews.
     */
    override fun loadData() {}
    override fun initVariables() {}
}
