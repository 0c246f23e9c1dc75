/*
 * Refreshes the beacon config cache through BeaconConfigManager whenever invoked.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import app.delivery.order.beacon.supplier.BeaconConfigManager

val BeaconConfigCacheTask: () -> Unit = {
    BeaconConfigManager.updateBeaconConfigCache()
}
