/*
 * Pairs optional primary and secondary bottom-button info, either of which may be null.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class ExceptionSimplyProcessBottomButton(
    val primary: ExceptionSimplyProcessBottomButtonInfo?,
    val secondary: ExceptionSimplyProcessBottomButtonInfo?
)
