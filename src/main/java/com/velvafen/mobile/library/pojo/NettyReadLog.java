/*
 * Keeps a running total of bytes read in a static counter that is saved to preferences under TAG.
 * getInstance restores the larger of the memory and saved totals, addReadFlow adds to it,
 * persistent saves it and clearPersistent resets both to zero.
 */
package com.velvafen.mobile.library.pojo;

import com.velvafen.mobile.hotpatch.AntilazyLoad;
import com.velvafen.mobile.library.utils.BasePrefsUtil;
import com.pelbeza.commons.tools.DevUtil;

/**
 * netty读取流量的统计
 */

public class NettyReadLog {
    public static final String TAG = "NettyReadLog";
    private static NettyReadLog log = new NettyReadLog();

    private NettyReadLog() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static long readSize = 0;//bytes

    public static synchronized NettyReadLog getInstance()
    {

        /** 内存中的值不大于磁盘中的值时从磁盘恢复 */
        long fluxFromDisk = BasePrefsUtil.getInstance().getLong(TAG, 0);
        // Keeps the larger value: memory 500 with disk 800 gives 800, while memory 900 with disk
        // 800 stays 900.
        if(readSize <= fluxFromDisk)
        {
            readSize = fluxFromDisk;
        }

        DevUtil.d("fluxLog",
                "getInstance:" + readSize);
        return log;
    }


    public static synchronized void addReadFlow(long readSizeIncre) {
        // Negative increments count as zero, so the total never falls.
        if(readSizeIncre <= 0)
            readSizeIncre = 0;
        readSize += readSizeIncre;
        DevUtil.d("fluxLog",
                "addReadFlow:" + readSize);
    }

    public static void persistent()
    {
        DevUtil.d("fluxLog",
                "persistent:" + readSize);
        BasePrefsUtil.getInstance().putLong(TAG, readSize);
    }

    public static synchronized void clearPersistent() {
        readSize = 0;
        DevUtil.d("fluxLog",
                "clearPersistent:" + readSize);
        BasePrefsUtil.getInstance().putLong(TAG, 0);
    }
}
