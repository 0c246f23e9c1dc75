/*
 * Serializable holder with two public string fields for an uploaded image's paths.
 */
package com.velvafen.mobile.android.pojo.jd;

import java.io.Serializable;

public class UploadImageUrl implements Serializable {
    /**
     * 存于服务器后的图片的绝对路径
     */
    public String imgUrl;

    /**
     * 图片服务器中的小图的绝对路径
     */
    public String sImgUrl;
}
