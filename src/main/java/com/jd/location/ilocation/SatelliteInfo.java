/*
 * Mutable holder for one satellite observation: a system code, an ID, elevation and
 * signal-to-noise ratio. Both constructors start with satId equal to prn. The (prn, snr,
 * elevation, constellationType) constructor derives systemType from the constellation number. The
 * other constructor keeps the given string and sets constellationType to 0. After construction the
 * setters change each field on its own, so setSatId does not update prn and setConstellationType
 * does not update systemType.
 */
package com.jd.location.ilocation;

public class SatelliteInfo {

    public String systemType; // 卫星系统类型
    public int satId;      // 卫星ID
    public float elevation;   // 仰角
    public float snr;         // 信噪比

    /**
     * These are set from satId and the constructor argument only at construction time; later
     * changes to one field do not carry over to the other.
     */
    public int prn;
    public int constellationType;

    /**
     * constellationType is set to 0 here, which getSystemTypeFromConstellation would map to "UN",
     * while systemType keeps the string that was passed in.
     */
    public SatelliteInfo(String systemType, int satId, float elevation, float snr) {
        this.systemType = systemType;
        this.satId = satId;
        this.elevation = elevation;
        this.snr = snr;

        this.prn = satId;
        this.constellationType = 0;
    }

    public int getConstellationType() {
        return constellationType;
    }

    public float getElevation() {
        return elevation;
    }

    public int getPrn() {
        return prn;
    }

    public int getSatId() {
        return satId;
    }

    public float getSnr() {
        return snr;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setConstellationType(int constellationType) {
        this.constellationType = constellationType;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public void setPrn(int prn) {
        this.prn = prn;
    }

    public void setSatId(int satId) {
        this.satId = satId;
    }

    public void setSnr(float snr) {
        this.snr = snr;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    @Override
    public String toString() {
        return String.format(
                "SatelliteInfo{system=%s, id=%d, snr=%.1f dB, elevation=%.1f°}",
                systemType, satId, snr, elevation
        );
    }

    /**
     * The argument order is snr before elevation, the reverse of the other constructor. For
     * example, (12, 40f, 30f, 3) gives satId 12 and systemType "GL".
     */
    public SatelliteInfo(int prn, float snr, float elevation, int constellationType) {
        this.prn = prn;
        this.snr = snr;
        this.elevation = elevation;
        this.constellationType = constellationType;

        this.satId = prn;
        this.systemType = getSystemTypeFromConstellation(constellationType);
    }

    /**
     * Maps values 1 to 6 to fixed two-letter codes; any other value, including 0, gives "UN".
     */
    private String getSystemTypeFromConstellation(int constellation) {
        switch (constellation) {
            case 1:
                return "GP";
            case 2:
                return "SB";
            case 3:
                return "GL";
            case 4:
                return "GQ";
            case 5:
                return "GB";
            case 6:
                return "GA";
            default:
                return "UN";
        }
    }
}
