/*
 * Holds a four-element state (longitude, latitude, east velocity, north velocity) and blends it
 * with measurements using a Kalman predict and correct cycle. initState seeds the state, and
 * setState writes the time step into the transition matrix. Each updateState call first runs
 * predictState to move the position by velocity times step. It then propagates the covariance,
 * combines the prediction with the measured vector, and keeps the gain's two position diagonal
 * entries for getKX and getKY.
 */
package com.jd.location.imu;

import com.jd.location.ilocation.Matrix;

public class KalmanFilter {

    /**
     * Filtered state, overwritten by initState and by every updateState. The velocities are scaled
     * by the step and passed as the distance argument to Gps.getNewLocation.
     */
    private double mKalmanX;
    private double mKalmanY;
    private double mKalamnVEast;
    private double mKanlanVNorth;
    /**
     * mP is replaced, not edited in place, by each updateState, so the uncertainty carries from
     * one call to the next.
     */
    private double mP[][] = new double[4][4];
    private double mQ[][] = new double[4][4];
    private double mR[][] =  new double[4][4];
    /**
     * mA starts as identity plus 1 at [0][2] and [1][3], and setState overwrites only those two
     * entries. mH is identity, so each state element is compared directly with the matching
     * measurement. mI is the identity used for I - KH.
     */
    private double[][] mA;
    private double[][] mH;
    private double[][] mI;
    /**
     * Gain terms for longitude and latitude from the latest updateState. They stay 0 until
     * updateState has run once.
     */
    public double mKY;
    public double mKX;

    /**
     * Position starts with small variance (1e-5) and velocity with larger variance (0.1). The
     * process noise is zero on position. The state itself stays zero until initState is called.
     */
    public KalmanFilter(double startLongitude, double startLatitude, double azimuth) {
        // P协方差矩阵
        mP[0][0] = 0.00001; mP[1][1] = 0.00001; mP[2][2] = 0.1; mP[3][3] = 0.1;
        // Q噪声矩阵
        mQ[0][0] = 0; mQ[1][1] = 0; mQ[2][2] = 0.1; mQ[3][3] = 0.1;
        // R测量矩阵
        mR[0][0] = 0.00001; mR[1][1] = 0.00001; mR[2][2] = 0.1;mR[2][3]=0.0001;mR[3][2]=0.0001; mR[3][3] = 0.1;
        // A矩阵
        mA = new double[4][4];
        // The 1s at [0][2] and [1][3] make A*x add velocity times step to position.
        mA[0][0] = 1; mA[1][1] = 1; mA[2][2] = 1; mA[3][3] = 1;mA[0][2]=1;mA[1][3]=1;
        // H矩阵
        mH = new double[4][4];
        mH[0][0] = 1; mH[1][1] = 1; mH[2][2] = 1; mH[3][3] = 1;

        // I单位矩阵
        mI = new double[4][4];
        mI[0][0] = 1;
        mI[1][1] = 1;
        mI[2][2] = 1;
        mI[3][3] = 1;
    }

    public double getKFX() {return mKalmanX;}

    public double getKFY(){return mKalmanY;}

    public double getKX() {return mKX;}

    public double getKY() {return mKY;}

    public void initState(double longitude, double latitude, double speedVEast, double speedVNorth) {
        mKalmanX = longitude;
        mKalmanY = latitude;
        mKalamnVEast = speedVEast;
        mKanlanVNorth = speedVNorth;
    }

    /**
     * Leaves every field unchanged and returns the predicted state. The east move is computed with
     * bearing argument 90 and the north move with 0, both from the same start point. Only the
     * longitude of the first result and the latitude of the second are kept, so the two axes move
     * independently. Example: with step 1, vEast 2 and vNorth 0, longitude comes from a move of 2
     * at 90 and latitude from a move of 0 at 0. Velocities pass through unchanged.
     */
    public double[] predictState() {
        String str = "mKalmanX:" + mKalmanX + ",mKalmanY:" + mKalmanY + ",mKalamnVEast:" + mKalamnVEast + ",mKanlanVNorth:" + mKanlanVNorth;
        double mKalmanX_Predict = mKalmanX;
        double mKalmanY_Predict = mKalmanY;
        double mKalamnVEast_Predict = mKalamnVEast;
        double mKanlanVNorth_Predict = mKanlanVNorth;

        //更新X的值，x = A*x;
        double distanceX = mA[0][2] * mKalamnVEast_Predict;
        double newLocationX[] = Gps.getNewLocation(mKalmanX_Predict, mKalmanY_Predict, distanceX, 90);

        double distanceU = mA[1][3] * mKanlanVNorth_Predict;
        double newLocationY[] = Gps.getNewLocation(mKalmanX_Predict, mKalmanY_Predict, distanceU, 0);

        mKalmanX_Predict = newLocationX[0];
        mKalmanY_Predict = newLocationY[1];

        double[] xNew = new double[4];
        xNew[0] = mKalmanX_Predict;
        xNew[1] = mKalmanY_Predict;
        xNew[2] = mKalamnVEast_Predict;
        xNew[3] =  mKanlanVNorth_Predict;

        return xNew;
    }

