/*
 * Plain holder of photo metadata fields, none of which has a default.
 */
package com.pelbeza.commons.pojo.devicefingerprint;

public class PhotoBean {
    public String brand;
    public String model;
    public String resolution;
    public long time;
    public long size;
    public String fileName;
}
