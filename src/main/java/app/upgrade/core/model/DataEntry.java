package app.upgrade.core.model;

/**
 * One block of data the upgrade config carries (force, notice, silent and extra data).
 */
public class DataEntry {
}
