/*
 * Strapdown inertial navigation math on double arrays, with quaternions stored scalar first.
 * InitStrapDown derives roll, pitch and a tilt-compensated heading in radians from accelerometer
 * and magnetometer vectors, a form QuaternionFromEulerAngle accepts. MadgwickAHRS advances a
 * quaternion by one gyroscope step, corrected by a gradient-descent step toward the measured
 * gravity and magnetic directions. AttitudeUpdate turns a quaternion into a direction cosine
 * matrix, the first argument SpeedUpdate takes to integrate velocity and latitude, longitude and
 * altitude. The instance fields TIME_SPAN and BETA set the step length and correction weight for
 * every update, and setTIME_SPAN changes both together.
 */
package com.jd.location.imu;

import com.jd.location.LocUtils;

/**
 * 捷联惯性导航算法
 * 核心算法
 * <p>
 * 其中姿态更新采用的是Madgwick的梯度下降法
 * Beta:决定权重,陀螺仪越好,磁力计越差beta越低,反之越高
 */

public class InsStrapDownIMU {
    /*梯度下降系数,越接近1,地磁影响越大,陀螺仪影响越小*/
    public double BETA = 0.09;
    //更新时间间隔,单位:S,可依据Sensor采样频率进行调整
    public double TIME_SPAN = 0.02;

    /**
     * Earth rotation rate in radians per second, split by latitude in SpeedUpdate.
     */
    public static final double EARTH_ANGULAR_VELOCITY = 7.292E-5;
    public static final double EARTH_ECCENTRICITY = 0.0818;
    public static final double EARTH_OBLATENESS = 0.0033528131778969143;
    /**
     * G, A and B form SpeedUpdate's gravity model; at latitude 0 it gives exactly G.
     */
    public static final double G = 9.780318;
    public static final double A = 0.0053024;
    public static final double B = 5.9E-6;
    /**
     * Metres; SpeedUpdate scales both curvature radii by it.
     */
    public static final double EARTH_LONE_AXIS = 6378137.000000;
    public static final double EARTH_MINER_AXIS = 6356752.3142;
    /**
     * In radians, since InitStrapDown subtracts it from an atan2 result.
     */
    public static final double COMPENSATION_ANGLE = 0.14486232791552936;
    public static final double DEG2RAD = Math.PI / 180;
    public static final double RAD2DEG = 180 / Math.PI;
    private static final String TAG = "StrapDownIMU";

    /**
     * 姿态更新
     *
     * @param curQua 当前四元数
     * @return 更新后的方向余弦矩阵 方向余弦矩阵
     */
    public double[][] AttitudeUpdate(double[] curQua) {
        //姿态更新更新,输出姿态方向余弦矩阵
        double[][] attMat = new double[3][3];
        //计算方向余弦矩阵
        attMat[0][0] = 1 - 2 * (curQua[3] * curQua[3] + curQua[2] * curQua[2]);
        // Rotation matrix for a unit quaternion [w, x, y, z]; a quaternion that has drifted from
        // unit length skews it. [1, 0, 0, 0] gives the identity.
        attMat[0][1] = 2 * (curQua[1] * curQua[2] + curQua[0] * curQua[3]);
        attMat[0][2] = 2 * (curQua[1] * curQua[3] - curQua[0] * curQua[2]);
        attMat[1][0] = 2 * (curQua[1] * curQua[2] - curQua[0] * curQua[3]);
        attMat[1][1] = 1 - 2 * (curQua[3] * curQua[3] + curQua[1] * curQua[1]);
        attMat[1][2] = 2 * (curQua[2] * curQua[3] + curQua[0] * curQua[1]);
        attMat[2][0] = 2 * (curQua[1] * curQua[3] + curQua[0] * curQua[2]);
        attMat[2][1] = 2 * (curQua[2] * curQua[3] - curQua[0] * curQua[1]);
        attMat[2][2] = 1 - 2 * (curQua[1] * curQua[1] + curQua[2] * curQua[2]);

        //提取角度
        //角度顺序 x=roll y=pitch z=yaw
        double[] att = new double[]{0, 0, 0};
        // Roll, pitch and yaw in degrees, with a negative yaw shifted by 360 into [0, 360).
        att[0] = Math.atan2(attMat[1][2], attMat[2][2]) * RAD2DEG;
        att[1] = Math.asin(-attMat[0][2]) * RAD2DEG;
        att[2] = Math.atan2(attMat[0][1], attMat[0][0]) * RAD2DEG;
        if (att[2] < 0) {
            att[2] += 360;
        }
        LocUtils.logd(TAG, "att:" + attMat[1][2] + "," + attMat[2][2] + "," + attMat[0][2]);
        return attMat;
    }

