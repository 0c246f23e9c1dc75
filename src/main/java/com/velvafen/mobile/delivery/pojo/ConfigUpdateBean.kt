/*
 * Records which config key changed and when, both kept as strings.
 */
package com.velvafen.mobile.delivery.pojo

data class ConfigUpdateBean(
    val name: String,  //变化的key
    val timeStamp: String, // 变动时间戳
)
