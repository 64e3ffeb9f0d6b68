/*
 * Copies the raw resource beep into the app's databases directory under the name DB4Repair.db,
 * replacing any earlier copy, and shows a success toast when done.
 */
package com.welvivik.fax.station.fragment;

import android.content.Context;
import android.widget.Toast;

import com.welvivik.fax.station.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class WriterDBUtils  {
    public static final String CITYDB_NAME = "DB4Repair.db";

    public static void copyDBFromRaw(Context ctx) {
        InputStream is = null;
        OutputStream os = null;
        try {
            StringBuffer storePath = new StringBuffer();
            // The path is built from the package name, so each app gets its own databases folder.
            storePath.append("/data/data/").append(ctx.getPackageName()).append("/databases");

            File store = new File(storePath.toString());
            if (!store.exists()) {
                // mkdirs also creates any missing parent folders.
                store.mkdirs();
            }
            //路径加文件名
            storePath.append("/").append(CITYDB_NAME);
            store = new File(storePath.toString());
            //如果已经存在，删除
            if (store.exists()) {
                store.delete();
            }
            //从RAW读出数据库，开始输出
            is = ctx.getResources().openRawResource(R.raw.beep);
            os = new FileOutputStream(store.getAbsolutePath());
            byte[] buffer = new byte[1024];
            int count = 0;
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte resource is written as
            // 1024, 1024 and 452 bytes.
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            os.flush();
            //数据库创建完成后提示
            Toast.makeText(ctx, "success", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any failure is only printed, so the caller gets no signal and no toast appears.
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
