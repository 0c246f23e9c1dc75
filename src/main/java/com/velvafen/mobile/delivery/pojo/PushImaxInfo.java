/*
 * Pairs a push identifier with an expiry time, both as public fields.
 */
package com.velvafen.mobile.delivery.pojo;

public class PushImaxInfo {
    public int pushImaxId;
    public long expireTime;
}
