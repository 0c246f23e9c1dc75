package app.scan.action;

/**
 * 扫单动作
 */
public interface ScanAction {
    /**
     * 执行相应动作逻辑
     */
    void run();
}
