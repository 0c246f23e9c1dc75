package com.velvafen.mobile.land.collect.scanner.scale

import android.os.Bundle
import app.delivery.core.device.peripheral.scale.connect.BtManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.collect.scanner.BluetoothScannerInputActivity

/**
 * Barcodes from a PDA joined to a Bluetooth scale: scanned as with the scan gun, while each
 * weight that the scale sends is given to the presenter, so the results show it.
 */
@Route(path = "/land/scalePdaInputBarcode/activity")
class BluetoothScaleInputActivity : BluetoothScannerInputActivity() {

    override val scanType: String = "PDA设备"

    override val titleRes: Int = R.string.land_scale_input_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BtManager.getInstance().weightListener = { weight -> presenter?.setWeight(weight) }
    }

    override fun onDestroy() {
        BtManager.getInstance().weightListener = null
        super.onDestroy()
    }
}
