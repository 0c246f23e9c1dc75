/*
 * Builds a mutable string-to-string map from a data string; HttpSender holds one.
 */
package com.velvafen.liblog.business.upload

interface RequestBodyBuildInterface {
    fun createPostBody(data: String):MutableMap<String, String>
}
