/*
 * CryptoException subtype whose single constructor requires both the code and the data length.
 */
package com.jd.aips.common.utils;

import common.annotation.ClassMarker;

@ClassMarker
public class DecryptException extends CryptoException {

    public static final long serialVersionUID = -3820528762296555102L;

    public DecryptException(String secretCode, int datalength) {
        super(secretCode, datalength);
    }

}
