package com.velvafen.mobile.delivery.pojo.resident;

/**
 * One entry of the resident courier's work-status dialog: its name, and whether it is the status
 * the courier is in now (the other entry is the one to switch to).
 */
public class ResidentStatus {

    private final String name;
    private final boolean current;

    public ResidentStatus(String name, boolean current) {
        this.name = name;
        this.current = current;
    }

    public String getName() {
        return name;
    }

    public boolean isCurrent() {
        return current;
    }
}
