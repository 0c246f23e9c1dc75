/*
 * Mutable serializable holder of preconditions and titles; all fields start null except
 * photoNewUi, which defaults to false.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class FinishPreConditions : Serializable{
    var preConditions: List<PreCondition>? = null
    var subTitle: String? = null
    var mainTitle: String? = null
    var photoDesc: String? = null
    var photoNewUi: Boolean = false
}
