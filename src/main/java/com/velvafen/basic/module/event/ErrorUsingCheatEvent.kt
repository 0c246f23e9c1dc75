/*
 * Event object carrying an optional error message, null by default.
 */
package com.velvafen.basic.module.event

class ErrorUsingCheatEvent(val errorMsg:String? = null) {

}
