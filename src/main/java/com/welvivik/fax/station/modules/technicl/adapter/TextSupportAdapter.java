/*
 * Binds a list of key/value records into two row layouts. Type 0 rows show a key and value. Type 1
 * rows show one of three sections chosen by matching the key against fixed labels: a photo grid, a
 * downloadable file list, or a voice clip player. A voice row looks for the clip among locally
 * cached audio files by file name, downloads it when absent, then wires the row's seek bar and
 * play checkbox. The package-visible timer field is shared with PlayClickListener and
 * PlayCompletionListener, which replace and cancel it.
 */
package com.welvivik.fax.station.modules.technicl.adapter;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvivik.fax.station.R;
import com.welvivik.fax.station.adapter.MediaPlayerOperation;
import com.welvivik.fax.station.modules.technicl.bean.FileBean;
import com.welvivik.fax.station.modules.technicl.bean.OperateRecordBean;
import com.welvivik.fax.station.modules.technicl.utils.FildDownloadUtils;
import com.welvivik.fax.station.modules.technicl.utils.FileUtils;
import com.welvivik.fax.station.permission.PermissionActivity;
import com.welvivik.photoviewlibrary.PhotoViewManager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class TextSupportAdapter extends BaseMultiItemQuickAdapter<OperateRecordBean.TextJson, BaseViewHolder> {
    private static final String TAG = "TextSupportAdapter";
    private MediaPlayerOperation mediaPlayerOperation;
    /**
     * Absolute paths of cached audio files; a voice row counts as cached only when its derived
     * path appears here exactly.
     */
    private List<String> musics;
    /**
     * One timer per adapter, not per row, so starting playback in any row cancels the timer left
     * by the previous tap.
     */
    Timer timer;
    /**
     * When true, the remote-repair view is shown on the first row only; when false, it is hidden
     * on every row.
     */
    private boolean isShow;
    Activity context;

    public TextSupportAdapter(Activity context, List<OperateRecordBean.TextJson> data, boolean isShow) {
        super(data);
        // Each TextJson must report item type 0 or 1 to get one of these two layouts.
        addItemType(0, R.layout.item_support_text);
        addItemType(1, R.layout.item_type);
        this.context=context;
        this.isShow = isShow;
        mediaPlayerOperation = new MediaPlayerOperation();
        musics = FileUtils.getMusics(context);
        // Registers the remote-repair view so taps on it reach the adapter's child click listener
        // instead of the row click.
        addChildClickViewIds(R.id.tv_remote_repair, R.id.tv_remote_repair);
    }

    @Override
    protected void convert(BaseViewHolder holder, OperateRecordBean.TextJson payload) {
        switch (holder.getItemViewType()) {
            case 0:
                holder.setText(R.id.tv_handle_time, payload.getKey() + "：")
                        .setText(R.id.tv_handle_time_content, payload.getValue());
                if (isShow) {
                    // setGone with false makes the view visible, so only layout position 0 shows
                    // the remote-repair view.
                    if (holder.getLayoutPosition() == 0) {
                        holder.setGone(R.id.tv_remote_repair, false);
                    } else {
                        holder.setGone(R.id.tv_remote_repair, true);
                    }
                } else {
                    holder.setGone(R.id.tv_remote_repair, true);
                }
                break;
            case 1:
                // The section views are only changed when the key matches a branch; a type 1 row
                // with any other key keeps whatever visibility its recycled holder last had.
                if (TextUtils.equals("相关资料", payload.getKey())) {
                    // The click listener captures this list and rebuilds it from the grid
                    // adapter's current data on each tap, so the viewer gets every URL plus the
                    // tapped index.
                    List<String> photoUrls = new ArrayList<>();
                    holder.setGone(R.id.ll_voice_message, true).setGone(R.id.ll_enclosure, true);
                    List<FileBean> list = payload.getUrlList();
                    // The section is hidden for a null or empty list, but the grid adapter below
                    // is still built with that list.
                    if (list != null && list.size() > 0) {
                        holder.setGone(R.id.ll_related_materials, false);
                    } else {
                        holder.setGone(R.id.ll_related_materials, true);
                    }

                    holder.setText(R.id.tv_related_materials, payload.getKey() + "：");
                    RecyclerView rv_image = holder.getView(R.id.rv_image);
                    // Four columns with vertical scrolling turned off, so the grid does not scroll
                    // on its own inside the outer list.
                    rv_image.setLayoutManager(new GridLayoutManager(context, 4) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    ImageListAdapter imageAdapter = new ImageListAdapter(context, list);
                    rv_image.setAdapter(imageAdapter);
                    imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            List<FileBean> lists = adapter.getData();
                            photoUrls.clear();
                            for (int i = 0; i < lists.size(); i++) {
                                photoUrls.add(lists.get(i).getUrl());
                            }
                            PhotoViewManager.getInstance().startPhotoView(context, photoUrls.toArray(new String[]{}), position, false);
                        }
                    });

                } else if (TextUtils.equals("附件", payload.getKey())) {
                    holder.setGone(R.id.ll_related_materials, true).setGone(R.id.ll_voice_message, true);
                    List<FileBean> url = payload.getUrlList();
                    if (url != null && url.size() > 0) {
                        holder.setGone(R.id.ll_enclosure, false);
                        /**附件**/
                        holder.setText(R.id.tv_enclosure, payload.getKey() + "：");
                        RecyclerView recyclerViewiclerView = holder.getView(R.id.rv_enclosure);
                        recyclerViewiclerView.setLayoutManager(new LinearLayoutManager(context) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        EnclosureAdapter adapter = new EnclosureAdapter(payload.getUrlList());
                        recyclerViewiclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                FileBean fileBean = (FileBean) adapter.getItem(position);
                                if (fileBean != null) {
                                    // The download runs only if both storage permissions are
                                    // granted; a refusal shows a short toast instead.
                                    PermissionActivity.startActivityForResult(context, allow -> {
                                        if (allow) {
                                            FildDownloadUtils.download(context, fileBean.getUrl(), fileBean.getFileName());
                                        } else {
                                            ToastUtils.showShort("此功能需要存储权限");
                                        }
                                    }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                                }
                            }
                        });
                    } else {
                        holder.setGone(R.id.ll_enclosure, true);
                    }
                } else if (TextUtils.equals("语音", payload.getKey())) {
                    /**语音**/
                    holder.setGone(R.id.ll_related_materials, true).setVisible(R.id.img_delete, false).setGone(R.id.ll_enclosure, true);
                    holder.setText(R.id.tv_basic_information_text, payload.getKey() + "：");
                    List<FileBean> voice = payload.getUrlList();
                    if (voice != null && voice.size() > 0) {
                        holder.setGone(R.id.ll_voice_message, false);
                        // This runs on every bind of a voice row, so each rebind repeats the cache
                        // lookup and, if the file is still missing, the download.
                        initMediaPlayer(payload.getUrlList(), holder);
                    } else {
                        holder.setGone(R.id.ll_voice_message, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initMediaPlayer(List<FileBean> list, BaseViewHolder holder) {
        // Only the first FileBean is used. The local name is the text after the last slash:
        // ".../voice/clip.amr" gives "clip.amr". A URL with no slash gives index -1, so the whole
        // URL becomes the name.
        int size = list.get(0).getUrl().lastIndexOf("/");
        String substring = list.get(0).getUrl().substring(size + 1);
        String absolutePath = FileUtils.createFile(context, substring).getAbsolutePath();
        if (musics.contains(absolutePath)) {
            startVoice(absolutePath, holder);
        } else {
            FildDownloadUtils.downloadVoice(context, list.get(0).getUrl(), substring, new FildDownloadUtils.DownLoadVoice() {
                @Override
                public void onSuccess(String path) {
                    // The cache list is reloaded after a download so later binds of this clip find
                    // it locally.
                    musics = FileUtils.getMusics(context);
                    startVoice(path, holder);
                }
            });
        }
    }

    /**
     * Takes milliseconds and rounds to the nearest second by adding 500 before dividing. For
     * example, 65,600 ms becomes 66 s, which prints as "01:06". Minutes are not capped, so
     * 6,000,000 ms prints "100:00".
     */
    public String formatLongTime(long time) {
        int min = (int) (((time + 500) / 1000) / 60);
        int sec = (int) (((time + 500) / 1000) % 60);
        return String.format("%s:%s", min >= 10 ? "" + min : "0" + min, sec >= 10 ? "" + sec : "0" + sec);
    }

    private void startVoice(String filePath, BaseViewHolder helper) {
        CheckBox cb = helper.getView(R.id.cb_media);
        SeekBar sb_play = helper.getView(R.id.sb_play);//总进度
        // The duration is read on the calling thread, which may be the download callback; all view
        // work is posted to the UI thread below.
        long duration = MediaPlayerOperation.getDuration(filePath);
        context.runOnUiThread(() -> {
            helper.setText(R.id.tv_time, formatLongTime(duration));
            SeekBar seekBar = helper.getView(R.id.sb_play);
            // The seek bar's maximum is the duration in milliseconds, so progress values must also
            // be in milliseconds.
            seekBar.setMax((int) duration);
            sb_play.setOnTouchListener(new SeekBarTouchListener(TextSupportAdapter.this));
            // Each bind installs a new PlayClickListener, so its isStart state starts false again
            // for the rebound row.
            cb.setOnClickListener(new PlayClickListener(TextSupportAdapter.this, filePath, sb_play, cb, helper));
        });
    }
}
