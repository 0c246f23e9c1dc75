/**
 * Stand-in for the group result codes of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the
 * outcome the group packets report to IGroupUitls; the numbers are this stand-in's own.
 */
package jd.jszt.groupmodel.service;

public enum EnumGroupBusiness {
    SUCCESS(0),
    TIMEOUT(1),
    SERVER_ERROR(2);

    private final int value;

    EnumGroupBusiness(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
