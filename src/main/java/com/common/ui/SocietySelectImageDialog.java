/*
 * Lets a Fragment get pictures from the camera or the gallery, and hands each result as a File to
 * the callback. showDialog starts the chosen activity from the fragment with TakePhotoUtil's
 * request codes and camera path. The fragment must then pass its result here. That turns the
 * camera file, or each picked Uri resolved to a path, into a File through TakePhotoUtil.saveFile
 * before calling back. Of the callback's methods, only onTakePicture, onTakeAlbum and onCancel are
 * called from this class.
 */
package com.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture source dialog of the society web pages: camera, or album (one or several pictures).
 * The fragment hands its onActivityResult (codes 1234 camera, 1235 album) on to this dialog.
 */
public class SocietySelectImageDialog {

    public interface OnSelectCallback {
        void onTakePicture(File photo);

        void onTakeAlbum(File album);

        void onTakeVideo(String path, String coverUrl, String timeLength);

        void onTakeFile(String file);

        void onCancel();
    }

    private final Fragment fragment;
    private final OnSelectCallback callback;

    public SocietySelectImageDialog(Fragment fragment, OnSelectCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    /** Offers camera and album (album only when not isOnlyCamera); single picks one picture. */
    public void showDialog(final boolean single, boolean isOnlyCamera) {
        // Without an attached context no dialog can be built, so nothing is shown and no callback
        // fires.
        if (fragment.getContext() == null) {
            return;
        }
        // The item index drives the handler below: 0 is always the camera, and any other index the
        // album.
        String[] items = isOnlyCamera ? new String[]{"拍照"} : new String[]{"拍照", "从相册选择"};
        // Only the cancel button calls onCancel; closing the dialog with back or an outside tap
        // calls nothing.
        new AlertDialog.Builder(fragment.getContext())
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The same fixed path is read back in onActivityResult, so each capture
                        // writes over the previous one.
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TakePhotoUtil.FILEPATH_CAMERA)));
                        fragment.startActivityForResult(camera, TakePhotoUtil.REQUEST_CODE_TAKE_PICTURE);
                    } else {
                        Intent album = new Intent(Intent.ACTION_GET_CONTENT);
                        album.setType("image/*");
                        // When single is false, several pictures may be chosen, and they then come
                        // back as ClipData.
                        album.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !single);
                        fragment.startActivityForResult(album, TakePhotoUtil.REQUEST_CODE_ALBUM);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> callback.onCancel())
                .show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a fragment that is no longer attached ends here with no callback.
        if (resultCode != Activity.RESULT_OK || fragment.getContext() == null) {
            return;
        }
        if (requestCode == TakePhotoUtil.REQUEST_CODE_TAKE_PICTURE) {
            // A null from saveFile means nothing is reported.
            File photo = TakePhotoUtil.saveFile(fragment.getContext(), TakePhotoUtil.FILEPATH_CAMERA);
            if (photo != null) {
                callback.onTakePicture(photo);
            }
        } else if (requestCode == TakePhotoUtil.REQUEST_CODE_ALBUM && data != null) {
            List<Uri> uris = new ArrayList<>();
            // ClipData wins when both are present, so a single pick is not reported twice.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // Each Uri gives its own onTakeAlbum call, in pick order; a Uri with no resolvable
            // path is skipped silently.
            for (Uri uri : uris) {
                String path = pathOf(uri);
                if (path != null) {
                    File album = TakePhotoUtil.saveFile(fragment.getContext(), path);
                    if (album != null) {
                        callback.onTakeAlbum(album);
                    }
                }
            }
        }
    }

    private String pathOf(Uri uri) {
        // A Uri without an authority is taken as a plain file path.
        if (uri.getAuthority() == null) {
            return uri.getPath();
        }
        // Content Uris are queried for the DATA column; a null cursor or an empty result gives
        // null, and try-with-resources closes the cursor.
        try (Cursor cursor = fragment.getContext().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
