/*
 * Device, user and app details, which toString joins into labelled, comma-separated fields.
 */
package com.velvafen.log.recycle.entity

class UserInfo {
    var deviceId = ""
    var userId = ""
    var model = ""//设备名
    var osVersion = ""//Android版本
    var appVersion = ""
    var net = ""//网络类型

    override fun toString(): String {
        return "deviceId: $deviceId, userId: $userId, model: $model, osVersion: $osVersion, appVersion: $appVersion, net: $net"
    }
}
