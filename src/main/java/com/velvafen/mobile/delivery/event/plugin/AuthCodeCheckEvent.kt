/*
 * Data class wrapping one read-only, nullable map from String keys to Any values.
 */
package com.velvafen.mobile.delivery.event.plugin

data class AuthCodeCheckEvent(val authMap: Map<String, Any>?)
