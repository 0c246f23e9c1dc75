/*
 * Holds one face detection result: a float feature vector, all-face info, a cropped face image and
 * the original image.
 */
package com.jd.aips.detect.face.bean;

import java.io.Serializable;

/**
 * 检测结果
 *
 */
public class FaceDataInfo implements Serializable {
    public static final long serialVersionUID = 2793535610402514002L;

    //图像的特征向量信息
    public float[] face_info;
    //所有的人脸信息
    public FaceInfo all_face_info;
    //裁剪的人脸图像
    public FaceImageData preview_img;
    //原始图像
    public FaceImageData face_img;

}
