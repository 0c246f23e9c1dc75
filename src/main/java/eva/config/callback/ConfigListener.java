package eva.config.callback;

/**
 * Lifecycle hooks for a config component.
 */
public interface ConfigListener {

    void onStart();

    void onStop();

    void onDestroy();
}
