/*
 * Serializable wrapper around a non-null, reassignable list of free photos.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class FreePhotoList(var list: List<FreePhoto>) : Serializable
