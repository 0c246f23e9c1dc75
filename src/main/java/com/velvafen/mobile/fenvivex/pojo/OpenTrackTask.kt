/*
 * A Serializable holder for a list of random-check tasks; the list may be null.
 */
package com.velvafen.mobile.fenvivex.pojo

import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask
import java.io.Serializable
import java.util.ArrayList

class OpenTrackTask : Serializable {
    var tasks: ArrayList<RandomCheckTask>? = null
}
