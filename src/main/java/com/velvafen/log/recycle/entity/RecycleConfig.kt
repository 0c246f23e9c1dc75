/*
 * Mutable log recycling settings, with defaults that collect every level and module. DataCollect
 * reads level and module. A module list containing Module.ALL's value enables every module, and a
 * null list matches only messages tagged with that value.
 */
package com.velvafen.log.recycle.entity

import com.velvafen.log.recycle.Level
import com.velvafen.log.recycle.Module

class RecycleConfig {
    //日志回收开关
    var open = 0

    //采集用户id
    var userIds: List<String>? = null

    //采集设备id
    var deviceIds: List<String>? = null

    //采集机型
    var models: List<String>? = null

    //收集文件大小
    var fileSize = 1f

    //回收文件存多少天
    var dayOfFileExpire = 7f

    //需要上传日志文件
    var needUpload = 0

    //上传日志的间隔
    var uploadInterval = 1f

    //采集等级
    var level = Level.ALL.value

    //采集模块
    var module: List<String>? = mutableListOf(Module.ALL.value)

    override fun toString(): String {
        return "RecycleConfig(open=$open, userIds=$userIds, deviceIds=$deviceIds, models=$models, fileSize=$fileSize, dayOfFileExpire=$dayOfFileExpire, needUpload=$needUpload, uploadInterval=$uploadInterval, level='$level', module=$module)"
    }


}
