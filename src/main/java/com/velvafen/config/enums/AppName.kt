/*
 * Enum mapping each constant to its hyphenated app name string.
 */
package com.velvafen.config.enums

enum class AppName(private val app_name:String) {
     a_shop("a-shop"),
     a_portal("a-portal"),
     a_dada("a-dada")
    ;
    fun appName(): String{
        return app_name
    }
}
