package app.common.permission;

/**
 * Auto-grab ("自动抢单") state of the courier as the order-setting answers last gave it: whether the
 * switch is shown, and its dispatch value ("0" = off).
 */
public final class AutoOrderHelper {

    public static boolean enabled;

    public static String dialogType;

    private AutoOrderHelper() {
    }
}
