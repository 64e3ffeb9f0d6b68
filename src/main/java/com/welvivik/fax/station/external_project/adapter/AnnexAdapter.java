/*
 * Shows one row per attachment, with the file name, a button that opens PdfActivity on the item's
 * full path, and a button that downloads the file through DownLoadUtils. Download state is kept on
 * the AnnexData item itself, where 2001 means downloaded, so onBindViewHolder can rebuild a
 * recycled row's buttons from it. Download callbacks can arrive after the row has scrolled away
 * and its holder has been reused for another item, so each callback checks isBound before touching
 * views. setData and addData never notify the RecyclerView, so a caller that changes the data must
 * notify the adapter itself.
 */
package com.welvivik.fax.station.external_project.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.external_project.bean.AnnexData;
import com.welvivik.fax.station.modules.society.activity.PdfActivity;
import com.common.download.DownLoadUtils;
import com.common.download.OnDownloadListener;
import com.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnnexAdapter extends RecyclerView.Adapter<AnnexAdapter.AnnexViewHolder> {

    private final String TAG = AnnexAdapter.class.getSimpleName();

    private List<AnnexData> mList;
    private Context mContext;
    private String baseFilePath;
    private int projectId;

    /**
     * The new ArrayList is immediately replaced: mList keeps a reference to the caller's list, so
     * later addData calls append to that same list. Pass a non-null list, because getItemCount
     * reads mList.size().
     */
    public void setData(List<AnnexData> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList = data;
    }

    public void addData(List<AnnexData> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(data);
    }

    public AnnexAdapter(Context context, int projectId) {
        mContext = context;
        mList = new ArrayList<>();
        this.projectId = projectId;
        // Builds public Downloads + "/station/" + projectId + "/", for example
        // ".../Download/station/12/". It is read only to build the success toast text.
        baseFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "station" + File.separator + projectId + File.separator;
    }


    @NonNull
    @Override
    public AnnexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_annex, parent, false);
        return new AnnexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnnexAdapter.AnnexViewHolder holder, int position) {
        AnnexData external = mList.get(position);
        holder.tvFileName.setText(external.getFileName());
        // 2001 is the value onDownloadSuccess writes into the item, so a finished download still
        // shows as downloaded after its row is rebound.
        if (external.getDownloadStatus() == 2001) {
            changeDownViewStatus(holder, true);
        } else {
            changeDownViewStatus(holder, false);
        }
        // Listeners are reassigned on every bind and capture this position's item, so a reused
        // holder never acts on the item it showed before.
        holder.tvCheckPdf.setOnClickListener(v -> {
            //查看pdf
            checkPdf(external.getFullPath(), external.getFileName());
        });
        holder.tvDownload.setOnClickListener(v -> {
            //下载pdf
            downloadPdf(external, holder, projectId);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The download button and the status label are shown in turn, never both, so the row shows
     * either an action or a state.
     */
    private void changeDownViewStatus(AnnexViewHolder holder, boolean isAlreadyDownload) {
        if (isAlreadyDownload) {
            holder.tvDownload.setVisibility(View.GONE);
            holder.tvDownloadStatus.setVisibility(View.VISIBLE);
            holder.tvDownloadStatus.setText("已下载");
        } else {
            holder.tvDownload.setVisibility(View.VISIBLE);
            holder.tvDownloadStatus.setVisibility(View.GONE);
        }
    }

    private void downloadPdf(AnnexData external, AnnexViewHolder holder, int projectId) {
        // This path is used only for the success toast; the save location itself is chosen by
        // DownLoadUtils. With projectId 12 and "a.pdf" it reads ".../station/12/a.pdf".
        String filePath = baseFilePath + external.getFileName();
        // Each click creates its own DownLoadUtils with a listener bound to this item and holder.
        DownLoadUtils downloadUtil = new DownLoadUtils(new OnDownloadListener() {
            @Override
            public void onStart() {
                // The holder may already show a different item, and writing "下载中" there would
                // mislabel that row.
                if (!isBound(holder, external)) {
                    return;
                }
                holder.tvDownload.setVisibility(View.GONE);
                holder.tvDownloadStatus.setVisibility(View.VISIBLE);
                holder.tvDownloadStatus.setText("下载中");
            }

            @Override
            public void onDownloading(int progress) {
                // Logs only at exact multiples of 10, so progress 30 is logged and 35 is not.
                if (progress % 10 == 0) {
                    Log.i(TAG, "onDownloading 下载" + progress);
                }
            }

            @Override
            public void onDownloadSuccess(String savePath) {
                Log.i(TAG, "onDownloadSuccess 成功" + savePath);
                ToastUtils.showLong("文件已保存到\n" + filePath);
                // The status is written before the isBound check, so the item remembers the
                // success even if its row is off screen, and the next bind shows "已下载".
                external.setDownloadStatus(2001);
                if (!isBound(holder, external)) {
                    return;
                }
                holder.tvDownloadStatus.setText("已下载");
            }

            @Override
            public void onDownloadFailed(String errorMsg) {
                Log.i(TAG, "onDownloadFailed 下载失败：" + errorMsg);
                // Restores the download button only when the holder still shows this item. The
                // toast is shown in either case.
                if (isBound(holder, external)) {
                    changeDownViewStatus(holder, false);
                }
                ToastUtils.showLong("文件下载失败，请再次尝试");
            }
        }, projectId);
        downloadUtil.download(external.getFileName(), external.getFullPath());
    }

    /**
     * getAdapterPosition returns NO_POSITION when the holder is detached or its position is
     * pending. The size check keeps get() in range, and the == test requires the very same object,
     * not an equal one.
     */
    private boolean isBound(AnnexViewHolder holder, AnnexData external) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < mList.size() && mList.get(pos) == external;
    }

    /**
     * Opens the viewer with the same fullPath that is passed to download, tagged with source
     * "external".
     */
    private void checkPdf(String fullPath, String fileName) {
        Intent intent = new Intent(mContext, PdfActivity.class);
        intent.putExtra("filePath", fullPath);
        intent.putExtra("title", fileName);
        intent.putExtra("source", "external");
        mContext.startActivity(intent);
    }

    class AnnexViewHolder extends RecyclerView.ViewHolder {
        TextView tvFileName;
        TextView tvCheckPdf;
        TextView tvDownloadStatus;
        TextView tvDownload;

        public AnnexViewHolder(@NonNull View itemView) {
            super(itemView);
            tvFileName = itemView.findViewById(R.id.annex_file_name);
            tvCheckPdf = itemView.findViewById(R.id.annex_check_pdf);
            tvDownloadStatus = itemView.findViewById(R.id.annex_download_status);
            tvDownload = itemView.findViewById(R.id.annex_download);
        }
    }

}
