package com.jd.location;

/** One barometer reading (hPa) and the time (ms) it was taken. */
public class PressureData {
    private long time;
    private float pressure;

    public PressureData() {
    }

    public PressureData(long time, float pressure) {
        this.time = time;
        this.pressure = pressure;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }
}
