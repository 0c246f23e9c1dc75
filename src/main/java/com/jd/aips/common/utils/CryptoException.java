/*
 * Checked exception carrying a string code and a data length in public fields that default to ""
 * and 0. The shorter constructors delegate to the two-argument one and fill the missing values
 * with those defaults. toString prints both fields rather than a message.
 */
package com.jd.aips.common.utils;

import common.annotation.ClassMarker;

@ClassMarker
public class CryptoException extends Exception {

    public CryptoException() {
        this("", 0);
    }

    public CryptoException(String secretCode) {
        this(secretCode, 0);
    }

    public CryptoException(int datalength) {
        this("", datalength);
    }

    public CryptoException(String secretCode, int datalength) {
        // No message is passed, so getMessage returns null and the details live only in the two
        // fields.
        super();
        this.secretCode = secretCode;
        this.dataLength = datalength;
    }

    public int getDataLength() {
        return dataLength;
    }

    public String getSecretCode() {
        return secretCode;
    }

    @Override
    public String toString() {
        return "CryptoException{secretCode='" + this.secretCode + '\'' + ", dataLength=" + this.dataLength + '}';
    }

    public static final long serialVersionUID = 1010347502530742094L;
    public String secretCode = "";
    public int dataLength = 0;

}
