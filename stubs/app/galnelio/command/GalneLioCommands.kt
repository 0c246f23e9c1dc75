/** Stand-in for the GalneLio flex screen device protocol, which the first commit lacks: no command bytes are built and no advertisement is taken for a screen. */
package app.galnelio.command

import android.bluetooth.le.ScanResult

object GalneLioCommands {

    /** The same object, for the callers that reach it as `GalneLioCommands.instance`. */
    @JvmStatic
    val instance: GalneLioCommands
        get() = this

    /** No checksum format is known: the packet comes back unchanged. */
    fun withChecksum(packet: ByteArray): ByteArray = packet

    /** No command format is known: an empty command. */
    fun buildSetTimeCommand(): ByteArray = ByteArray(0)

    /** No advertisement format is known, so no scan result is taken for a screen. */
    fun matchesAdvertisement(result: ScanResult): Boolean = false

    /** No advertisement format is known: nothing is parsed. */
    fun parseAdvertisement(result: ScanResult): Pair<Int, Int>? = null
}
