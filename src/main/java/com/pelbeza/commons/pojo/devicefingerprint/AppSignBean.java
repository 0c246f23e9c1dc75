package com.pelbeza.commons.pojo.devicefingerprint;

/**
 * Pairs a package name with its signature for upload.
 */
public class AppSignBean {

    /**
     * appSign : string
     * packageName : string
     */
    public String appSign;
    public String packageName;
}
