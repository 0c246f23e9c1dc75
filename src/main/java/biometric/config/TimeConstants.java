package biometric.config;

/**
 * 时间设置
 */
public class TimeConstants {
    /**
     * 一天的毫秒数
     */
    public static long DAY_IN_MILLIS = 24 * 60 * 60 * 1000;
}
