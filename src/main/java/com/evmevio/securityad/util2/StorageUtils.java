/*
 * Reports whether external storage is mounted and how many bytes are free there; StorageWatcher
 * compares the free count with its 128 MB limit.
 */
package com.evmevio.securityad.util2;

import android.os.Environment;
import android.os.StatFs;

public final class StorageUtils {
    /**
     * 判断sdcard卡是否挂载，出现异常时返回false
     *
     */
    public static boolean isExternalStorageMounted() {
        boolean ok;
        String state;
        try {
            state = Environment.getExternalStorageState();
            // "mounted" is the value of Environment.MEDIA_MOUNTED. Any exception, such as a null
            // state, counts as not mounted.
            ok = state.equals("mounted");
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        return ok;
    }

    /**
     * 获取sdcard卡内剩余空间
     */
    public static long getAvailableBytes() {
        long blockSize;
        long availableBlocks2;
        if (!StorageUtils.isExternalStorageMounted()) {
            // Unmounted storage reports 0 free bytes, which StorageWatcher treats as low storage.
            availableBlocks2 = 0;
        } else {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            blockSize = (long) statFs.getBlockSize();
            // Both factors are widened to long before multiplying, so 4096 bytes times 1,000,000
            // blocks gives 4,096,000,000 instead of overflowing int.
            availableBlocks2 = blockSize * ((long) statFs.getAvailableBlocks());
        }
        return availableBlocks2;
    }
}
