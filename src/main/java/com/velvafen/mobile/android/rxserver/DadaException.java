/*
 * Exception type that only passes its detail message on to BaseException, adding no fields or
 * behavior.
 */
package com.velvafen.mobile.android.rxserver;

import com.lidroid.xutils.exception.BaseException;

public class DadaException extends BaseException {
    public DadaException(String detailMessage) {
        super(detailMessage);
    }
}
