/*
 * Maps one row of the xUtils "beacons" table: an int id, shop and branch ids, a MAC address, a
 * shop key and a last-in time.
 */
package com.velvafen.mobile.android.pojo;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "beacons")
public class Beacon {

    /**
     * Equals 256 * 256 = 65536.
     */
    public static final int MAX_MAJOR_MINOR = 256 * 256;
    public static int BRANCH_MINOR = 1000;
    private static int OUT_TIME = 1000 * 10;

    private int id;
    private long shopId;
    private int branchId;
    private String macAddress;
    private long shopKey;
    private long lastInTime;
}