    /**
     * 捷联惯导算法,初始化角度
     *
     * @param newImuAcc 加速度计向量
     * @param newImuMag 地磁计向量
     * @return 初始姿态角[横滚角, 俯仰角, 航向角]
     */
    public double[] InitStrapDown(double[] newImuAcc, double[] newImuMag) {
        double[] imuAtt = new double[3];
        double xAcc = newImuAcc[0];
        double yAcc = newImuAcc[1];
        double zAcc = newImuAcc[2];
        // Pitch comes from the x share of gravity and roll from the y and z parts; lying flat with
        // acceleration [0, 0, -9.8] gives roll and pitch 0. An all-zero vector makes accNorm 0 and
        // pitch NaN.
        double accNorm = Math.sqrt(Math.pow(xAcc, 2) + Math.pow(yAcc, 2) + Math.pow(zAcc, 2));
        imuAtt[1] = Math.asin(xAcc / accNorm);  //俯仰角
        imuAtt[0] = Math.atan2(-yAcc, -zAcc);    //横滚角

        // 计算倾斜磁场强度
        double roll = Math.cos(imuAtt[0]);
        double gamma = Math.sin(imuAtt[0]);
        double beta = Math.cos(imuAtt[1]);
        double alpha = Math.sin(imuAtt[1]);
        double xMag = newImuMag[0];
        double yMag = newImuMag[1];
        double zMag = newImuMag[2];
        // Here roll and gamma hold the cosine and sine of roll, and beta and alpha those of pitch.
        // yh and xh are the field rotated into the horizontal plane, so heading does not follow
        // tilt.
        double yh = yMag * roll - zMag * gamma;
        double xh = xMag * beta + yMag * alpha * gamma + zMag * alpha * roll;
        // COMPENSATION_ANGLE is subtracted from the resulting heading angle.
        double theta = Math.atan2(-yh, xh) - COMPENSATION_ANGLE;
        // Heading is not wrapped, so it can fall below -π after the subtraction.
        imuAtt[2] = theta;
        return imuAtt;
    }

    /**
     * 姿态核心算法
     * 梯度下降法
     *
     * @param newImuAcc 加速度计向量
     * @param newImuRot 陀螺仪向量
     * @param newImuMag 地磁计向量
     * @param curQua    当前四元数
     */

