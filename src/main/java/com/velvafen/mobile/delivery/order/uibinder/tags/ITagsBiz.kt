/*
 * Serializable contract exposing only a tag count.
 */
package com.velvafen.mobile.delivery.order.uibinder.tags

import java.io.Serializable

interface ITagsBiz : Serializable {
    fun getTagCount(): Int
}
