/*
 * Checked exception type built on xUtils BaseException that carries only a detail message.
 */
package com.velvafen.basic.module.network.rxserver;

import com.lidroid.xutils.exception.BaseException;

public class DadaException extends BaseException {

    public DadaException(String detailMessage) {
         super(detailMessage);
    }

}