    public double[] MadgwickAHRS(double[] newImuAcc, double[] newImuRot, double[] newImuMag, double[] curQua) {
        double[] nextQuaErr = {0, 0, 0, 0};
        // A vector of length 0 returns an all-zero quaternion rather than curQua, and curQua is
        // left unchanged.
        if (com.jd.location.ilocation.Matrix.norm(newImuAcc) == 0 || com.jd.location.ilocation.Matrix.norm(newImuMag) == 0)
        // 加速度或地磁为零向量时无法更新
        {
            LocUtils.logd(TAG, "no imuGra info!");
            return nextQuaErr;
        }
        // Normalise accelerometer and magnetometer measurement
        newImuAcc = com.jd.location.ilocation.Matrix.MatrixUnify(newImuAcc);
        newImuMag = com.jd.location.ilocation.Matrix.MatrixUnify(newImuMag);

        //当前四元数共轭矩阵
        double[] curQuaConj = QuaternionConJ(curQua);
        // Reference direction of Earth's magnetic field
        // 参考方向由当前地磁计读数旋转到地理坐标系得出
        double[] h = QuaternionProd(curQua, QuaternionProd(new double[]{0, newImuMag[0], newImuMag[1], newImuMag[2]}, curQuaConj));
        // Keeps h's horizontal magnitude on the first axis and its vertical part on the third, so
        // the measurement supplies the field's dip and strength but not its horizontal direction.
        double[] imuMagRef = {0, Math.sqrt(h[1] * h[1] + h[2] * h[2]), 0, h[3]};

        // Gradient decent algorithm corrective step
        double[][] F = new double[6][1];
        double[][] J_g = new double[6][4];
        // F holds the gravity direction predicted by curQua minus the measured one in rows 0 to 2,
        // and the same for the magnetic reference in rows 3 to 5; it is zero when the quaternion
        // fits both.
        F[0][0] = -2 * (curQua[1] * curQua[3] - curQua[0] * curQua[2]) - newImuAcc[0];
        F[1][0] = -2 * (curQua[0] * curQua[1] + curQua[2] * curQua[3]) - newImuAcc[1];
        F[2][0] = -2 * (0.5 - curQua[1] * curQua[1] - curQua[2] * curQua[2]) - newImuAcc[2];
        F[3][0] = 2 * imuMagRef[1] * (0.5 - curQua[2] * curQua[2] - curQua[3] * curQua[3])
                + 2 * imuMagRef[3] * (curQua[1] * curQua[3] - curQua[0] * curQua[2])
                - newImuMag[0];
        F[4][0] = 2 * imuMagRef[1] * (curQua[1] * curQua[2] - curQua[0] * curQua[3])
                + 2 * imuMagRef[3] * (curQua[0] * curQua[1] + curQua[2] * curQua[3])
                - newImuMag[1];
        F[5][0] = 2 * imuMagRef[1] * (curQua[0] * curQua[2] + curQua[1] * curQua[3])
                + 2 * imuMagRef[3] * (0.5 - curQua[1] * curQua[1] - curQua[2] * curQua[2])
                - newImuMag[2];

        // J_g is the 6×4 Jacobian of F with respect to the four quaternion components.
        J_g[0][0] = 2 * curQua[2];
        J_g[0][1] = -2 * curQua[3];
        J_g[0][2] = 2 * curQua[0];
        J_g[0][3] = -2 * curQua[1];

        J_g[1][0] = -2 * curQua[1];
        J_g[1][1] = -2 * curQua[0];
        J_g[1][2] = -2 * curQua[3];
        J_g[1][3] = -2 * curQua[2];

        J_g[2][0] = 0;
        J_g[2][1] = 4 * curQua[1];
        J_g[2][2] = 4 * curQua[2];
        J_g[2][3] = 0;

        J_g[3][0] = -2 * imuMagRef[3] * curQua[2];
        J_g[3][1] = 2 * imuMagRef[3] * curQua[3];
        J_g[3][2] = -4 * imuMagRef[1] * curQua[2] - 2 * imuMagRef[3] * curQua[0];
        J_g[3][3] = -4 * imuMagRef[1] * curQua[3] + 2 * imuMagRef[3] * curQua[1];

        J_g[4][0] = -2 * imuMagRef[1] * curQua[3] + 2 * imuMagRef[3] * curQua[1];
        J_g[4][1] = 2 * imuMagRef[1] * curQua[2] + 2 * imuMagRef[3] * curQua[0];
        J_g[4][2] = 2 * imuMagRef[1] * curQua[1] + 2 * imuMagRef[3] * curQua[3];
        J_g[4][3] = -2 * imuMagRef[1] * curQua[0] + 2 * imuMagRef[3] * curQua[2];

        J_g[5][0] = 2 * imuMagRef[1] * curQua[2];
        J_g[5][1] = 2 * imuMagRef[1] * curQua[3] - 4 * imuMagRef[3] * curQua[1];
        J_g[5][2] = 2 * imuMagRef[1] * curQua[0] - 4 * imuMagRef[3] * curQua[2];
        J_g[5][3] = 2 * imuMagRef[1] * curQua[1];

        double[][] J_g_T = com.jd.location.ilocation.Matrix.MatrixTranspose(J_g);

        // J_gᵀF is the gradient. Dividing by its norm makes the step length exactly BETA whatever
        // the error size, and a zero gradient gives NaN.
        double[][] step = com.jd.location.ilocation.Matrix.MatrixMultiply(J_g_T, F);
        double norm = Math.sqrt(Math.pow(step[0][0], 2) + Math.pow(step[1][0], 2) + Math.pow(step[2][0], 2) + Math.pow(step[3][0], 2));

        step[0][0] /= norm;
        step[1][0] /= norm;
        step[2][0] /= norm;
        step[3][0] /= norm;
        step[0][0] *= BETA;
        step[1][0] *= BETA;
        step[2][0] *= BETA;
        step[3][0] *= BETA;
        // Compute rate of change of quaternion
        // 根据陀螺仪读出的角速度计算四元数的变化率
        double[] qDot = QuaternionProd(curQua, new double[]{0, newImuRot[0], newImuRot[1], newImuRot[2]});

        // Subtracting the step pulls the gyroscope rate ½ q ⊗ [0, ω] toward the orientation that
        // fits gravity and the field.
        for (int i = 0; i < 4; i++)
            qDot[i] = 0.5d * qDot[i] - step[i][0];
        // Integrate estimated quaternion rate
        curQua[0] += qDot[0] * getTIME_SPAN();
        curQua[1] += qDot[1] * getTIME_SPAN();
        curQua[2] += qDot[2] * getTIME_SPAN();
        curQua[3] += qDot[3] * getTIME_SPAN();

        // Normalize quaternion
        return com.jd.location.ilocation.Matrix.MatrixUnify(curQua);
    }

