package app.delivery.core.device.peripheral.scale.connect

/**
 * The result of connecting the Bluetooth scale: 1 Bluetooth off, 2 nothing paired, 3 no paired
 * device answered, 4 connected.
 */
interface ConnectBlueCallBack {
    fun connectAndPrinterAction(resultCode: Int)
}
