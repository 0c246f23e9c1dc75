/*
 * Names the storage backends, each with a fixed integer code; no constant uses 2.
 */
package com.velvafen.uploadlib

enum class OSSType(val value: Int){

    /**
     * 七牛云
     */
    QINIU(1),

    JD(3),

    /**
     * 初宝分布式文件系统（jd自有）
     */
    CHUBAOJJD(4),

    /**
     * 经过初宝分布式文件系统（jd自有） 上传到jd云
     */
    JDJCHUBAO(5);
}
