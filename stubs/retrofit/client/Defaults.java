package retrofit.client;

/**
 * Stand-in for the patched Retrofit 1.x client defaults that the first commit built against: the
 * connect and read timeouts (milliseconds) are public and can be set at run time. Retrofit 1.9.0
 * from Maven keeps them as package-private constants (its own clients inline 15 s and 20 s).
 */
public class Defaults {
    public static int CONNECT_TIMEOUT_MILLIS = 15 * 1000;
    public static int READ_TIMEOUT_MILLIS = 20 * 1000;
}
