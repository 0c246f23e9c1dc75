package com.jd.location.imu;

/**
 * Step detector on the modulus of the acceleration (gravity included): a step is a wave peak
 * followed by a valley with enough height, at least MIN_STEP_INTERVAL apart. Each step is
 * reported to the step callback with its peak and valley. Also keeps the last device
 * orientation (degrees: azimuth, pitch, roll) for the heading of a step.
 */
public class StepSensorAccelerationSystem {
    /** Lowest peak (m/s^2) that can start a step; gravity alone is about 9.8. */
    private static final float MIN_PEAK = 10.5f;
    /** Least peak-to-valley height (m/s^2) of a step. */
    private static final float MIN_WAVE = 1.5f;
    /** Least time (ms) between two steps. */
    private static final long MIN_STEP_INTERVAL = 250;

    private static volatile StepSensorAccelerationSystem sInstance;

    private StepSensorBase.StepCallback mStepCallback;
    private float[] mOrientation = new float[3];
    private int mStepCount = 0;

    private float mLastValue = 0f;
    private boolean mRising = false;
    private boolean mHasLast = false;
    private float mPeakOfWave = 0f;
    private float mValleyOfWave = 0f;
    private float mCandidatePeak = 0f;
    private long mLastStepTime = 0;
    private long mTimeOfNow = 0;

    public static StepSensorAccelerationSystem getInstance() {
        if (sInstance == null) {
            synchronized (StepSensorAccelerationSystem.class) {
                if (sInstance == null) {
                    sInstance = new StepSensorAccelerationSystem();
                }
            }
        }
        return sInstance;
    }

    public void setStepCallback(StepSensorBase.StepCallback callback) {
        mStepCallback = callback;
    }

    /**
     * Feeds one acceleration modulus. Returns true when it completes a step (a peak seen before,
     * and this value starts the rise after the valley).
     */
    public synchronized boolean detectorNewStep(float value) {
        mTimeOfNow = System.currentTimeMillis();
        if (!mHasLast) {
            mHasLast = true;
            mLastValue = value;
            return false;
        }
        boolean step = false;
        if (value < mLastValue) {
            if (mRising && mLastValue >= MIN_PEAK) {
                // the last value was a peak
                mCandidatePeak = mLastValue;
            }
            mRising = false;
        } else if (value > mLastValue) {
            if (!mRising && mCandidatePeak > 0) {
                // the last value was a valley after a peak
                float valley = mLastValue;
                if (mCandidatePeak - valley >= MIN_WAVE && mTimeOfNow - mLastStepTime >= MIN_STEP_INTERVAL) {
                    mPeakOfWave = mCandidatePeak;
                    mValleyOfWave = valley;
                    mLastStepTime = mTimeOfNow;
                    mStepCount++;
                    StepSensorBase.CURRENT_SETP = mStepCount;
                    step = true;
                }
                mCandidatePeak = 0f;
            }
            mRising = true;
        }
        mLastValue = value;
        if (step && mStepCallback != null) {
            mStepCallback.onStep(mStepCount, mPeakOfWave, mValleyOfWave);
        }
        return step;
    }

    public float getPeakOfWave() {
        return mPeakOfWave;
    }

    public float getValleyOfWave() {
        return mValleyOfWave;
    }

    /** Time (ms) of the last value fed to {@link #detectorNewStep(float)}. */
    public long getTimeOfNow() {
        return mTimeOfNow;
    }

    public float[] getOrientation() {
        return mOrientation;
    }

    public void setOrientation(float[] orientation) {
        if (orientation != null) {
            mOrientation = orientation.clone();
        }
    }

    public int getStepCount() {
        return mStepCount;
    }
}