    /**
     * 计算四元数共轭矩阵
     *
     * @param curQua 当前四元数
     * @return 四元数共轭矩阵
     */
    public double[] QuaternionConJ(double[] curQua) {
        // Negates the vector part; for a unit quaternion this is its inverse.
        double[] TempQua = {curQua[0], -curQua[1], -curQua[2], -curQua[3]};
        return TempQua;
    }

    /**
     * 四元数乘积
     */
    public double[] QuaternionProd(double[] curQua, double[] newQua) {
        double[] TempQua = new double[4];
        // Hamilton product, scalar first; order matters, so q ⊗ v ⊗ q* differs from q* ⊗ v ⊗ q.
        TempQua[0] = curQua[0] * newQua[0] - curQua[1] * newQua[1] - curQua[2] * newQua[2] - curQua[3] * newQua[3];
        TempQua[1] = curQua[0] * newQua[1] + curQua[1] * newQua[0] + curQua[2] * newQua[3] - curQua[3] * newQua[2];
        TempQua[2] = curQua[0] * newQua[2] - curQua[1] * newQua[3] + curQua[2] * newQua[0] + curQua[3] * newQua[1];
        TempQua[3] = curQua[0] * newQua[3] + curQua[1] * newQua[2] - curQua[2] * newQua[1] + curQua[3] * newQua[0];
        return TempQua;
    }


    /**
     * 通过欧拉角计算旋转四元数
     *
     * @param newAtt 欧拉角
     * @return 旋转四元数
     */
    public double[] QuaternionFromEulerAngle(double[] newAtt) {
        double[] Qua = new double[4];
        double rollAgl = newAtt[0], pitchAgl = newAtt[1], yawAgl = newAtt[2];
        // Angles are in radians and halved; the products compose yaw, pitch and roll, and all zero
        // gives [1, 0, 0, 0].
        double cosRoll = Math.cos(rollAgl * 0.5d);
        double sinRoll = Math.sin(rollAgl * 0.5d);
        double cosPitch = Math.cos(pitchAgl * 0.5d);
        double sinPitch = Math.sin(pitchAgl * 0.5d);
        double cosYaw = Math.cos(yawAgl * 0.5d);
        double sinYaw = Math.sin(yawAgl * 0.5d);
        Qua[0] = cosRoll * cosPitch * cosYaw + sinRoll * sinPitch * sinYaw;
        Qua[1] = sinRoll * cosPitch * cosYaw - cosRoll * sinPitch * sinYaw;
        Qua[2] = cosRoll * cosYaw * sinPitch + cosPitch * sinRoll * sinYaw;
        Qua[3] = cosRoll * cosPitch * sinYaw - cosYaw * sinPitch * sinRoll;
        return Qua;
    }

