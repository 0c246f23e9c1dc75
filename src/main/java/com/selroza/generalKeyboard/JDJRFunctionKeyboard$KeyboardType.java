package com.selroza.generalKeyboard;

/**
 * 功能键盘类型
 * LONG_PAY_PWD: 长交易密码
 * SHORT_PAY_PWD: 短交易密码
 * UNFIXED_VERIFY_CODE: 无固定位数的验证码
 * FIXED_VERIFY_CODE: 固定位数的验证码
 */
public enum JDJRFunctionKeyboard$KeyboardType {
    /**
     * PAYMENT and IDENTITY are listed beside the four password and verify-code kinds.
     */
    PAYMENT,
    IDENTITY,
    LONG_PAY_PWD,
    SHORT_PAY_PWD,
    UNFIXED_VERIFY_CODE,
    FIXED_VERIFY_CODE
}
