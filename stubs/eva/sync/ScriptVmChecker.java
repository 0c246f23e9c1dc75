package eva.sync;

/**
 * Stand-in for the guard SDK's script VM check (not in the first commit): no script VM is loaded here, version 0.
 */
public final class ScriptVmChecker {
    private static final ScriptVmChecker INSTANCE = new ScriptVmChecker();

    public static ScriptVmChecker getInstance() {
        return INSTANCE;
    }

    public int getVmVersion() {
        return 0;
    }
}
