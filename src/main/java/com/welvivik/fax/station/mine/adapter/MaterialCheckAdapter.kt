/*
 * Binds one material-check record into a list row: the record's status string picks a coloured
 * dot, a state label and whether a pass/fail badge shows, and the remaining text views get the
 * report period, upload counts, the service manager names and the last update time. The adapter
 * keeps no state of its own; the library calls convert once for each row it binds.
 */
package com.welvivik.fax.station.mine.adapter

import android.text.TextUtils

import com.welvivik.fax.station.R
import com.welvivik.fax.station.mine.bean.MaterialBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MaterialCheckAdapter(layoutResId: Int,
                           data: MutableList<MaterialBean>? = null) :
        BaseQuickAdapter<MaterialBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, data: MaterialBean) {
        helper.setText(R.id.mc_item_name, data.secdServiceName)
        // Status is compared as a string. "0" and "1" hide the badge and "2" shows it. Any other
        // value, null included, sets none of the three views, so they keep what they held before.
        if (TextUtils.equals("0", data.status)) {
            helper.setImageResource(R.id.mc_item_iv_report_state, R.drawable.yellow_dot_8)
            helper.setText(R.id.mc_item_tv_state, "上报中")
            helper.setGone(R.id.mc_item_iv_qualified, true)
        } else if (TextUtils.equals("1", data.status)) {
            helper.setImageResource(R.id.mc_item_iv_report_state, R.drawable.orange_dot_8)
            helper.setText(R.id.mc_item_tv_state, "审核中")
            helper.setGone(R.id.mc_item_iv_qualified, true)
        } else if (TextUtils.equals("2", data.status)) {
            helper.setImageResource(R.id.mc_item_iv_report_state, R.drawable.green_dot_8)
            helper.setText(R.id.mc_item_tv_state, "已审核")
            helper.setVisible(R.id.mc_item_iv_qualified, true)
            // Only a result of "0" gets the unqualified icon; any other result, null included,
            // shows as qualified.
            if (TextUtils.equals("0", data.result)) {
                helper.setImageResource(R.id.mc_item_iv_qualified, R.drawable.icon_unqualified)
            } else {
                helper.setImageResource(R.id.mc_item_iv_qualified, R.drawable.icon_qualified)
            }
        }

        helper.setText(R.id.mc_item_tv_report_date, "上报时间：${data.startEffectiveTime} 至 ${data.endEffectiveTime}")
        // Shown as uploaded over required, so 3 uploaded of 5 required reads "3/5"; the numbers
        // are shown as given, with no check on them.
        helper.setText(R.id.mc_item_tv_report_situation, "上报情况：${data.uploadCount}/${data.requireCount}")
        // An empty or null nickname or account name is replaced by "--", so a record with neither
        // shows "--/--".
        helper.setText(R.id.mc_item_tv_server,
                "服务经理：${if (TextUtils.isEmpty(data.accountNickname)) "--" else data.accountNickname}/${if (TextUtils.isEmpty(data.accountName)) "--" else data.accountName}")
        helper.setText(R.id.mc_item_tv_update, "最后更新时间：${data.lastReportTime}")
    }
}
