/*
 * A serializable named group that holds a nullable list of Config entries.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class DesignationCustomConfig : Serializable {
    var name: String? = null
    var config: List<Config>? = null
}
