package host;

import android.os.StatFs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** Host configuration (robolectric.properties): StatFs reports the size and free space of the disk that holds the path, as on a device. */
@Implements(StatFs.class)
public class DeviceStatFs extends ShadowStatFs {

    @Override
    @Implementation
    protected void __constructor__(String path) {
        File disk = new File(path);
        registerStats(path, blocks(disk.getTotalSpace()), blocks(disk.getFreeSpace()), blocks(disk.getUsableSpace()));
        super.__constructor__(path);
    }

    private static int blocks(long bytes) {
        return (int) Math.min(Integer.MAX_VALUE, bytes / BLOCK_SIZE);
    }
}
