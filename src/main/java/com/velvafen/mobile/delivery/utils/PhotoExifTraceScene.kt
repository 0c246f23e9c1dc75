/*
 * Numbers each scene whose photo EXIF data is traced, by type code.
 */
package com.velvafen.mobile.delivery.utils

enum class PhotoExifTraceScene(val type: Int) {

    FORCE_ARRIVE_SHOP(1),//强制完成到店
    FORCE_DELIVER(2),//强制完成配送
    EXCEPTION_REPORT_SLOW_FOOD_SERVICE(3);//异常上报出餐慢

}
