/*
 * Stores an integer bit set: flags are OR-ed in and never removed.
 */
package app.ui.binder.core

/**
 * FileName: BitFlags
 */

class BitFlags {
    var flags = 0

    fun addFlag(flag: Int) {
        flags = flags or flag
    }

    fun hasFlag(flag: Int): Boolean {
        // True only when every bit of flag is set; for example, flags 6 with flag 4 gives 6 and 4
        // equal to 4, so true. Flag 0 always gives true.
        return flags and flag == flag
    }

    companion object {

    }
}
