/*
 * Shows the device's pictures in a three-column grid, lets the user pick up to the builder's limit
 * and returns the paths. The first grid cell starts the camera, so grid positions are one ahead of
 * indexes in images. Settings come from ImageSelector.Builder.current(). A selection always ends
 * in finishWith, reached from the confirm button, from a tap in single mode or from a photo taken.
 * finishWith optionally crops each picture, calls the listener's imageSelect, sets the
 * SELECT_RESULT extra and finishes.
 */
package imageselector.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import imageselector.impl.ImagesSelectResultListener;
import imageselector.model.RXDPictureSelectionAction;
import imageselector.utils.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture picker: the device's pictures in a grid, newest first, with a camera cell first.
 * A tap selects (single mode: returns at once), a long tap shows the picture large when preview
 * is on; "确定" returns the selection.
 */
public class ImageSelectorActivity extends Activity {

    /**
     * Request code that tells the camera app's result apart in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 0x11;

    /**
     * Taken from the builder in onCreate and set to null after a result or a back press;
     * onBackPressed checks for that null.
     */
    private ImageSelector.Builder options;
    private final List<String> images = new ArrayList<>();
    /**
     * Paths in tap order, starting with the builder's preselected ones. onItem removes a path
     * already present instead of adding it again.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private Button confirm;
    private BaseAdapter adapter;
    /**
     * File the camera app is asked to write into; kept so onActivityResult can check it exists and
     * return it.
     */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = ImageSelector.Builder.current();
        // With no started builder there are no settings to read, so the screen closes before
        // building any view.
        if (options == null) {
            finish();
            return;
        }
        selected.addAll(options.getSelected());
        loadImages();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setVerticalSpacing(4);
        grid.setHorizontalSpacing(4);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onItem(position));
        grid.setOnItemLongClickListener((parent, view, position, id) -> {
            // Position 0 is the camera cell. Returning false there, or when preview is off, leaves
            // the long tap unconsumed.
            if (position == 0 || !options.isCanPreview()) {
                return false;
            }
            preview(images.get(position - 1));
            return true;
        });
        // Height 0 with weight 1 lets the grid take all the height the confirm button leaves.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        confirm = new Button(this);
        // Passes a copy of selected, so the list handed to finishWith is separate from the one
        // later taps change.
        confirm.setOnClickListener(v -> finishWith(new ArrayList<>(selected)));
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateConfirm();
    }

    private void loadImages() {
        // Only the file path column is read. Rows come newest first by DATE_ADDED, so the newest
        // picture sits right after the camera cell.
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is missing on disk are skipped, so every grid cell points at an
                // existing file.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (Exception e) {
            // no permission or no media store: only the camera cell remains
        }
    }

    private void onItem(int position) {
        if (position == 0) {
            takePhoto();
            return;
        }
        // Grid position 1 maps to images index 0 because the camera cell comes first.
        String path = images.get(position - 1);
        if (options.isSingle()) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        // Tapping a chosen picture unselects it, and a new one is added only below the limit. With
        // 9 of 9 chosen, a tenth tap changes nothing but still redraws the grid and the button.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < options.getMaxSelectCount()) {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        // Shows the count against the limit, e.g. 确定(2/9). The button is disabled while nothing is
        // chosen, so the confirm button cannot return an empty list.
        confirm.setText("确定(" + selected.size() + "/" + options.getMaxSelectCount() + ")");
        confirm.setEnabled(!selected.isEmpty());
    }

    private void takePhoto() {
        // The photo is placed in the order's folder and named like the order's other pictures,
        // using the builder's app id, order number, VIN and tech id.
        photo = RXDPictureSelectionAction.newPictureFile(this, options.getAppId(), options.getOrderNum(),
                options.getVin(), options.getTechId());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app gets a content URI from the FileProvider registered under the package
        // name plus .fileProvider. The flag below grants it write access to that URI.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // When no app handles image capture, nothing is started and the camera cell does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or a missing file leaves the picker open. Otherwise the listener
        // hears of the new photo first, then the photo goes through finishWith like a picked
        // picture, cropping included.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photo != null && photo.exists()) {
            ImagesSelectResultListener listener = options.getListener();
            if (listener != null) {
                listener.onTakePicture(photo);
            }
            ArrayList<String> one = new ArrayList<>();
            one.add(photo.getAbsolutePath());
            finishWith(one);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        // With crop on, each path is replaced by a centred square copy in a new file of the order
        // folder. cropToSquare returns the input path when decoding or writing fails, so the list
        // keeps its size and order.
        if (options.isCross()) {
            ArrayList<String> cropped = new ArrayList<>();
            for (String path : paths) {
                File target = RXDPictureSelectionAction.newPictureFile(this, options.getAppId(), options.getOrderNum(),
                        options.getVin(), options.getTechId());
                cropped.add(RXDPictureSelectionAction.cropToSquare(path, target));
            }
            paths = cropped;
        }
        ImagesSelectResultListener listener = options.getListener();
        if (listener != null) {
            // The listener gets the same list that goes into the result extra, before setResult
            // and finish.
            listener.imageSelect(paths);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        // Once this is null, a later back press sends no onCancel.
        options = null;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Cancel is reported only while the picker still holds its settings, that is before any
        // result was returned.
        if (options != null && options.getListener() != null) {
            options.getListener().onCancel();
        }
        options = null;
        super.onBackPressed();
    }

    private void preview(String path) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide loads the picture into the full-screen view, and a tap on it closes the dialog.
        Glide.with(this).load(new File(path)).into(view);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One cell more than there are pictures, for the camera cell, so an empty media store
            // still shows that one cell.
            return images.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : images.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cell height is a third of the grid's width, e.g. a grid 1080 pixels wide gives
            // 360. Before layout the width is 0, and 300 is used instead.
            int side = parent.getWidth() / 3;
            // A new cell is built on every call; convertView is never reused.
            FrameLayout cell = new FrameLayout(ImageSelectorActivity.this);
            cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side > 0 ? side : 300));
            if (position == 0) {
                TextView camera = new TextView(ImageSelectorActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setTextColor(Color.WHITE);
                camera.setBackgroundColor(Color.DKGRAY);
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            String path = images.get(position - 1);
            ImageView image = new ImageView(ImageSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(ImageSelectorActivity.this).load(new File(path)).into(image);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A translucent overlay marks chosen pictures. onItem redraws the grid after each
            // change, so the marks follow selected.
            if (selected.contains(path)) {
                View mark = new View(ImageSelectorActivity.this);
                mark.setBackgroundColor(0x663F51B5);
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return cell;
        }
    }
}
