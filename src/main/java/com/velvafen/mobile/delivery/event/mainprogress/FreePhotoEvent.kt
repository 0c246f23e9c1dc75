/*
 * Holds a mutable Int type, defaulting to 0, and a nullable FreePhoto list, defaulting to null.
 */
package com.velvafen.mobile.delivery.event.mainprogress

import com.velvafen.mobile.delivery.pojo.newprocess.FreePhoto

class FreePhotoEvent(var type: Int = 0, var photos: List<FreePhoto>? = null)
