/*
 * Enumerates nine function-key actions, including back, hide, close, finish, delete-all and
 * verify-code requests.
 */
package com.selroza.generalKeyboard.views;

public enum GeneralKeyboard$FunctionalActionType {
    BACK,
    HIDE,
    CLOSE,
    FINISH,// 完成
    DELETE_ALL,
    GET_VERIFY_CODE,
    ACTION_LEFT,   //按钮左边
    ACTION_MIDDLE,//按钮中间
    ACTION_RIGHT//按钮右边
}
