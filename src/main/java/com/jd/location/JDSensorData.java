package com.jd.location;

/** Sensor samples of the location SDK. */
public class JDSensorData {

    /** One IMU sample: magnetometer, gravity/accelerometer and gyroscope, three axes each. */
    public class IMU {
        private double[] mag = new double[3];
        private double[] gra = new double[3];
        private double[] gyr = new double[3];

        public double[] getMag() {
            return mag;
        }

        public void setMag(double[] mag) {
            this.mag = mag;
        }

        public double[] getGra() {
            return gra;
        }

        public void setGra(double[] gra) {
            this.gra = gra;
        }

        public double[] getGyr() {
            return gyr;
        }

        public void setGyr(double[] gyr) {
            this.gyr = gyr;
        }
    }
}
