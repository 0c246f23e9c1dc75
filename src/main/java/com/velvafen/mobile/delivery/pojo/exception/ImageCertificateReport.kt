/*
 * Groups ImageCertificateInfo entries with scene strings; both lists default to empty.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class ImageCertificateReport(

    // 相片类型
    val imageLists: List<ImageCertificateInfo>? = emptyList(),

    // 支持的场景
    val availableScene: List<String>? = emptyList()
)
