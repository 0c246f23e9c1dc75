/*
 * Exception that keeps a non-null message and logs it when created.
 */
package com.qw.photo.exception

import com.qw.photo.ErrorLogger

open class BaseException(message: String) : IllegalStateException() {

    override val message: String = message

    init {
        ErrorLogger.log("", this.message)
    }
}
