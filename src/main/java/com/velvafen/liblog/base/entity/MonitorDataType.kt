package com.velvafen.liblog.base.entity

import com.alibaba.fastjson.JSONObject

/**
 * @param monitorType 监控类型
 */
data class MonitorDataType(var dataModel: JSONObject? = null, var monitorType: String)
