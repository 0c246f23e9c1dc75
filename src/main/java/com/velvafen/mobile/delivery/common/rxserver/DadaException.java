/*
 * Exception carrying only a message, passed unchanged to the xUtils BaseException constructor.
 */
package com.velvafen.mobile.delivery.common.rxserver;

import com.lidroid.xutils.exception.BaseException;

public class DadaException extends BaseException {

    public DadaException(String msg) {
        super(msg);
    }
}
