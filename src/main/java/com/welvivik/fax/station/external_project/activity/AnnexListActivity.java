/*
 * Lists the attachments of one external project and marks each one as already downloaded or not.
 * It does this by checking for a file of the same name under a per-project folder in public
 * Downloads. The base activity's hooks run in a fixed order: initVariables reads the intent and
 * sets the statuses, initViews builds the adapter, and loadData hands the marked list to that
 * adapter.
 */
package com.welvivik.fax.station.external_project.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.external_project.adapter.AnnexAdapter;
import com.welvivik.fax.station.external_project.bean.AnnexData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnnexListActivity extends AppBaseActivity {
    public static final String KEY_FILE_LIST = "file_list";
    public static final String KEY_PROJECT_ID = "project_id";
    private int projectId;
    private TextView mTvBack;
    private RecyclerView mAnnexRecyclerView;
    private AnnexAdapter mAdapter;
    private List<AnnexData> mList = new ArrayList<>();
    private String baseFilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, because initViews looks its views up with
        // findViewById, and that needs the content view in place.
        setContentView(R.layout.activity_annex_list);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initVariables() {
        // The list replaces the empty default. checkPdf in ExternalProjectActivity returns early
        // on a null list, so that caller never sends one.
        mList = getIntent().getParcelableArrayListExtra(KEY_FILE_LIST);
        // Falls back to 99999 when no project id was passed, so the folder below becomes
        // ".../station/99999/".
        projectId = getIntent().getIntExtra(KEY_PROJECT_ID, 99999);
        // For project 42 this yields "<Downloads>/station/42/", and each attachment is looked up
        // there by its file name.
        baseFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                File.separator + "station" + File.separator + projectId + File.separator;

        //将已经下载的附件设置为已下载
        for (AnnexData data : mList) {
            File file = new File(baseFilePath, data.getFileName());
            if (file.exists()) {
                // 2001 marks a file already present in the folder, and 2002 marks one that is
                // absent, matching the comment above.
                data.setDownloadStatus(2001);
            } else {
                data.setDownloadStatus(2002);
            }
        }
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvBack = (TextView) findViewById(R.id.annex_list_back);
        mTvBack.setOnClickListener(view -> {
            finish();
        });

        mAnnexRecyclerView = findViewById(R.id.annex_list_recycleview);
        mAnnexRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same projectId used to build baseFilePath.
        mAdapter = new AnnexAdapter(this, projectId);
        mAnnexRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {

        mAdapter.setData(mList);
    }


}
