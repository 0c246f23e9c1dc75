package com.jd.location.ilocation;

/**
 * Kalman filter of one coordinate with a constant-velocity model: state (position, velocity),
 * process noise from an acceleration standard deviation. Noises and the accuracy are standard
 * deviations in the coordinate's own unit.
 */
public class Tracker1D {
    private final double mTimeStep;
    private final double[][] mQ;
    private double mPosition;
    private double mVelocity;
    private final double[][] mP = new double[2][2];

    /**
     * @param timeStep     time between two predict steps
     * @param processNoise standard deviation of the unmodelled acceleration
     */
    public Tracker1D(double timeStep, double processNoise) {
        mTimeStep = timeStep;
        double dt2 = timeStep * timeStep;
        double g0 = dt2 / 2d;
        double g1 = timeStep;
        double var = processNoise * processNoise;
        mQ = new double[][]{{g0 * g0 * var, g0 * g1 * var}, {g1 * g0 * var, g1 * g1 * var}};
    }

    public void setState(double position, double velocity, double noise) {
        mPosition = position;
        mVelocity = velocity;
        double var = noise * noise;
        mP[0][0] = var;
        mP[0][1] = 0;
        mP[1][0] = 0;
        mP[1][1] = var;
    }

    /** Advances the state by one time step under the given acceleration. */
    public void predict(double acceleration) {
        double dt = mTimeStep;
        mPosition = mPosition + mVelocity * dt + acceleration * dt * dt / 2d;
        mVelocity = mVelocity + acceleration * dt;
        // P = F P F^T + Q with F = [[1, dt], [0, 1]]
        double p00 = mP[0][0] + dt * (mP[1][0] + mP[0][1]) + dt * dt * mP[1][1];
        double p01 = mP[0][1] + dt * mP[1][1];
        double p10 = mP[1][0] + dt * mP[1][1];
        double p11 = mP[1][1];
        mP[0][0] = p00 + mQ[0][0];
        mP[0][1] = p01 + mQ[0][1];
        mP[1][0] = p10 + mQ[1][0];
        mP[1][1] = p11 + mQ[1][1];
    }

    /** Corrects the state by a measured position with the given noise. */
    public void update(double position, double noise) {
        double s = mP[0][0] + noise * noise;
        if (s == 0) {
            mPosition = position;
            return;
        }
        double k0 = mP[0][0] / s;
        double k1 = mP[1][0] / s;
        double y = position - mPosition;
        mPosition += k0 * y;
        mVelocity += k1 * y;
        double p00 = (1 - k0) * mP[0][0];
        double p01 = (1 - k0) * mP[0][1];
        double p10 = mP[1][0] - k1 * mP[0][0];
        double p11 = mP[1][1] - k1 * mP[0][1];
        mP[0][0] = p00;
        mP[0][1] = p01;
        mP[1][0] = p10;
        mP[1][1] = p11;
    }

    public double getPosition() {
        return mPosition;
    }

    public double getVelocity() {
        return mVelocity;
    }

    /** Standard deviation of the position estimate. */
    public double getAccuracy() {
        return Math.sqrt(Math.max(mP[0][0], 0d));
    }
}
