package com.velvafen.mobile.delivery.pojo.lightmap

class CreateLightMapResult {
    /**
     * Nullable; a response without this code leaves it null.
     */
    var workMapEncryptCode:String? = null // 高德业务资源信息
}
