package app.client.module.delivery.home;

/**
 * Default bodies of HomeTabView, for implementations that keep them.
 */
public final class HomeTabViewDefaults {

    private HomeTabViewDefaults() {
    }

    /** By default a tab has nothing to do when it is shown. */
    public static void onHomeShown(HomeTabView view) {
    }
}
