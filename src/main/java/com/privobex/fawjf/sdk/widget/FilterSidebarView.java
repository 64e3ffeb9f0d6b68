/*
 * Builds a filter side panel of collapsible sections, one per HeaderItemBean, each holding a
 * flow-laid-out RecyclerView with its own BaseFilterAdapter. Adapters are kept in adapterList in
 * the order their sections are added, and confirm relies on that order: the first three adapters
 * map to the request's code, professional type and province. The reset and confirm buttons each
 * post an ExpertUserListEvent, and reset also clears every adapter's selection. setHeaderData only
 * appends, so clearHeaderData has to run before a new header list is supplied.
 */
package com.privobex.fawjf.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.support.smart.refresh.layout.util.DensityUtil;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.business.api.domain.ExpertListReq;
import com.privobex.fawjf.sdk.domain.CaseKnowEntity;
import com.privobex.fawjf.sdk.domain.ExpertUserListEventData;
import com.privobex.fawjf.sdk.domain.HeaderItemBean;
import com.privobex.fawjf.sdk.event.ExpertUserListEvent;
import com.privobex.fawjf.sdk.ui.adapters.BaseFilterAdapter;
import com.privobex.fawjf.sdk.widget.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FilterSidebarView extends RelativeLayout implements View.OnClickListener {
    /**
     * Holds the root view of each section so that all sections can be collapsed before one is
     * toggled.
     */
    private final List<View> headerItemViews = new ArrayList<>();

    public FilterSidebarView(Context context) {
        super(context);

        initView(context);
    }

    public FilterSidebarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    /**
     * Receives the section views; it is found in initView from the inflated layout.
     */
    private LinearLayout linearLayout;

    protected void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.include_filter_layout, this, true);
        linearLayout = findViewById(R.id.linearLayout);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    public void setHeaderData(List<HeaderItemBean> headerItemBeans) {
        // A null or empty list adds nothing and leaves the existing sections in place.
        if (headerItemBeans != null && headerItemBeans.size() > 0) {
            for (HeaderItemBean headerItemBean : headerItemBeans) {
                View view = creatHeaderItem(headerItemBean);
                linearLayout.addView(view);
                headerItemViews.add(view);
            }
        }
    }

    public void clearHeaderData() {
        linearLayout.removeAllViews();
        headerItemViews.clear();
        // Clearing the adapters together with the views keeps each adapterList index aligned with
        // its section, which getExpertListReq needs.
        adapterList.clear();
    }

    private View creatHeaderItem(HeaderItemBean headerItemBean) {
        // The view is inflated without a parent because setHeaderData adds it to linearLayout
        // afterwards.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_section_layout, null, false);
        TextView tvHeader = view.findViewById(R.id.tv_header);
        tvHeader.setText(headerItemBean.getTitle());
        RecyclerView rvSection = view.findViewById(R.id.rv_section);
        rvSection.addItemDecoration(createItemDecoration());
        rvSection.setLayoutManager(createLayoutManager());
        BaseFilterAdapter peopleTypeAdapter = createAdapter(headerItemBean.getList());
        rvSection.setAdapter(peopleTypeAdapter);
        view.findViewById(R.id.rl_header).setOnClickListener(v -> {
            // Visibility is read before everything collapses, so a click on an open section closes
            // it and a click on a closed section opens only that one.
            boolean state = rvSection.getVisibility() == VISIBLE;
            resetAllStateToGone();
            // Passing true to setState collapses a section, so handing it the old "was visible"
            // value toggles the clicked section.
            setState(view, state);
        });
        return view;
    }

    private void resetAllStateToGone() {
        for (View headerItemView : headerItemViews) {
            // Passing true collapses each section.
            setState(headerItemView, true);
        }
    }

    private FlowLayoutManager createLayoutManager() {
        return new FlowLayoutManager();
    }

    private final List<BaseFilterAdapter> adapterList = new ArrayList<>();

    private BaseFilterAdapter createAdapter(List<CaseKnowEntity> caseKnowEntityList) {
        BaseFilterAdapter baseFilterAdapter = new BaseFilterAdapter(getContext());
        baseFilterAdapter.setDatas(caseKnowEntityList, false);
        // Registration order matches section order, which getExpertListReq depends on.
        adapterList.add(baseFilterAdapter);
        return baseFilterAdapter;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.btn_reset == vId) {
            //清空
            ExpertUserListEventData expertUserListEventData = new ExpertUserListEventData();
            // The event is posted with empty data before the adapters are cleared.
            ExpertUserListEvent.cancel().post(expertUserListEventData);
            clearFilter();
        } else if (R.id.btn_confirm == vId) {
            //确认
            ExpertUserListEventData expertUserListEventData = new ExpertUserListEventData();
            // Type 1 marks the posted data as a confirm event.
            expertUserListEventData.setType(1);
            String selectedIds = getSelectedIds();
            expertUserListEventData.setSelectIds(selectedIds);
            ExpertListReq expertListReq = getExpertListReq();
            expertUserListEventData.setReq(expertListReq);
            ExpertUserListEvent.confirm().post(expertUserListEventData);
        }
    }

    private ExpertListReq getExpertListReq() {
        ExpertListReq expertListReq = new ExpertListReq();
        for (int index = 0; index < adapterList.size(); index++) {
            StringBuilder stringBuilder = new StringBuilder();
            // An adapter whose selection contains "全部" contributes an empty string to its field.
            if (!adapterList.get(index).getSelectedIds().contains("全部")) {
                for (String selectedId : adapterList.get(index).getSelectedIds()) {
                    if (!TextUtils.isEmpty(selectedId)) {
                        stringBuilder.append(selectedId).append(",");
                    }
                }
            }
            if (stringBuilder.length() > 0) {
                // Drops the trailing comma; for example, ids a and b build "a,b," and end as
                // "a,b".
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            // Index 0 fills code, 1 fills professional type and 2 fills province; adapters past
            // index 2 are ignored.
            if (index == 0) {
                expertListReq.setCode(stringBuilder.toString());
            } else if (index == 1) {
                expertListReq.setProfessionalType(stringBuilder.toString());
            } else if (index == 2) {
                expertListReq.setProvince(stringBuilder.toString());
            }
        }
        return expertListReq;
    }

    /**
     * Applies the same joining rule as getExpertListReq, but across all adapters into one string.
     * For example, section one {a} and section two {"全部", b} give "a".
     */
    private String getSelectedIds() {
        StringBuilder stringBuilder = new StringBuilder();
        for (BaseFilterAdapter filterSidebarAdapter : adapterList) {
            if (!filterSidebarAdapter.getSelectedIds().contains("全部")) {
                for (String selectedId : filterSidebarAdapter.getSelectedIds()) {
                    if (!TextUtils.isEmpty(selectedId)) {
                        stringBuilder.append(selectedId).append(",");
                    }
                }
            }

        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    private SpaceItemDecoration createItemDecoration() {
        // Converts 3 dp of item spacing to pixels.
        return new SpaceItemDecoration(DensityUtil.dp2px(3));
    }

    private void setState(View view, boolean state) {
        // The header's selected state tracks whether the section is expanded. The arrow is rotated
        // to 90 when collapsed and to 270 when expanded.
        view.findViewById(R.id.tv_header).setSelected(!state);
        view.findViewById(R.id.iv_header_right).setRotation(state ? 90 : 270);
        view.findViewById(R.id.rv_section).setVisibility(state ? GONE : VISIBLE);
    }

    /**
     * Resets the selection in every adapter without posting an event; the reset button posts its
     * own event before calling this.
     */
    public void clearFilter() {
        for (BaseFilterAdapter filterSidebarAdapter : adapterList) {
            filterSidebarAdapter.resetSelected();
        }
    }

    /**
     * Delegates to each adapter's resetCurrentSelected.
     */
    public void resetCurrentSelected() {
        for (BaseFilterAdapter filterSidebarAdapter : adapterList) {
            filterSidebarAdapter.resetCurrentSelected();
        }
    }


}
