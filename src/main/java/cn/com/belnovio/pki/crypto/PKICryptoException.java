package cn.com.belnovio.pki.crypto;

/**
 * A failed cryptographic operation of the PKI crypto layer (encrypt, sign, key generation).
 */
public class PKICryptoException extends Exception {

    public PKICryptoException(String message) {
        super(message);
    }

    public PKICryptoException(Throwable cause) {
        super(cause);
    }

    public PKICryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
