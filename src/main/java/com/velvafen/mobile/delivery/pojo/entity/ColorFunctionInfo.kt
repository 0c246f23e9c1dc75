package com.velvafen.mobile.delivery.pojo.entity

/**
 * 搭载 函数标识 功能的 函数实体类
 */
data class ColorFunctionInfo(val functionId: String, val version: String)
