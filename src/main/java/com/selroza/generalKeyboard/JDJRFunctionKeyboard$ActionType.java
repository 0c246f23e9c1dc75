package com.selroza.generalKeyboard;

/**
 * Actions a function keyboard reports to its caller; BACK and HIDE are distinct values.
 */
public enum JDJRFunctionKeyboard$ActionType {
    HIDE,
    BACK,// 退出键盘
    ACTION_LEFT,   //按钮左边
    ACTION_MIDDLE,//按钮中间
    ACTION_RIGHT,//按钮右边
    SEND_VERIFY_CODE,// 发送验证码
    NEXT, // 下一步
    FINISH// 完成
}
