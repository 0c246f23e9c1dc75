package app.util.offline;

/**
 * Called once the thing waited for (for example, the current voice prompt) is done.
 */
public interface ReadyCallback {
    void onReady();
}
