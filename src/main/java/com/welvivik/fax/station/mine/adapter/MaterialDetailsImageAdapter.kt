/*
 * Draws the tiles of one material's image grid and handles taps on them. Each tile's role comes
 * from its picId: the sample entry, the trailing add tile, or an uploaded picture. When mStatus is
 * 0, pictures can be deleted and new ones added; any other status makes the grid view-only, and
 * isEdit false always hides the add tile. Delete and add requests are posted as MaterialMsgEvent
 * on the default EventBus for a subscriber to act on, while tapping a picture opens
 * ViewPictureActivity with the grid's image URLs.
 */
package com.welvivik.fax.station.mine.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.welvivik.fax.station.R
import com.welvivik.fax.station.mine.activity.ViewPictureActivity
import com.welvivik.fax.station.mine.bean.MaterialImageBean
import com.welvivik.fax.station.mine.bean.MaterialMsgEvent
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild

import org.greenrobot.eventbus.EventBus

/**
 * 物料资料图片适配器
 */
class MaterialDetailsImageAdapter(
    layoutResId: Int,
    data: MutableList<MaterialImageBean>? = null,
    var lSize: Int,
    var mMaterielName: String,
    var mMaterielId: String,
    var mStatus: Int,
    var isEdit: Boolean
) : BaseQuickAdapter<MaterialImageBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, data: MaterialImageBean) {
        val getLayout = helper.getView<ConstraintLayout>(R.id.mdi_layout)
        val getImage = helper.getView<ImageView>(R.id.mdi_iv_image)
        val getIvCamera = helper.getView<ImageView>(R.id.mdi_iv_camera)
        val getIvDelete = helper.getView<ImageView>(R.id.mdi_iv_delete)
        val getTvCount = helper.getView<TextView>(R.id.mdi_tv_count)
        val getTvDate = helper.getView<TextView>(R.id.mdi_tv_date)

        if (mStatus == 0) {
            if (data.picId == "000000") {
                getIvCamera.visibility = View.GONE
                getIvDelete.visibility = View.GONE
                getTvDate.text = "样例图片"

            } else if (data.picId == "999999") {
                // lSize includes the sample and add entries, so lSize - 2 is the number of real
                // pictures. At 10 pictures the add tile is hidden. Below that it stays visible,
                // for example showing "(7/10)" when lSize is 9.
                if (lSize - 2 >= 10) {
                    getLayout.visibility = View.GONE
                } else {
                    getLayout.visibility = View.VISIBLE
                    getIvCamera.visibility = View.VISIBLE
                    getIvDelete.visibility = View.GONE

                    getImage.setBackgroundColor(
                        ContextCompat.getColor(
                            UMSLEnvelopeBuild.mContext,
                            R.color.color_F8F8F8
                        )
                    )
                    getTvCount.text = "拍照上传(${lSize - 2}/10)"
                }

            } else {
                getIvDelete.visibility = View.VISIBLE
                getIvCamera.visibility = View.GONE

                if (!TextUtils.isEmpty(data.createTime)) getTvDate.text = data.createTime
            }
        } else {
            getIvCamera.visibility = View.GONE
            getIvDelete.visibility = View.GONE
            if (data.picId == "000000") {
                getTvDate.text = "样例图片"
            } else if (data.picId == "999999") {
                getLayout.visibility = View.GONE
            } else {
                if (!TextUtils.isEmpty(data.createTime)) getTvDate.text = data.createTime
            }
        }
        // This check runs after the status branches, so isEdit false hides the add tile even when
        // mStatus is 0 and fewer than 10 pictures exist.
        if (data.picId == "999999" && !isEdit) {
            getLayout.visibility = View.GONE
        }

        //加载图像
        Glide.with(UMSLEnvelopeBuild.mContext).load(data.picUrl).into(getImage);
        // Listeners are set again on every bind so they capture this row's data; the delete event
        // carries only the picture id.
        helper.getView<ImageView>(R.id.mdi_iv_delete).setOnClickListener {
            EventBus.getDefault().post(MaterialMsgEvent(true, data.picId))
        }
        helper.getView<ConstraintLayout>(R.id.mdi_image_layout).setOnClickListener {
            if (mStatus == 0) {
                // Tapping the add tile requests a new picture for this material's name and id. In
                // view-only mode the add tile is hidden, so only picture tiles can reach the
                // viewer.
                if (data.picId == "999999") {
                    EventBus.getDefault()
                        .post(
                            MaterialMsgEvent(
                                true,
                                mMaterielName,
                                mMaterielId
                            )
                        )
                } else {
                    toViewPicture(helper.layoutPosition)
                }
            } else {
                toViewPicture(helper.layoutPosition)
            }

        }
    }

    private fun toViewPicture(postion: Int) {
        val intent = Intent(UMSLEnvelopeBuild.mContext, ViewPictureActivity::class.java)
        val list = this.data as MutableList
        val list2: MutableList<String> = ArrayList()
        // The loop stops one short of the end, dropping the trailing add tile but keeping the
        // sample at index 0, so the list index matches the tapped layoutPosition. For example,
        // with entries sample, A, B, add, tapping B passes position 2 with the list [sample, A,
        // B].
        for (i in 0 until list.size - 1) {
            list2.add(list[i].picUrl)
        }
        intent.putStringArrayListExtra("imageList", list2 as ArrayList<String>)
        intent.putExtra("currentPosition", postion)
        UMSLEnvelopeBuild.mContext.startActivity(intent)
    }
}
