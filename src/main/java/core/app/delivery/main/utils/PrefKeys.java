package core.app.delivery.main.utils;

/**
 * Preference keys of the logged-in rider: the stored Transporter JSON and the login session.
 */
public final class PrefKeys {

    private static final String TRANSPORTER = "transporter";
    private static final String SESSION = "login_session";

    private PrefKeys() {
    }

    public static String getTransporterKey() {
        return TRANSPORTER;
    }

    public static String getSessionKey() {
        return SESSION;
    }
}
