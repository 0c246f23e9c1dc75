/*
 * Lists five functional keyboard modes: payment, six-underline, six-square, verify code and common
 * password.
 */
package com.selroza.generalKeyboard.views;

public enum GeneralKeyboard$KeyboardModeFunctional {
    FUNCTION_PAYMENT,
    FUNCTION_SIX_UNDERLINE,
    FUNCTION_SIX_SQUARE,
    FUNCTION_VERIFY_CODE,
    FUNCTION_COMMON_PWD
}
