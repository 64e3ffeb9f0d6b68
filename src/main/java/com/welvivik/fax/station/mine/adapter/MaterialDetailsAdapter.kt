/*
 * Renders each material entry of a details screen as its name plus a nested three-column image
 * grid. For every bound item it builds a fresh image list that starts with a sample entry and ends
 * with an add entry. It passes that list to a new MaterialDetailsImageAdapter together with the
 * entry's name and id, the screen-wide mStatus and the isEdit flag. mStatus and isEdit are read
 * only when a row is bound.
 */
package com.welvivik.fax.station.mine.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvivik.fax.station.R
import com.welvivik.fax.station.mine.bean.MaterialDetailsBean
import com.welvivik.fax.station.mine.bean.MaterialImageBean
import com.welvivik.fax.station.modules.spareparts.beans.TrackBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild

class MaterialDetailsAdapter(layoutResId: Int, data: MutableList<MaterialDetailsBean.MaterielListBean>? = null,
                             var mStatus: Int) :
        BaseQuickAdapter<MaterialDetailsBean.MaterielListBean, BaseViewHolder>(layoutResId, data) {
    var isEdit: Boolean = true

    /**
     * Only stores the flag and triggers no refresh; rows already on screen keep the old value
     * until they are bound again.
     */
    fun setEditState(edit: Boolean) {
        this.isEdit = edit
    }

    override fun convert(helper: BaseViewHolder, data: MaterialDetailsBean.MaterielListBean) {
        helper.setText(R.id.mt_item_name, data.materielName)
        // Work on a copy so repeated binds don't keep appending entries to the bean's list
        var rtvList = data.picList?.let { ArrayList<MaterialImageBean>(it) }
        if (rtvList == null) {
            rtvList = ArrayList<MaterialImageBean>()
        }
        rtvList.add(0, MaterialImageBean("000000", data.picUrl))//样例图片

        rtvList.add(MaterialImageBean("999999", ""))//添加图片

        val recyclerView = helper.getView<RecyclerView>(R.id.mt_item_recycler_view)
        // The size passed includes both extra entries, so three uploaded pictures give 5; the
        // image adapter subtracts 2 to get back the picture count.
        val adapter = MaterialDetailsImageAdapter(R.layout.activity_material_dtl_image_item,
                rtvList,
                rtvList.size,
                data.materielName,
                data.materielId,
                mStatus, isEdit)

        // A new layout manager and adapter are created on every bind, replacing whatever the
        // reused nested RecyclerView held before.
        recyclerView.layoutManager = GridLayoutManager(UMSLEnvelopeBuild.mContext, 3)
        recyclerView.adapter = adapter
    }

    private fun getDataList(): MutableList<TrackBean.ListBean> {
        val rtvList = mutableListOf<TrackBean.ListBean>()
        for (i in 0 .. 10) {
            rtvList.add(i, TrackBean.ListBean())
        }
        return rtvList;
    }
}
