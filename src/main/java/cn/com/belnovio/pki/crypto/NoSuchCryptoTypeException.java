package cn.com.belnovio.pki.crypto;

/**
 * Thrown when CryptoFactory is asked for a crypto type it does not know.
 */
public class NoSuchCryptoTypeException extends Exception {

    public NoSuchCryptoTypeException(String message) {
        super(message);
    }
}
