package com.privobex.fawjf.sdk.widget.shot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Saves a screenshot of a view as a JPEG under the app's external files folder, with a watermark
 * in its lower left corner: the two content lines (screen and address) and the time of the shot.
 */
public class ViewBitmap {

    private final Activity activity;
    private final String content1;
    private final String content2;
    private final String dirName;

    private ViewBitmap(Activity activity, String content1, String content2, String dirName) {
        this.activity = activity;
        this.content1 = content1;
        this.content2 = content2;
        this.dirName = dirName;
    }

    /**
     * dirName is the folder, relative to the external files dir, that receives the picture.
     */
    public static ViewBitmap getInstance(Activity activity, String content1, String content2, String dirName) {
        return new ViewBitmap(activity, content1, content2, dirName);
    }

    /**
     * Draws the view with the watermark and saves it. offsetX and offsetY move the watermark, in dp,
     * away from the left and bottom edges. Returns false when the view has no size yet or the file
     * cannot be written.
     */
    public boolean getViewBitmap(View view, int offsetX, int offsetY) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        drawWatermark(canvas, view.getHeight(), dp(offsetX), dp(offsetY));

        File dir = new File(activity.getExternalFilesDir(null), dirName == null ? "" : dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            bitmap.recycle();
            return false;
        }
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    private void drawWatermark(Canvas canvas, int height, float left, float bottom) {
        List<String> lines = new ArrayList<>();
        if (!TextUtils.isEmpty(content1)) lines.add(content1);
        if (!TextUtils.isEmpty(content2)) lines.add(content2);
        lines.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setTextSize(dp(14));
        float lineHeight = paint.getFontSpacing();
        float x = dp(8) + left;
        float y = height - dp(8) - bottom - lineHeight * (lines.size() - 1);
        for (String line : lines) {
            canvas.drawText(line, x, y, paint);
            y += lineHeight;
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
