/*
 * Function object that returns its text followed by a single newline.
 */
package com.velvafen.delivery.utils

object  CheckPrivateLambda : (String) -> String {
    override fun invoke(text: String): String {
        return "$text\n"
    }
}