    /**
     * Sets the step used both for the geographic prediction and for the A*P*Aᵀ covariance
     * propagation, so it must be called before updateState for that step to apply.
     */
    public void setState(double t){
        mA[0][2] = t;
        mA[1][3] = t;
    }

    /**
     * One full cycle: P' = A P Aᵀ + Q, K = P' Hᵀ (H P' Hᵀ + R)⁻¹, P = (I - K H) P' and x = x' + K
     * (z - H x'). The predicted state x' comes from predictState's geographic move, while the
     * covariance uses the linear mA.
     */
    public void updateState(double longitude_gps, double latitude_gps, double speedVEast_gps, double speedVNorth_gps) {

        final double[] xNew = predictState();
        final double[][] xNew_Predict = new double[4][1];
        xNew_Predict[0][0] = xNew[0];
        xNew_Predict[1][0] = xNew[1];
        xNew_Predict[2][0] = xNew[2];
        xNew_Predict[3][0] = xNew[3];

        Matrix proMatrix = new Matrix();
        final double[][] z = new double[4][1];
        z[0][0] = longitude_gps;
        z[1][0] = latitude_gps;
        z[2][0] = speedVEast_gps;
        z[3][0] = speedVNorth_gps;

        //AP
        double[][] tMatrix =  proMatrix.MatrixTranspose(mA);//转置A

        //AP = A*P;
        double[][] AP = proMatrix.MatrixMultiply(mA, mP);
        //AP=AP*AT
        AP = proMatrix.MatrixMultiply(AP, tMatrix);
        //AP+Q
        AP = proMatrix.MatrixAdd(AP, mQ);

        double[][] tMatrix2 =  proMatrix.MatrixTranspose(mH);//转置H
        double[][] PHT = proMatrix.MatrixMultiply(AP, tMatrix2);

        //计算K矩阵
        double[][] HP= proMatrix.MatrixMultiply(mH, AP);
        // HP now holds the innovation covariance H P' Hᵀ + R, the matrix that gets inverted.
        HP = proMatrix.MatrixAdd(proMatrix.MatrixMultiply(HP, tMatrix2), mR);

        // MatrixArray.InverseMatrix takes float[][], so the innovation covariance is narrowed to
        // float and the inverse is widened back to double. Entries near 1e-5 keep only float
        // precision.
        float[][] HP_inverse = new float[4][4];

        for (int iii = 0; iii < HP.length; iii++) {
            for (int jjj = 0; jjj < HP[iii].length; jjj++) {
                HP_inverse[iii][jjj] = (float)HP[iii][jjj];
            }
        }
        HP_inverse = MatrixArray.InverseMatrix(HP_inverse);
        double[][] innnerInverseTemp = new double[4][4];
        for (int iii = 0; iii < HP_inverse.length; iii++) {
            for (int jjj = 0; jjj < HP_inverse[iii].length; jjj++) {
                innnerInverseTemp[iii][jjj] = HP_inverse[iii][jjj];
            }
        }

        double[][] K = proMatrix.MatrixMultiply(PHT, innnerInverseTemp);

        //P
        //calculate P
        double[][] KH = proMatrix.MatrixMultiply(K, mH);
        KH = proMatrix.Matrixsubtraction(mI, KH);
        // AP still holds the predicted covariance P' at this point, so the new mP comes from P',
        // not from the previous mP.
        mP = proMatrix.MatrixMultiply(KH, AP);

        // X = xNew_Predict + K*(Z-HX);
        double[][] Kres = proMatrix.MatrixMultiply(mH, xNew_Predict);
        Kres = proMatrix.Matrixsubtraction(z, Kres);
        Kres = proMatrix.MatrixMultiply(K, Kres);
        Kres = proMatrix.MatrixAdd(xNew_Predict,Kres);

        //卡尔曼增益
        mKX = K[0][0];
        mKY = K[1][1];

        //获取卡曼滤波之后的位置
        mKalmanX = Kres[0][0];
        mKalmanY = Kres[1][0];
        mKalamnVEast = Kres[2][0];
        mKanlanVNorth = Kres[3][0];
    }
}
