/*
 * Names the request-source string tags in two prefix groups; the BD tags differ beyond their
 * prefix.
 */
package com.velvafen.uploadlib

enum class SourceType(val value: String) {
    //职场接口请求来源
    A_DADA("a-dada"),
    A_SHOP("a-shop"),
    A_PORTAL("a-portal"),
    A_BD("a-bdtool"),

    //WT接口请求来源
    I_DADA("i-dada"),
    I_SHOP("i-shop"),
    I_PORTAL("i-portal"),
    I_BD("i-bd"),
}
