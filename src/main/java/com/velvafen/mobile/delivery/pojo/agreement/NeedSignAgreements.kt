/*
 * Holds a nullable list of strings naming agreements to be signed.
 */
package com.velvafen.mobile.delivery.pojo.agreement

class NeedSignAgreements {
    var agreementNeedSignList: List<String>? = null
}
