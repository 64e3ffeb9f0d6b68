/*
 * Renders project rows with the name, the attachment count, the release time, and a pair of
 * dispose and not-dispose buttons. For TYPE_PICK_UP_THE_CAR the buttons carry action labels; for
 * every other type they carry status labels. The item's disposal status decides which buttons and
 * whether the reason show. Clicks are forwarded to OnExternalProjectListener together with the
 * bound item. Every mutator calls notifyDataSetChanged, which AnnexAdapter's mutators do not.
 */
package com.welvivik.fax.station.external_project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.external_project.activity.ExternalProjectActivity;
import com.welvivik.fax.station.external_project.bean.AnnexData;
import com.welvivik.fax.station.external_project.bean.ExternalProjectData;
import com.welvivik.fax.station.external_project.listener.OnExternalProjectListener;

import java.util.ArrayList;
import java.util.List;

public class ExternalProjectItemAdapter extends RecyclerView.Adapter<ExternalProjectItemAdapter.ExternViewHolder> {

    private final String TAG = ExternalProjectItemAdapter.class.getSimpleName();

    private List<ExternalProjectData> mList;
    private Context mContext;
    private OnExternalProjectListener mListener;
    private int mType;

    /**
     * mList becomes the caller's list by reference, so addList and addData later modify that list
     * in place.
     */
    public void setData(List<ExternalProjectData> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList = data;
        notifyDataSetChanged();
    }

    public void addList(List<ExternalProjectData> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A single append still triggers a full refresh rather than an insert notification.
     */
    public void addData(ExternalProjectData projectData) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(projectData);
        notifyDataSetChanged();
    }

    public ExternalProjectItemAdapter(Context context, int type, OnExternalProjectListener listener) {
        mContext = context;
        mListener = listener;
        mType = type;
        mList = new ArrayList<>();
    }


    @NonNull
    @Override
    public ExternViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_external_project, parent, false);
        return new ExternViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExternalProjectItemAdapter.ExternViewHolder holder, int position) {
        ExternalProjectData external = mList.get(position);
        holder.tvFileName.setText(external.getProjectName());
        List<AnnexData> list = external.getFileList();
        // getFileList must be non-null here, because its size is shown as the attachment count.
        holder.tvAnnexSize.setText(String.valueOf(list.size()));
        holder.tvTime.setText(external.getReleaseTime());
        // For the pick-up type the labels read "处置" and "不处置"; for any other type they read "已处置"
        // and "未处置".
        holder.tvDispose.setText(mType == ExternalProjectActivity.TYPE_PICK_UP_THE_CAR ? "处置" : "已处置");
        holder.tvNotDispose.setText(mType == ExternalProjectActivity.TYPE_PICK_UP_THE_CAR ? "不处置" : "未处置");

        // Status 0 shows both buttons and no reason. Status 1 shows only not-dispose. Status 2
        // shows only dispose, plus the reason title and text. Any other value sets nothing, so a
        // reused holder keeps the visibility from its previous binding.
        switch (external.getDisposeStatus()) {
            case 0:
                holder.tvDispose.setVisibility(View.VISIBLE);
                holder.tvNotDispose.setVisibility(View.VISIBLE);
                holder.tvReasonTitle.setVisibility(View.GONE);
                holder.tvReason.setVisibility(View.GONE);
                break;
            case 1:
                holder.tvDispose.setVisibility(View.GONE);
                holder.tvNotDispose.setVisibility(View.VISIBLE);
                holder.tvReasonTitle.setVisibility(View.GONE);
                holder.tvReason.setVisibility(View.GONE);
                break;
            case 2:
                holder.tvDispose.setVisibility(View.VISIBLE);
                holder.tvNotDispose.setVisibility(View.GONE);
                holder.tvReasonTitle.setVisibility(View.VISIBLE);
                holder.tvReason.setVisibility(View.VISIBLE);
                holder.tvReason.setText(external.getNotDisposeReason());
                break;
        }

        // The lambda captures this row's item, and a null listener turns the click into a no-op.
        holder.tvDispose.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.dispose(external);
            }
        });
        holder.tvNotDispose.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.notDispose(external);
            }
        });
        // Hands over the whole attachment list and the project id, not a single file.
        holder.tvCheckPdf.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.checkPdf(external.getFileList(), external.getProjectId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ExternViewHolder extends RecyclerView.ViewHolder {
        TextView tvFileName;
        TextView tvAnnexSize;
        TextView tvTime;
        TextView tvDispose;
        TextView tvNotDispose;
        TextView tvCheckPdf;
        TextView tvReason;
        TextView tvReasonTitle;

        public ExternViewHolder(@NonNull View itemView) {
            super(itemView);
            tvFileName = itemView.findViewById(R.id.item_external_name);
            tvAnnexSize = itemView.findViewById(R.id.item_external_annex);
            tvTime = itemView.findViewById(R.id.item_external_times);
            tvDispose = itemView.findViewById(R.id.item_external_dispose);
            tvNotDispose = itemView.findViewById(R.id.item_external_not_dispose);
            tvCheckPdf = itemView.findViewById(R.id.item_external_view_annex);
            tvReason = itemView.findViewById(R.id.item_external_reason);
            tvReasonTitle = itemView.findViewById(R.id.item_external_reason_title);
        }
    }

}
