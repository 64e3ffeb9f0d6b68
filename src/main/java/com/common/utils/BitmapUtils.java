/*
 * Decodes, rotates, scales and JPEG-compresses bitmaps, most of them aiming to keep encoded output
 * near or under 200 KB. getimage is the full path from a file: a bounds-only decode, a sample size
 * from the longer side against 1080, a real decode, EXIF rotation through readPicDegree and
 * rotateBitmap, then compressImageToByte. subSampleImage takes the caller's sample size and uses
 * the same compression step. The other methods are standalone quality-loop or size-based scaling
 * helpers.
 */
package com.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.miriza.common.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

    private static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * 压缩图片
     *
     * @param bmp
     * @return
     */
    public static Bitmap compressImage(Bitmap bmp) {
        // The size test uses integer KB, so up to 200 × 1024 + 1023 bytes still counts as 200 and
        // passes. A first pass at quality 50 that gives 350 KB leads to retries at 90, 80 and
        // lower, until the result is small enough, the quality runs out or compress returns false.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean flag = bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        int options = 90;
        while (baos.toByteArray().length / 1024 > 200 && options > 0 && flag) { // 判断如果图片大于200K,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即清空baos
            flag = bmp.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());///把压缩后的数据baos存放到ByteArrayInputStream中
        // Decodes the final JPEG bytes back into a new Bitmap.
        Bitmap resizeBitmap = BitmapFactory.decodeStream(bais, null, null);////把ByteArrayInputStream数据生成图片
        return resizeBitmap;
    }

    /**
     * The first loop pass re-encodes at 100, then at 90 down to 10, so it makes at most eleven
     * encodes; the quality logged afterwards is 10 below the one last used.
     */
    public static ByteArrayOutputStream compressImageToByte(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        boolean flag = bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        if (!flag) {
            LogUtils.log(TAG, "压缩图片失败");
        }

        LogUtils.log(TAG, "压缩Bitmap前文件大小:" + baos.size() / 1024 + "kb");
        while (baos.toByteArray().length / 1024 > 200) { // 判断如果图片大于200K,进行压缩
            if (flag && options > 0) {
                baos.reset();// 重置baos即清空baos
                flag = bmp.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;
            } else {
                if (!flag) {
                    LogUtils.log(TAG, "压缩图片失败");
                }
                break;
            }
        }

        LogUtils.log(TAG, "压缩质量级别quality:" + options);
        LogUtils.log(TAG, "压缩Bitmap后文件大小:" + baos.size() / 1024 + "kb");
        return baos;
    }

    /**
     * The do-while lowers the quality before each encode: 100, 90 and down to 20 at the lowest,
     * stopping early at 200 KB or less or when compress fails.
     */
    public static ByteArrayOutputStream compressImageToByteO(Bitmap bmp) {
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        int options=110;
        boolean flag;
        do {
            baos.reset();// 重置baos即清空baos
            options-=10;
            LogUtils.log(TAG, "压缩质量级别quality:" + options);
            flag = bmp.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
        }while (baos.size()/1024>200 && options>20 && flag );
        if (!flag) {
            // After a failure the previous quality is tried again; a failure at 100 gives 110,
            // which is outside the range, so no retry is made and the stream is emptied below.
            options+=10;
            if (options >= 0 && options <= 100) {
                baos.reset();// 重置baos即清空baos
                LogUtils.log(TAG, "压缩质量级别quality:" + options);
                flag = bmp.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
            }
        }

        if (!flag) {
            LogUtils.log(TAG, "压缩图片失败");
            baos.reset();// 重置baos即清空baos
        }

        LogUtils.log(TAG, "压缩Bitmap后文件大小:" + baos.size() / 1024 + "kb");
        return baos;

    }

    /**
     * Scales by the bitmap's pixel memory, not its JPEG size. A 1000×1000 ARGB_8888 bitmap has
     * 4,000,000 bytes, which integer division makes 3906 KB; the ratio is 19.53 and its square
     * root 4.42, giving about 226×226, close to 200 KB.
     */
    public static Bitmap imageZoom(Bitmap bitMap) {
        //图片允许最大空间   单位：KB
        double maxSize = 200.00;
        //将bitmap放至数组中，意在bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        LogUtils.log("xxxxxxxxxx", "baos1 : "+baos.toByteArray().length);
        bitMap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        LogUtils.log("xxxxxxxxxx", "baos2 : "+baos.toByteArray().length);

        //将字节换成KB
        double mid = bitMap.getByteCount()/1024;
        //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            //获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            //开始压缩  此处用到平方根 将宽带和高度压缩掉对应的平方根倍
            // （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
            bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i),
                    bitMap.getHeight() / Math.sqrt(i));
        }
        return bitMap;
    }

    /**
     * The scale factors are target size over current size; createBitmap applies them with
     * filtering, so the output size follows from the factors and is only close to the doubles
     * passed in.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
    }

    /**
     * 压缩图片到低于200k
     *
     * @param path
     * @return
     */
    public static ByteArrayOutputStream getimage(String path) {
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight; if the file cannot be read they are not positive, so the sample size stays 1
        // and the later null check returns an empty stream.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 不真的去解析位图，只是接解析图片边缘大小
        options.inPreferredConfig = null;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        /** 取样率 */
        int inSampleSize = 1;
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        // 强制设定最长边在1080左右，超过1080以上，需要缩放尺寸
        if (w >= h && w > 1080) {
            // Integer division turns 4000 px / 1080 into 3, which the decoder rounds down to a
            // power of 2, so the image decodes at 2000 px. Square images (w == h) take this
            // branch.
            inSampleSize = options.outWidth / 1080;
        } else if (w < h && h > 1080) {
            // Portrait branch: a height of 3000 gives 3000 / 1080 = 2.
            inSampleSize = options.outHeight / 1080;
        }

        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        LogUtils.log(TAG, "取样inSampleSize:"+inSampleSize);
        //真正开始加载这张图片
        bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode gives an empty stream, so callers see size 0 rather than null.
        if (bitmap == null) {
            return new ByteArrayOutputStream();
        }
        //对图片进行角度矫正
        Bitmap bitmap1 = rotateBitmap(readPicDegree(path), bitmap);
        //对图片进行压缩
        return compressImageToByte(bitmap1);
    }



    /**
     * Maps only the plain 90, 180 and 270 EXIF rotations to degrees; a normal or mirrored
     * orientation, or a file whose EXIF cannot be read, gives 0.
     */
    public static int readPicDegree(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(exifInterface != null){
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        }
        return 0;
    }

    /**
     *把照片旋转回正常角度
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Passes true to filter, so the pixels are smoothed during the rotation.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Unlike getimage, this does no bounds pass and no EXIF rotation, and trusts the sample size
     * passed in.
     */
    public static ByteArrayOutputStream subSampleImage(String imgPath, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = null;
        options.inSampleSize = inSampleSize;
        LogUtils.log(TAG, "使用inSampleSize值："+inSampleSize+"取样图片");
        //真正开始加载这张图片

        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap != null) {
            LogUtils.log(TAG, "取样后宽："+bitmap.getWidth());
            LogUtils.log(TAG, "取样后高："+bitmap.getHeight());
        }
        if (bitmap == null) {
            return new ByteArrayOutputStream();
        }
        return compressImageToByte(bitmap);
    }
}
