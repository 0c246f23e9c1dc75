package performance.jd.jdreportperformance.minterface;

/**
 * The app's common information sent with every performance report: app id, environment ("1" test, "2" online),
 * package type, log level and device details.
 */
public class InitInformation {
    public String appId;
    public String env;
    public int pkgType;
    public int logLevel;
    public String deviceManufacture;
    public String screenInfo;
    /** App version and build, HarmonyOS version, CPU model, device id and user pin, for the exception reports. */
    public String appVersion;
    public String harmonyVersion;
    public String cpuModel;
    public String build;
    public String guid;
    public String pin;
}
