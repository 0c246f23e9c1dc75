package config.module;

/**
 * Stand-in for the guard SDK's outcome of an event task (not in the first commit, served by no registry): the values
 * `EventModuleData` reads and sets, with the numbers it stores them under.
 */
public enum TaskResult {
    UNKNOWN(2), WHITE(0), BLACK(1), INVALID(-1);

    private final int val;

    TaskResult(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
