/*
 * Pairs each of the three carrier codes with its Chinese display name.
 */
package com.velvafen.mobile.delivery.login.onekey

enum class OperateType(val value: String, val desc: String) {
    CU("CU", "联通"),
    CT("CT", "电信"),
    CM("CM", "移动");
}
