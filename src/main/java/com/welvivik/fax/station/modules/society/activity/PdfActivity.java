/*
 * Downloads a PDF from a URL given in the launching intent's extras into the app cache on a
 * background AsyncTask, then renders it in a scrolling PDFView with a page counter. The title
 * bar's right button downloads the same URL again through xUtils to a fixed external-storage path
 * and offers that copy through a share chooser. The button is hidden when a source extra is
 * present or when the title is one exact label. onCreate must bind the views and create the
 * progress dialog before init runs, because the task callbacks use both. onDestroy deletes both
 * the cached copy and the external copy.
 */
package com.welvivik.fax.station.modules.society.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.mvp.utils.ProgressDialogIndicator;
import com.common.utils.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PdfActivity extends AppBaseActivity implements OnPageChangeListener, OnLoadCompleteListener {
    /**
     * Uses getClass() rather than a literal, so the tag is the runtime class name and a subclass
     * would log under its own name.
     */
    public String TAG = getClass().getSimpleName();
    private TextView tv_title;
    private ImageView iv_title_rightmore;
    private TextView text;
    /**
     * Not reassigned in the shown code, so onDestroy deletes the cached file whenever one was
     * loaded.
     */
    boolean delete_on_exit = true;
    private PDFView pdfView;
    /**
     * Set only after a successful background download (and again in display), so it stays null
     * when the download failed or never started.
     */
    private File file;
    private ImageView iv_back;
    private String title;
    private String source;
    /**
     * Holds the URL read from the "filePath" extra; both the cache download in init and
     * downloadFile fetch from it.
     */
    private String filePath;


    @Override
    protected void initVariables() {
    }

    /**
     * Needed because display registers this activity through onLoad; the page count is not used.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * The order below matters: tv_title, text and dialog must be assigned before init, since
     * setTitle, onPageChanged and the task callbacks dereference them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_title_rightmore = (ImageView) findViewById(R.id.iv_title_rightmore);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_title_rightmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile();
            }
        });
        text = (TextView) findViewById(R.id.text);
        setTitle("可视化服务体检表");
        dialog = new ProgressDialogIndicator(this);
        init();
    }

    /**
     * Each missing input ends in a toast instead of an exception: no extras, or an empty filePath,
     * leaves the viewer blank.
     */
    void init(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            filePath = bundle.getString("filePath");
            title = bundle.getString("title");
            source = bundle.getString("source");
            if (!TextUtils.isEmpty(title)){
                setTitle(title);
                // Either this exact title or a non-empty source extra below is enough to hide the
                // download-and-share button.
                if ("预览".equals(title)){
                    iv_title_rightmore.setVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(source)){
                iv_title_rightmore.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(filePath)){
                AsyncTask<String, Integer, File> task = new AsyncTask<String, Integer, File>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        LogUtil.i(TAG,"开始.");
                        dialog.onProgressStart();
                    }

                    @Override
                    protected void onPostExecute(File file) {
                        super.onPostExecute(file);
                        LogUtil.i(TAG,"完成："+file);
                        // A null result means doInBackground caught an IOException, including a
                        // malformed URL.
                        if (file !=null){
                            PdfActivity.this.file = file;
                            display(PdfActivity.this.file,0);
                        }else {
                            ToastUtils.showShort("缓存文件失败!");
                        }
                        dialog.onProgressEnd();
                    }

                    @Override
                    protected void onProgressUpdate(Integer... values) {
                        super.onProgressUpdate(values);
                        // values[1] is the content length read before streaming; HttpURLConnection
                        // reports -1 when the length is unknown, so the log would then read e.g.
                        // 2048/-1.
                        LogUtil.i(TAG,"进度："+values[0]+"/"+values[1]);

                    }

                    @Override
                    protected File doInBackground(String... params) {
                        HttpURLConnection httpURLConnection = null;
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            // params[0] is the filePath passed to execute below.
                            URL url = new URL(params[0]);
                            httpURLConnection = (HttpURLConnection) url.openConnection();
                            httpURLConnection.setDoInput(true);
                            httpURLConnection.connect();
                            int length = httpURLConnection.getContentLength();
                            publishProgress(0,length);
                            is = httpURLConnection.getInputStream();

                            File cacheDir = getCacheDir();
                            // The name is fixed, so each download overwrites the same cache.pdf.
                            File pdfFile = new File(cacheDir,"cache.pdf");
                            fos = new FileOutputStream(pdfFile);
                            byte[] bs = new byte[1024];
                            int temp = 0;
                            int current = 0;
                            // A read may return fewer bytes than the 1024-byte buffer, so only
                            // temp bytes are written and added to current, e.g. reads of 1024,
                            // 1024 and 452 give progress 1024, 2048, 2500.
                            while((temp = is.read(bs))!=-1){
                                current+=temp;
                                fos.write(bs, 0, temp);
                                publishProgress(current,length);
                            }
                            fos.flush();
                            fos.close();
                            is.close();
                            httpURLConnection.disconnect();
                            return pdfFile;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return  null;
                        } finally {
                            // The finally block repeats the cleanup so the stream and connection
                            // are also released when a read or write throws partway through; close
                            // errors are ignored so they cannot replace the returned result.
                            try { if (fos != null) fos.close(); } catch (IOException ignored) {}
                            try { if (is != null) is.close(); } catch (IOException ignored) {}
                            if (httpURLConnection != null) httpURLConnection.disconnect();
                        }

                    }
                };
                LogUtil.i(TAG,"pdf文件地址："+filePath);
                task.execute(filePath);

            }else {
                ToastUtils.showShort("PDF链接不存在！");
            }
        }else {
            ToastUtils.showShort("数据格式不正确！");
        }
    }
    /**
     * Loads the file into PDFView at defaultPage (0 is the first page) with vertical swiping,
     * double-tap zoom, a scroll handle and spacing of 10 between pages. It registers this activity
     * for the load and page-change callbacks that drive the counter. A null file returns silently,
     * and a missing file shows a toast.
     */
    void display(File file,int defaultPage){
        if (file==null) return;
        if (file.exists()) {
            this.file = file;
            pdfView.setBackgroundColor(Color.LTGRAY);
            try {
                pdfView.fromFile(file)
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .enableDoubletap(true)
                        .defaultPage(defaultPage)
                        .onLoad(this)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .scrollHandle(new DefaultScrollHandle(this))
                        .enableAntialiasing(true)
                        .spacing(10)
                        .load();
            } catch (RuntimeException e) {
                e.printStackTrace();
                ToastUtils.showShort(e.getMessage());
            }


        }else {
            ToastUtils.showShort("文件不存在！");
        }

    }
    /**
     * String arguments bind to this overload rather than Activity's CharSequence version, so only
     * the header TextView changes; null or empty titles keep the current text.
     */
    void setTitle(String title){
        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }
    }
    /**
     * Created in onCreate, shown in onPreExecute and dismissed in onPostExecute.
     */
    private ProgressDialogIndicator dialog;
    @Override
    protected void onDestroy() {
        // Removes the cached download, then the external copy that downloadFile saves. Deleting a
        // path that was never written just returns false.
        if (delete_on_exit) {
            if (file!=null) {
                boolean b = file.delete();
                LogUtil.i(TAG,b?"删除文件成功！":"删除文件失败！");
            }
        }
        String fileName = "file.pdf";
        // Built the same way as in downloadFile, so it names the same file; java.io.File collapses
        // the doubled separator.
        String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/" +fileName;
        new File(sdpath).delete();
        super.onDestroy();
    }

    /**
     * Walks bookmarks depth-first, adding one dash per nesting level, e.g. with sep "" a child
     * logs with "-" and a grandchild with "--".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    /**
     * pageIndex counts from zero, so the first of 12 pages shows "1/12".
     */
    @Override
    public void onPageChanged(int pageIndex, int pageCount) {
        text.setText((pageIndex+1)+"/"+pageCount);
    }

    //下载pdf
    private void downloadFile() {
        // Fetches the URL again instead of copying the cached file, and only when external storage
        // is mounted; otherwise it does nothing and shows no message.
        String url = filePath;

        // 创建文件保存路径
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            String fileName = "file.pdf";
            String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/" +fileName;
            // 通过URL请求下载文件
            RequestParams entity = new RequestParams(url);
            // With auto-rename off, each download overwrites file.pdf instead of saving under a
            // new name.
            entity.setSaveFilePath(sdpath);
            //是否自动重命名
            entity.setAutoRename(false);
            // The request runs asynchronously; only onSuccess acts, and the other callbacks just
            // log.
            x.http().get(entity,
                    new Callback.ProgressCallback<File>() {
                        @Override
                        public void onSuccess(File file) {
                            Log.i(TAG, "下载成功");
                            shareFile(file);
                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            Log.i(TAG, "下载失败");
                        }

                        @Override
                        public void onCancelled(CancelledException e) {
                            Log.i(TAG, "取消下载");
                        }

                        @Override
                        public void onFinished() {
                            Log.i(TAG, "结束下载");
                        }

                        @Override
                        public void onWaiting() {
                            Log.i(TAG, "等待下载");
                        }

                        @Override
                        public void onStarted() {
                            Log.i(TAG, "开始下载");
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isDownloading) {
                            Log.i(TAG, "正在下载中......");
                        }
                    });
        }
    }
    //分享文件
    public void shareFile(File file){
        // Wraps the file in an ACTION_SEND intent as EXTRA_STREAM and shows a chooser.
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.welvivik.fax.station.fileprovider", file);
            share_intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        // The read grant lets the receiving app open the content URI.
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share_intent.setType("*/*");//设置分享内容的类型
        // The chooser returned below replaces the original intent, and that chooser is what gets
        // started.
        share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share_intent = Intent.createChooser(share_intent, "分享文件");
        startActivity(share_intent);
    }

}
