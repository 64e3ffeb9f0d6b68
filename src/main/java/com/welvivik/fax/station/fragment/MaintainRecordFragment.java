/*
 * Shows maintenance records for one of three components chosen by a page index: 0 engine, 1
 * transmission, 2 axle. The host pushes data in through setData, which fills three mileage labels
 * from the matching DataBean fields and builds a new MaintainRecordAdapter over the matching
 * record list. When that list is null or empty, an empty layout takes the list's place. setData
 * returns early until onCreateView has run, so data sent before the view exists is dropped rather
 * than kept for later.
 */
package com.welvivik.fax.station.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.adapter.MaintainRecordAdapter;
import com.sytevel.model.MaintainRecordData;
import com.sytevel.model.MaintainRecordInfoData;

import java.util.List;

public class MaintainRecordFragment extends Fragment {
    private RecyclerView mRecyclerView ;
    private MaintainRecordAdapter myAdapter ;
    private TextView firstMaintain;
    private TextView intervalMileage;
    private TextView nowMileage;
    /**
     * Page index from the last setData call; picks which component's fields and list are shown.
     */
    private int currentPaeg;

    /**
     * Layout shown instead of the list when the chosen record list is null or empty.
     */
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root element are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_maintain_record , null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        firstMaintain = view.findViewById(R.id.mn_first_maintain);
        intervalMileage = view.findViewById(R.id.mn_interval_mileage);
        nowMileage = view.findViewById(R.id.mn_now_mileage);
        emptyView = view.findViewById(R.id.mn_empty_layout);
    }


    /**
     * For example, page 1 fills the labels with the transmission first mileage, the transmission
     * interval mileage and the shared current mileage, then lists the transmission records. The
     * index is stored even when data is null or the view is not ready.
     */
    public void setData(int mCurrentPage, MaintainRecordData.DataBean data) {
        this.currentPaeg = mCurrentPage;
        if (data == null) {
            return;
        }
        // firstMaintain stays null until initView runs, so this check doubles as a test that the
        // view exists.
        if (firstMaintain == null) {
            return;
        }
        List<MaintainRecordInfoData> engineInsuranceListDtos = data.getEngineInsuranceListDtos();
        List<MaintainRecordInfoData> transmissionInsuranceListDtos = data.getTransmissionInsuranceListDtos();
        List<MaintainRecordInfoData> axleInsuranceListDtos = data.getAxleInsuranceListDtos();
        switch (currentPaeg) {
            case 0:
                //引擎
                firstMaintain.setText(""+data.getEngineFixedFirstMileage());
                intervalMileage.setText(""+ data.getEngineFixedIntervalMileage());
                nowMileage.setText(""+data.getCurrentMileage());
                // Only a non-empty list gets a new adapter; an empty one leaves myAdapter as it
                // was, hidden behind the empty view.
                if (engineInsuranceListDtos != null && engineInsuranceListDtos.size()>0) {
                    myAdapter = new MaintainRecordAdapter(engineInsuranceListDtos , getContext());
                    isShowEmptyView(false);
                }else {
                    //数据为空
                    isShowEmptyView(true);
                }
                break;
            case 1:
               //变速器
                firstMaintain.setText(""+data.getTransmissionFixedFirstMileage());
                intervalMileage.setText(""+ data.getTransmissionFixedIntervalMileage());
                nowMileage.setText(""+data.getCurrentMileage());
                if (transmissionInsuranceListDtos != null && transmissionInsuranceListDtos.size()>0) {
                    myAdapter = new MaintainRecordAdapter(transmissionInsuranceListDtos , getContext());
                    isShowEmptyView(false);
                }else {
                    //数据为空
                    isShowEmptyView(true);
                }

                break;
            case 2:
                //滚动桥
                firstMaintain.setText(""+data.getAxleFixedFirstMileage());
                intervalMileage.setText(""+ data.getAxleFixedIntervalMileage());
                nowMileage.setText(""+data.getCurrentMileage());
                if (axleInsuranceListDtos != null && axleInsuranceListDtos.size()>0) {
                    myAdapter = new MaintainRecordAdapter(axleInsuranceListDtos , getContext());
                    isShowEmptyView(false);
                }else {
                    //数据为空
                    isShowEmptyView(true);

                }
                break;

        }
        // Layout manager and adapter are set again on every call; for an index other than 0, 1 or
        // 2 no label changes and the earlier adapter, if any, is attached again.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(myAdapter);
    }

    /**
     * Swaps visibility between the empty layout and the list; does nothing if the empty layout was
     * not found.
     */
    private void isShowEmptyView(boolean show) {
        if (emptyView!= null) {
            if (show) {
                emptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
