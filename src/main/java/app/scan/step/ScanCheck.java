/*
 * A single pass/fail condition; ScanStep.findFirstUnmet treats a thrown exception as ending its
 * whole walk.
 */
package app.scan.step;

/**
 * 扫单状态检查
 */

public interface ScanCheck {
    boolean check() throws Exception;
}
