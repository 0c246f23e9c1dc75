/*
 * Shared strings: the match-all marker, log tag, cache directory name and file extension.
 */
package com.velvafen.log.recycle

interface Constant {
    companion object {
        const val ALL = "all"
        const val TAG = "LogRecycleTag"
        const val LOG_DIR = "log_recycle"
        const val TXT = ".txt"
    }
}
