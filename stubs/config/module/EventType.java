package config.module;

/**
 * Stand-in for the guard SDK's kind of event (not in the first commit, served by no registry): the values
 * `EventModuleData` reads and sets, with the numbers it stores them under.
 */
public enum EventType {
    TERMINAL(0), UPLOAD(1);

    private final int val;

    EventType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
