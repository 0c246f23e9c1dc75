/*
 * Upload payload that pairs device and user ids with a send time and a list of AppSignBean
 * entries; platform starts as android.
 */
package com.pelbeza.commons.pojo.devicefingerprint;

import java.util.List;

public class AppSignUploadParams {
    public String deviceId;
    public int userId;
    public String platform = "android";
    public long sendTime;
    public List<AppSignBean> appSignList;
}
