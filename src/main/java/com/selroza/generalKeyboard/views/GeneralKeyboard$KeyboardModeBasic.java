/*
 * Lists basic keyboard modes: BASE_TOTAL, plus pure, X and point numeric modes, each with or
 * without finish.
 */
package com.selroza.generalKeyboard.views;

public enum GeneralKeyboard$KeyboardModeBasic {
    BASE_TOTAL,
    BASE_NUMBER_PURE_CAN_FINISH,
    BASE_NUMBER_PURE_NO_FINISH,
    BASE_NUMBER_X_CAN_FINISH,
    BASE_NUMBER_X_NO_FINISH,
    BASE_NUMBER_POINT_CAN_FINISH,
    BASE_NUMBER_POINT_NO_FINISH
}
