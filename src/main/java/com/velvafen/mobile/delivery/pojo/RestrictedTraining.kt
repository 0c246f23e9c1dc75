/*
 * Top level of a three-level nesting: this, then modules, then tasks.
 */
package com.velvafen.mobile.delivery.pojo

/**
 * All properties are mutable and nullable, and none has a default, so every argument must be
 * passed.
 */
data class RestrictedTraining(
    var isPopup: Boolean?,
    var restrictedResultStr: String?,
    var externalDesc: String?,
    var externalIconUrl: String?,
    var restrictedTaskChainInterestModuleList: List<RestrictedTrainingModuleList>?
) {

}
