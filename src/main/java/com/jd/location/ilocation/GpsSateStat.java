package com.jd.location.ilocation;

/**
 * The last GNSS satellite summary of a location client: when, how many satellites were used, their
 * mean signal-to-noise ratio and the ratio of high-elevation satellites.
 */
public class GpsSateStat {
    private long time;
    private int sateCount;
    private float snr;
    private float highElevationRatio;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSateCount() {
        return sateCount;
    }

    public void setSateCount(int sateCount) {
        this.sateCount = sateCount;
    }

    public float getSnr() {
        return snr;
    }

    public void setSnr(float snr) {
        this.snr = snr;
    }

    public float getHighElevationRatio() {
        return highElevationRatio;
    }

    public void setHighElevationRatio(double highElevationRatio) {
        this.highElevationRatio = (float) highElevationRatio;
    }

    @Override
    public String toString() {
        return "GpsSateStat{time=" + time + ", sateCount=" + sateCount + ", snr=" + snr
                + ", highElevationRatio=" + highElevationRatio + "}";
    }
}
