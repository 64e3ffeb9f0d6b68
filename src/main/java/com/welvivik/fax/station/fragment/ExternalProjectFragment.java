/*
 * Shows one list of external projects in a vertical RecyclerView and passes row actions to a
 * listener set by the host. getInstance packs the list and a type into the arguments, onCreate
 * unpacks them, and onCreateView builds the adapter around an inner listener. Dispose and PDF
 * actions go straight to the host listener. A not-dispose action first opens a reason dialog and
 * forwards only from the dialog's callback, after storing the reasons on the project. setListener
 * must be called before any row action, since the inner listener calls mListener directly.
 */
package com.welvivik.fax.station.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.external_project.adapter.ExternalProjectItemAdapter;
import com.welvivik.fax.station.external_project.bean.AnnexData;
import com.welvivik.fax.station.external_project.bean.DisposeData;
import com.welvivik.fax.station.external_project.bean.ExternalProjectData;
import com.welvivik.fax.station.external_project.listener.OnExternalProjectListener;
import com.welvivik.fax.station.external_project.widget.NotDisposeReasonDialog;

import java.util.ArrayList;

public class ExternalProjectFragment extends Fragment {

    private static final String TAG = "ExternalProjectFragment";

    private View mView;

    /**
     * Bundle keys shared by getInstance, which writes them, and onCreate, which reads them back.
     */
    private static String KEY_LIST = "list";
    private static String KEY_TYPE = "type";

    private RecyclerView mRecycleView;

    private int mType;
    private ArrayList<ExternalProjectData> mList;

    private ExternalProjectItemAdapter mAdapter;

    private OnExternalProjectListener mListener;

    /**
     * The list travels as Parcelables in the arguments, so it is restored with them when the
     * fragment is recreated; the type is passed on to the adapter.
     */
    public static ExternalProjectFragment getInstance(ArrayList<ExternalProjectData> list, int type) {
        ExternalProjectFragment fragment = new ExternalProjectFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_LIST, list);
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(OnExternalProjectListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is used without a check, so the fragment has to be created through
        // getInstance.
        mList = getArguments().getParcelableArrayList(KEY_LIST);
        mType = getArguments().getInt(KEY_TYPE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on every resume; mAdapter exists by then because onCreateView runs before
        // onResume.
        mAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_external_project_list, container, false);

        initViews();

        return mView;
    }

    private void initViews() {

        mRecycleView = (RecyclerView) mView.findViewById(R.id.external_project_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycleView.setLayoutManager(layoutManager);

        mAdapter = new ExternalProjectItemAdapter(getActivity(), mType, new OnExternalProjectListener() {
            @Override
            public void dispose(ExternalProjectData projectData) {
                mListener.dispose(projectData);
                // Redraws after the host has handled the project, so any change the host made to
                // it shows in the row.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void notDispose(final ExternalProjectData projectData) {
                final NotDisposeReasonDialog dialog = new NotDisposeReasonDialog();
                // Nothing goes to the host here; forwarding happens only in the reason callback
                // set just below.
                dialog.show(getFragmentManager(), "dispose");
                dialog.setOnReasonListener(new NotDisposeReasonDialog.OnReasonListener() {
                    @Override
                    public void onReason(String reason, String otherReason, ArrayList<String> selectedCreasons) {
                        projectData.setNotDisposeReason(reason);
                        DisposeData disposeData = projectData.getDisposeData();
                        // A project without dispose data gets a new DisposeData, so the other
                        // reason and the selected reasons have somewhere to be stored.
                        if (disposeData == null) {
                            disposeData = new DisposeData();
                            projectData.setDisposeData(disposeData);
                        }
                        disposeData.setOtherReason(otherReason);
                        disposeData.setNoDisposalReasonList(selectedCreasons);
                        projectData.setNotDisposeReason(reason);

                        // The host gets the same project object, which now carries the reason, the
                        // other reason and the selected reasons list.
                        mListener.notDispose(projectData);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void checkPdf(ArrayList<AnnexData> annexList, int pos) {
                mListener.checkPdf(annexList, pos);
            }
        });

        mRecycleView.setAdapter(mAdapter);
        // Data is given to the adapter only after the adapter is attached to the list.
        mAdapter.setData(mList);

    }
}
