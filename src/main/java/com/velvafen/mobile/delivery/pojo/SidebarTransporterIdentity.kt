/*
 * Holds the rider's list of identity items, which is null by default.
 */
package com.velvafen.mobile.delivery.pojo

data class SidebarTransporterIdentity(
        var transporterIdentityItems: List<TransporterIdentityItem>? = null
)
