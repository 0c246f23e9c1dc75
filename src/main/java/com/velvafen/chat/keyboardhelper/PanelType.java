/*
 * Five panel states for the keyboard helper, ending with NONE.
 */
package com.velvafen.chat.keyboardhelper;

public enum PanelType {
    INPUT_MOTHOD,
    VOICE,
    COMMON_WORD,
    MORE,
    NONE // 没有面板
}
