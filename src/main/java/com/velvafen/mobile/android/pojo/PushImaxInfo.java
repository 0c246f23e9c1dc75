/*
 * Plain holder pairing a push identifier with an expiry time.
 */
package com.velvafen.mobile.android.pojo;

public class PushImaxInfo {
    public int pushImaxId;
    public long expireTime;

}
