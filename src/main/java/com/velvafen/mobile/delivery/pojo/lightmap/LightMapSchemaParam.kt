package com.velvafen.mobile.delivery.pojo.lightmap

// 打开小程序所必需的数据
class LightMapSchemaParam {
    // 固定打开参数
    var sourceApplication: String? = "dadaknight" // 调用高德小程序的来源ID
    var navigationType: Int? = 7 // Integer 模块ID
    /**
     * Defaults to an empty string, not null, so it needs setting before the schema can be used.
     */
    var workMapEncryptCode: String? = "" // 高德业务资源信息
}
