/*
 * Binds technical-support application rows: formatted apply time, support name, chassis number,
 * apply code and an optional work-order number. Big-customer and dump-truck badges appear when
 * their flags are set. The type string given at construction decides how the satisfaction section
 * is handled: "DONE" rows with a positive star count get a nested horizontal XingAdapter list with
 * one entry per star, "DOING" rows hide the section, and other values leave it as it was.
 */
package com.welvivik.fax.station.modules.technicl.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.modules.technicl.bean.TechnicalSupportBean;
import com.welvivik.fax.station.modules.technicl.utils.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TechnicalAdapter extends BaseQuickAdapter<TechnicalSupportBean, BaseViewHolder> {
    private String type;
    private Context myContext;

    /**
     * Holds the stars of the most recently bound row; a fresh list is created for each fill.
     */
    private ArrayList<String> list = new ArrayList<>();
    public TechnicalAdapter(@Nullable List<TechnicalSupportBean> data, String type,Context myContext) {
        super(R.layout.item_technical,data);
        this.type = type;
        this.myContext = myContext;

    }
    @Override
    protected void convert(BaseViewHolder helper, TechnicalSupportBean item) {
        // createTime must be a numeric string, because Long.parseLong throws NumberFormatException
        // on null or non-digit text.
        helper.setText(R.id.tv_apply_time,TimeUtil.getDate_yyyyMMddHHmm(Long.parseLong(item.getCreateTime())))
                .setText(R.id.tv_type,item.getSupportName())
                .setText(R.id.tv_name,item.getChassisNum())
                .setText(R.id.tv_apply_number,String.format(myContext.getResources().getString(R.string.apply_number),item.getApplyCode()));
        // setVisible(false) makes the view invisible but keeps its space, unlike the setGone calls
        // below.
        if(TextUtils.isEmpty(item.getWoCode())){
            helper.setVisible(R.id.tv_work_order_number,false);
        } else{
            helper.setVisible(R.id.tv_work_order_number,true);
            helper.setText(R.id.tv_work_order_number,String.format(myContext.getResources().getString(R.string.work_order_number),item.getWoCode()));
        }
        // Only a bigCustomer value of 1 shows the badge. A star value of 0 shows the plain label,
        // and 3 shows "3星大客户".
        if(item.getBigCustomer() == 1){ //大客户
            helper.setGone(R.id.tv_big_customer,false);
            if(item.getBigCustomerStar() == 0){
                helper.setText(R.id.tv_big_customer,"大客户");
            } else{
                helper.setText(R.id.tv_big_customer,item.getBigCustomerStar() + "星大客户");
            }
        } else{
            helper.setGone(R.id.tv_big_customer,true);
        }
        // Value 1 shows the dump-truck badge and 0 hides it; any other value leaves the badge as
        // it was.
        if(item.getCarTypeDump() == 1) {//自卸车
            helper.setGone(R.id.tv_carTruckType,false);
            helper.setText(R.id.tv_carTruckType,"自卸车");
        } else if(item.getCarTypeDump() == 0){ //通用车
            helper.setGone(R.id.tv_carTruckType,true);
        }
        // Switching on a null type would throw NullPointerException; values other than the two
        // cases change nothing.
        switch(type){
            case "DONE": //已完成 有否显示满意度评价
                int evaluateStar = item.getEvaluateStar();
                if(evaluateStar > 0){ //有评价
                    // Builds one placeholder string per star: evaluateStar 4 gives
                    // ["0","1","2","3"], so four stars are drawn.
                    list = new ArrayList<>();
                    helper.setGone(R.id.ll_satisfied_evaluate,false);
                    for(int i = 0; i < evaluateStar; i ++){
                        list.add(i + "");
                    }
                    RecyclerView recyclerView = (RecyclerView)helper.getView(R.id.rv_xingxing);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(myContext) {
                        @Override
                        public boolean canScrollHorizontally() {
                            return super.canScrollHorizontally();
                        }
                    };
                    recyclerView.setFocusableInTouchMode(false);
                    recyclerView.requestFocus();
                    // Horizontal orientation lays the stars out in a single row.
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(layoutManager);
                    XingAdapter xingAdapter = new XingAdapter(list);
                    recyclerView.setAdapter(xingAdapter);
                } else{
                    helper.setGone(R.id.ll_satisfied_evaluate,true);
                }
                break;
            case "DOING": //进行中
                // In-progress applications never show the satisfaction section.
                helper.setGone(R.id.ll_satisfied_evaluate,true);
                break;
        }
    }
}
