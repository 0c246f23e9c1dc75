/*
 * Carries a nullable show flag; null, the default, is a third state alongside true and false.
 */
package com.velvafen.mobile.delivery.event

class ResidentBankShowOrHideEvent(
    var show: Boolean? = null
)
