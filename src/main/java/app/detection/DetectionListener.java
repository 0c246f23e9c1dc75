package app.detection;

/**
 * Receives the result of a fraud detection (see app/device2/RiskDetector): its error code and result text.
 */
public interface DetectionListener {
    void setErrorCode(String errorCode);

    void setResultInfo(String resultInfo);
}
