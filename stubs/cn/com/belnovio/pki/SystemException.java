/** Stand-in for the PKI handwriting-signature SDK's general failure (SystemException), which no registry serves: only the members this app calls. */
package cn.com.belnovio.pki;

public class SystemException extends Exception {
    public SystemException(String message) {
        super(message);
    }

    public SystemException(String message, Throwable cause) {
        super(message, cause);
    }
}
