/*
 * Tracks a running total of bytes written in a static counter backed by a preference saved under
 * TAG. getInstance takes the larger of the in-memory and stored values, addWriteFlow increases it,
 * persistent stores it, and clearPersistent zeroes memory and storage.
 */
package com.velvafen.mobile.library.pojo;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.utils.BasePrefsUtil;
import com.pelbeza.commons.tools.DevUtil;

/**
 * netty写出流量的统计
 */

public class NettyWriteLog {
    public static final String TAG = "NettyWriteLog";
    private static NettyWriteLog log = new NettyWriteLog();

    private NettyWriteLog() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static long writeSize = 0;//bytes

    public static synchronized NettyWriteLog getInstance()
    {

        /** 内存中的值不大于磁盘中的值时从磁盘恢复 */
        long fluxFromDisk = BasePrefsUtil.getInstance().getLong(TAG, 0);
        // Disk wins only when it is not smaller: memory 300 with disk 1000 becomes 1000, while
        // memory 1200 with disk 1000 keeps 1200.
        if(writeSize <= fluxFromDisk)
        {
            writeSize = fluxFromDisk;
        }

        DevUtil.d("fluxLog",
                "getInstance:" + writeSize);
        return log;
    }

    public static synchronized void addWriteFlow(long writeSizeIncre) {
        // A zero or negative increment adds nothing.
        if(writeSizeIncre <= 0)
            writeSizeIncre = 0;
        writeSize += writeSizeIncre;
        DevUtil.d("fluxLog",
                "addWriteFlow:" + writeSize);
    }

    public static void persistent()
    {
        DevUtil.d("fluxLog",
                "persistent:" + writeSize);
        BasePrefsUtil.getInstance().putLong(TAG, writeSize);
    }

    public static synchronized void clearPersistent() {
        writeSize = 0;
        DevUtil.d("fluxLog",
                "clearPersistent:" + writeSize);
        BasePrefsUtil.getInstance().putLong(TAG, 0);
    }
}
