/*
 * Binds one row per price offer into a quote list: the offer amount, a status badge, and add,
 * delete and re-quote buttons whose visibility and enabled state follow the row's status string
 * and the jump source given to the constructor. The re-quote button reads that row's input and
 * posts a RepairPriceMsgEvent through EventBusManager. The add button appends a placeholder offer
 * with status "100", and the delete button drops the last row; both rebind the whole list. The
 * shared mEditText field points at whichever row was bound last, and setClearFocus acts on that
 * row only.
 */
package com.welvivik.fax.station.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.event.RepairPriceMsgEvent;
import com.welvivik.offline.utils.eventbus.EventBusManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sytevel.model.QueryPriceModel;

import java.util.ArrayList;
import java.util.List;

public class RepairPriceAdapter extends BaseQuickAdapter<QueryPriceModel, BaseViewHolder> {

    private EditText mEditText;
    /**
     * Only the values 1 and 3, or 2 and 4, change the status views below; any other value leaves
     * them as the layout or a recycled row left them.
     */
    private int mJumpSource = 0;//跳转来源

    public RepairPriceAdapter(int layoutResId, List<QueryPriceModel> data, int jumpSource) {
        super(layoutResId, data);
        mJumpSource = jumpSource;
    }


    @Override
    protected void convert(BaseViewHolder helper, QueryPriceModel item) {
        LinearLayout priceEditLayout = helper.getView(R.id.ro_price_layout);
        priceEditLayout.setFocusableInTouchMode(true);
        // This is reassigned on every bind, so it does not track the row the user is editing.
        mEditText = helper.getView(R.id.ro_price_text);
        TextView againPriceBtn = helper.getView(R.id.ro_again_price_btn);
        ImageView add = helper.getView(R.id.ro_price_add);
        ImageView del = helper.getView(R.id.ro_price_del);
        ImageView priceState = helper.getView(R.id.ro_price_state);
        againPriceBtn.setOnClickListener(view -> {
            // 读取本行的报价输入框
            EditText priceText = helper.getView(R.id.ro_price_text);
            // The text is trimmed, so an input of " 120 " is sent as "120".
            String offerPrice = priceText.getText().toString().trim();
            // Status is taken from the last row of the list, not from this row. It decides which
            // kind of event is built.
            String status = getData().get(getData().size() - 1).getStatus();
            // The position is looked up at click time, so rows added or removed since the bind are
            // taken into account.
            int position = helper.getAdapterPosition();
            QueryPriceModel model2 = getData().get(position);
            // For a freshly added placeholder while the last row is still "100", the work order
            // code comes from row 0, and the final flag is true.
            if (item.isAddOffer() && status.equals("100")) {
                RepairPriceMsgEvent msgEvent2 = new RepairPriceMsgEvent(getData().get(position).getGuaranteeType(), offerPrice, getData().get(position).getOfferId(),
                        getData().get(position).getStatus(), getData().get(0).getWoCode(), true);
                EventBusManager.post(msgEvent2);
            } else {
                // Otherwise the work order code is this row's own, and the final flag is true only
                // when the last row's status is empty.
                RepairPriceMsgEvent msgEvent = new RepairPriceMsgEvent(getData().get(position).getGuaranteeType(), offerPrice, getData().get(position).getOfferId(), getData().get(position).getStatus(),
                        getData().get(position).getWoCode(), TextUtils.isEmpty(status));
                EventBusManager.post(msgEvent);
            }
            priceText.clearFocus();
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addNewsOffer appends to the adapter's own list in place before resetting it.
                addNewsOffer(getData());
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This always removes the last row, whichever row's delete button was pressed.
                getData().remove(getData().size() - 1);
                notifyDataSetChanged();
            }
        });
        // First-commit rows skip everything below, including the text reset and the five-row
        // limit.
        if (item != null && item.isFirstCommit()) {//首次提交
            return;
        }
        // Text is always set, either way, because views are recycled and would otherwise show
        // another row's offer.
        if (!TextUtils.isEmpty(item.getOffer()))
            mEditText.setText(item.getOffer());
        else
            mEditText.setText("");
        // For sources 1 and 3 only the badge, the re-quote button and editability change; the add
        // and delete buttons are left alone.
        if (mJumpSource == 1 || mJumpSource == 3) {
            if (item != null && !TextUtils.isEmpty(item.getStatus())) {
                String status = item.getStatus();
                if (status.equals("1")) {//等待确认
                    priceState.setImageResource(R.drawable.icon_price_wait_confirm);
                    priceState.setVisibility(View.VISIBLE);
                    againPriceBtn.setVisibility(View.VISIBLE);
                    isEdit(mEditText, true);
                    againPriceBtn.setText("重新报价");
                } else if (status.equals("2")) {//已被确认
                    priceState.setImageResource(R.drawable.icon_price_already_confirm);
                    priceState.setVisibility(View.VISIBLE);
                    againPriceBtn.setVisibility(View.GONE);
                    isEdit(mEditText, false);
                }
            }
        } else if (mJumpSource == 2 || mJumpSource == 4) {
            if (item != null && !TextUtils.isEmpty(item.getStatus())) {
                String status = item.getStatus();
                if (status.equals("1")) {//等待确认
                    priceState.setImageResource(R.drawable.icon_price_wait_confirm);
                    priceState.setVisibility(View.VISIBLE);
                    againPriceBtn.setVisibility(View.VISIBLE);
                    setDelBtnClick(add, View.GONE, false);
                    del.setVisibility(View.GONE);
                    isEdit(mEditText, true);
                    againPriceBtn.setText("重新报价");
                } else if (status.equals("2")) {//已被确认
                    setDelBtnClick(priceState, View.VISIBLE, false);
                    setImageSrc(priceState, R.drawable.icon_price_already_confirm);
                    del.setVisibility(View.GONE);
                    againPriceBtn.setVisibility(View.GONE);
                    isEdit(mEditText, false);
                    // Only row 0 shows the add button in the confirmed state. Its look follows the
                    // last row: for a placeholder or status "1" it is shown but disabled, and for
                    // "2" it is enabled. For example, statuses [2, 2] enable adding, while [2, 1]
                    // do not.
                    if (getData().size() >= 1 && helper.getAdapterPosition() == 0 ) {
                        if (getData().get(getData().size() - 1).isAddOffer()) {
                            setImageSrc(add, R.drawable.icon_add_def);
                            setDelBtnClick(add, View.VISIBLE, false);
                        } else if (getData().get(getData().size() - 1).getStatus().equals("1")) {
                            setImageSrc(add, R.drawable.icon_add_def);
                            setDelBtnClick(add, View.VISIBLE, false);
                        } else if (getData().get(getData().size() - 1).getStatus().equals("2")) {
                            setImageSrc(add, R.drawable.icon_add_down);
                            setDelBtnClick(add, View.VISIBLE, true);
                        }
                    }else {
                        setDelBtnClick(add, View.GONE, false);
                    }
                } else {//未报价

                    // An unquoted placeholder row gets an enabled delete button and an editable
                    // field.
                    if (item.isAddOffer() && status.equals("100")) {
                        setDelBtnClick(del, View.VISIBLE, true);
                        isEdit(mEditText, true);
                    }
                }
            }
        }
        // Five rows is the cap: at that size the add button is hidden and disabled, whatever the
        // status.
        if (getData() != null && getData().size() == 5)
            setDelBtnClick(add, View.GONE, false);
    }

    /**
     * Both focus flags are set together, so when flag is false the field takes focus neither from
     * touch nor from keys.
     */
    private void isEdit(EditText editText, boolean flag) {
        editText.setFocusable(flag);
        editText.setFocusableInTouchMode(flag);
    }

    /**
     * The second argument is a visibility constant, and the third is the enabled state.
     */
    private void setDelBtnClick(View view, int flag, boolean visiable) {
        view.setVisibility(flag);
        view.setEnabled(visiable);
    }

    private void setImageSrc(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public void setClearFocus() {
        if (mEditText != null) {
            System.out.println("========关闭焦点========");
            mEditText.clearFocus();
        }
    }

    /**
     * The placeholder has only status "100" and the addOffer flag set. It is appended to the same
     * list that was passed in, and setList then redraws it.
     */
    private void addNewsOffer(List<QueryPriceModel> offerList) {
        final List<QueryPriceModel> list = new ArrayList<QueryPriceModel>();
        QueryPriceModel model = new QueryPriceModel();
        model.setStatus("100");
        model.setAddOffer(true);
        list.add(model);
        if (offerList != null) {
            offerList.addAll(list);
        }
        setList(offerList);
    }
}
