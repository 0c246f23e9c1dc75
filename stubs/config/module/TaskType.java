package config.module;

/**
 * Stand-in for the guard SDK's trigger of an event task (not in the first commit, served by no registry): the values
 * `EventModuleData` reads and sets, with the numbers it stores them under.
 */
public enum TaskType {
    SCHEDULED(1), EXTERNAL(2);

    private final int val;

    TaskType(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
