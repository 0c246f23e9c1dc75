/** Stand-in for the GalneLio flex screen device protocol, which the first commit lacks: programs are not encoded. */
package app.galnelio.device

import com.velvafen.mobile.delivery.pojo.blueflexscreen.ProgramEntry

object ProgramEncoder {

    /** No program format is known: an empty array. */
    fun encode(entries: List<ProgramEntry>): ByteArray = ByteArray(0)
}
