package config.module;

/**
 * Stand-in for the guard SDK's run state of an event task (not in the first commit, served by no registry): the values
 * `EventModuleData` reads and sets, with the numbers it stores them under.
 */
public enum Status {
    PENDING(0), RUNNING(1), FINISHED(2);

    private final int val;

    Status(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