    /**
     * 速度与位置更新
     *
     * @param cbn         方向余弦矩阵
     * @param lst_pv      上一时刻位置
     * @param lb          上一时刻速度
     * @param newImuAcc_A 加速度计向量
     * @return [速度(3), 位置(3)]
     */
    public double[] SpeedUpdate(double cbn[][], double[] lst_pv, double[] lb, double[] newImuAcc_A) {
        // lst_pv is [latitude in radians, longitude in radians, altitude] and lb is the previous
        // velocity; the result is the new velocity followed by the new latitude, longitude and
        // altitude.
        double[] lpv = new double[6];
        double[][] A = com.jd.location.ilocation.Matrix.ex(newImuAcc_A);
        double[][] B = com.jd.location.ilocation.Matrix.ex(lb);
        double[][] BLL = new double[3][3];

        //计算卯酉圈与子午圈半径
        double Rm = (Math.sin(lst_pv[0]) * 0.010058439533690743 * Math.sin(lst_pv[0]) + 0.9932943736442061) * EARTH_LONE_AXIS;
        double Rn = (Math.sin(lst_pv[0]) * EARTH_OBLATENESS * Math.sin(lst_pv[0]) + 1.0) * EARTH_LONE_AXIS;
        double r0 = Math.sqrt(Rm * Rn);

        //地球角速度东向分量沿北向,天向的分量
        double[] weN = {EARTH_ANGULAR_VELOCITY * Math.cos(lst_pv[0]), 0, -EARTH_ANGULAR_VELOCITY * Math.sin(lst_pv[0])};
        //载体绕东北天系的角速度分量
        double[] wlN = {(lb[1]) / (Rn + lst_pv[2]),
                -(lb[0]) / (Rm + lst_pv[2]),
                -(lb[1]) * Math.tan(lst_pv[0]) / (Rn + lst_pv[2])};

        //对重力加速度各分量进行计算
        double g = G * (1 + InsStrapDownIMU.A * Math.sin(lst_pv[0]) * Math.sin(lst_pv[0])
                - InsStrapDownIMU.B * Math.sin(2 * lst_pv[0]) * Math.sin(2 * lst_pv[0]));
        // Transposing cbn before multiplying with A, built from the accelerometer vector, gives
        // c_pv, which is added to tmp below.
        double[][] Cbl = com.jd.location.ilocation.Matrix.MatrixTranspose(cbn);
        double[][] c_pv = com.jd.location.ilocation.Matrix.MatrixMultiply(Cbl, A);

        BLL[0][0] = 0;
        BLL[1][1] = 0;
        BLL[2][2] = 0;
        // BLL is the negated cross-product matrix of w = 2·weN + wlN, so BLL times a vector v
        // equals -(w × v).
        BLL[0][1] = 2 * weN[2] + wlN[2];
        BLL[0][2] = -(2 * weN[1] + wlN[1]);
        BLL[1][2] = 2 * weN[0] + wlN[0];
        BLL[1][0] = -(2 * weN[2] + wlN[2]);
        BLL[2][0] = 2 * weN[1] + wlN[1];
        BLL[2][1] = -(2 * weN[0] + wlN[0]);
        double[][] tmp = com.jd.location.ilocation.Matrix.MatrixMultiply(BLL, B);
        double[][] vel = com.jd.location.ilocation.Matrix.MatrixAdd(c_pv, tmp);
        // Gravity enters only the third component, and altitude is later reduced by that
        // component, so a positive third velocity lowers altitude.
        vel[2][0] += g;
        //速度矩阵由vx,vy,vz变为vE,vN,vU
        double t_pv[] = new double[3];
        // Euler step: a rate of 1 over a TIME_SPAN of 0.02 changes a velocity component by 0.02.
        t_pv[0] = lb[0] + vel[0][0] * getTIME_SPAN();
        t_pv[1] = lb[1] + vel[1][0] * getTIME_SPAN();
        t_pv[2] = lb[2] + vel[2][0] * getTIME_SPAN();
        // Position uses the mean of old and new velocity. Latitude takes component 0 over Rm plus
        // altitude, and longitude takes component 1 over cos(latitude)·(Rn plus altitude). At 0.02
        // s, velocities 1 and 3 move 0.04 m along that axis.
        double Lati_p = lst_pv[0] + (lb[0] + t_pv[0]) * 0.5d / (Rm + lst_pv[2]) * getTIME_SPAN();
        double Longi_p = lst_pv[1] + (lb[1] + t_pv[1]) * 0.5d / (Math.cos(lst_pv[0]) * (Rn + lst_pv[2])) * getTIME_SPAN();
        double Alti_p = lst_pv[2] - getTIME_SPAN() * t_pv[2];
        lpv[0] = t_pv[0];
        lpv[1] = t_pv[1];
        lpv[2] = t_pv[2];
        lpv[3] = Lati_p;
        lpv[4] = Longi_p;
        lpv[5] = Alti_p;

        return lpv;

    }

    public double getTIME_SPAN() {
        return TIME_SPAN;
    }

    public void setTIME_SPAN(double tIME_SPAN) {
        TIME_SPAN = tIME_SPAN;
        // BETA follows the step as TIME_SPAN·1000, so 0.02 s gives 20; the default of 0.09 holds
        // only until this is called.
        BETA = TIME_SPAN * 1000;
    }


}
