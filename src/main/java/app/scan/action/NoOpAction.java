package app.scan.action;

/**
 * 空实现
 */
public class NoOpAction implements ScanAction {
    /**
     * Used for state codes without their own action.
     */
    @Override
    public void run() {
        // do nothing
    }
}
