/*
 * Holds a face box as its top-left corner x and y plus its width and height, all as ints.
 */
package com.jd.aips.detect.face.bean;

import java.io.Serializable;

/**
 * 图像检测框位置信息
 *
 */
public class FaceRect implements Serializable {
    public static final long serialVersionUID = -6147969854926472479L;

    //检测框位置信息
    /** 人脸框左上角坐标x */
    public int x0;
    /** 人脸框左上角坐标y */
    public int y0;
    /** 人脸框宽度 */
    public int width;
    /** 人脸框高度 */
    public int height;
}
