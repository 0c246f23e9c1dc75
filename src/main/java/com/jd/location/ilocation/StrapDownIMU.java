/*
 * Holds the attitude and navigation arithmetic for a strapdown inertial unit, with quaternions
 * stored scalar first as [q0, q1, q2, q3]. InitStrapDown turns one accelerometer and magnetometer
 * sample into [roll, pitch, yaw] in radians, and QuaternionFromEulerAngle turns that triple into a
 * starting quaternion. MadgwickAHRS then advances the quaternion by one TIME_SPAN step per call
 * from gyro, accelerometer and magnetometer samples. AttitudeUpdate turns a quaternion into a 3x3
 * direction cosine matrix, and SpeedUpdate advances north-east-down velocity and latitude,
 * longitude and height by one TIME_SPAN step. The state shared across calls is TIME_SPAN and BETA,
 * which setTIME_SPAN changes together.
 */
package com.jd.location.ilocation;

import com.jd.location.LocUtils;

public class StrapDownIMU {

    private static final String TAG = "StrapDownIMU";

    /**
     * Fills the matrix from a scalar-first quaternion, so row 0 is (1-2(q2²+q3²), 2(q1q2+q0q3),
     * 2(q1q3-q0q2)). The identity quaternion {1,0,0,0} yields the identity matrix. The formulas
     * assume a unit quaternion; any other input scales and skews the result.
     */
    public double[][] AttitudeUpdate(double[] quaternion) {
        double[][] dirCos = new double[3][3];
        double rollSum  = 0;
        double pitchSum = 0;
        double yawSum   = 0;

        dirCos[0][0] = 1 - 2 * (quaternion[2] * quaternion[2] + quaternion[3] * quaternion[3]);
        dirCos[0][1] = 2 * (quaternion[1] * quaternion[2] + quaternion[0] * quaternion[3]);
        dirCos[0][2] = 2 * (quaternion[1] * quaternion[3] - quaternion[0] * quaternion[2]);

        dirCos[1][0] = 2 * (quaternion[1] * quaternion[2] - quaternion[0] * quaternion[3]);
        dirCos[1][1] = 1 - 2 * (quaternion[1] * quaternion[1] + quaternion[3] * quaternion[3]);
        dirCos[1][2] = 2 * (quaternion[0] * quaternion[1] + quaternion[2] * quaternion[3]);

        dirCos[2][0] = 2 * (quaternion[0] * quaternion[2] + quaternion[1] * quaternion[3]);
        dirCos[2][1] = 2 * (quaternion[2] * quaternion[3] - quaternion[0] * quaternion[1]);
        dirCos[2][2] = 1 - 2 * (quaternion[1] * quaternion[1] + quaternion[2] * quaternion[2]);
        rollSum  = Math.atan2(dirCos[1][2], dirCos[2][2]) * RAD2DEG;
        pitchSum = Math.asin(-dirCos[0][2]) * RAD2DEG;
        yawSum   = Math.atan2(dirCos[0][1], dirCos[0][0]) * RAD2DEG;

        yawSum   = (yawSum < 0) ? (yawSum + 360) : yawSum;
        return dirCos;
    }

    /**
     * Takes roll and pitch from the gravity direction in imuAcc, and yaw from the magnetometer
     * tilted back to level by those angles, all in radians and returned as [roll, pitch, yaw]. A
     * level reading imuAcc = (0, 0, -1) gives roll atan2(0, 1) = 0 and pitch asin(0) = 0, so a
     * level device is expected to read negative z. An all-zero imuAcc makes deno zero and the
     * angles NaN.
     */
    public double[] InitStrapDown(double[] imuAcc, double magXYZ[])  {
        double initPitch = 0;
        double initRoll  = 0;
        double initYaw   = 0;
        double aBeta     = 0;
        double aTheta    = 0;
        double[] initSet = new double[3];
        double deno = Math.sqrt(Math.pow(imuAcc[0],2) + Math.pow(imuAcc[1],2) + Math.pow(imuAcc[2],2));
        initPitch = Math.asin(imuAcc[0]/deno);
        initRoll  = Math.atan2(-imuAcc[1], -imuAcc[2]);
        aBeta     = Math.cos(initRoll);
        aTheta    = Math.sin(initRoll);
        double aAlpha  = Math.cos(initPitch);
        double aEpsilon= Math.sin(initPitch);
        // COMPENSATION_ANGLE is subtracted from the final angle returned by atan2.
        initYaw = Math.atan2(-magXYZ[1]*aBeta+ magXYZ[2]*aTheta, magXYZ[0]*aAlpha + magXYZ[1]*aEpsilon*aTheta+ magXYZ[2]*aEpsilon*aBeta) - COMPENSATION_ANGLE;
        initSet[0] = initRoll;
        initSet[1] = initPitch;
        initSet[2] = initYaw;
        return initSet;
    }



    /**
     * Expects [roll, pitch, yaw] in radians, the order InitStrapDown returns, and builds the
     * scalar-first quaternion from half-angle sines and cosines. All zeros give {1, 0, 0, 0}, and
     * a roll of pi alone gives {0, 1, 0, 0} up to rounding.
     */
    public double[] QuaternionFromEulerAngle(double[] angle) {
        double[] quaternionOut = new double[4];
        double aCosFi   = Math.cos(angle[0]*0.5);
        double aSinFi   = Math.sin(angle[0]*0.5);
        double aCosTheta   = Math.cos(angle[1]*0.5);
        double aSinTheta   = Math.sin(angle[1]*0.5);
        double aCosPsi  = Math.cos(angle[2]*0.5);
        double aSinPsi  = Math.sin(angle[2]*0.5);
        quaternionOut[0] = aCosFi*aCosTheta*aCosPsi + aSinFi*aSinTheta*aSinPsi;
        quaternionOut[1] = aSinFi*aCosTheta*aCosPsi - aCosFi*aSinTheta*aSinPsi;
        quaternionOut[2] = aCosFi*aCosPsi*aSinTheta + aSinFi*aCosTheta*aSinPsi;
        quaternionOut[3] = aCosFi*aCosTheta*aSinPsi - aCosPsi*aSinTheta*aSinFi;
        return quaternionOut;
    }



    /**
     * In radians; InitStrapDown subtracts it from the magnetometer yaw.
     */
    public static final double COMPENSATION_ANGLE = 0.14486232791552936;

    /**
     * Size of the normalised gradient correction in MadgwickAHRS, which is applied per step scaled
     * by TIME_SPAN. setTIME_SPAN overwrites it with TIME_SPAN * 1000, so setting 0.02 makes it 20.
     */
    public double BETA     = 0.09;

    /**
     * Integration step read through getTIME_SPAN by MadgwickAHRS and SpeedUpdate. Writing this
     * public field directly, unlike calling setTIME_SPAN, leaves BETA unchanged.
     */
    public double TIME_SPAN = 0.02;

    /**
     * Performs one filter step: q is changed in place, and the value returned is
     * Matrix.MatrixUnify applied to that same array. When either accXYZ or magXYZ has zero norm,
     * the call returns {0,0,0,0} and leaves q untouched.
     */
    public double[] MadgwickAHRS(double[] accXYZ, double gyrXYZ[], double magXYZ[], double q[]) {
        double[] qIn = {0, 0, 0, 0};
        if ((Matrix.norm(accXYZ) == 0) || (Matrix.norm(magXYZ) == 0))
        {
            LocUtils.logd(TAG,  "no imuGra info!");
            return qIn;
        }
        double[] unitAccXYZ = Matrix.MatrixUnify(accXYZ);
        double[] unitMagXYZ = Matrix.MatrixUnify(magXYZ);
        double[] qTmpConj = QuaternionConJ(q);
        double[] refDir = {0, 0, 0, 1};
        // Rotates the measured magnetic direction into the earth frame as q ⊗ (0, m) ⊗ q*. mji
        // keeps the vertical part and folds the two horizontal parts into a single x component, so
        // the reference field has no y component.
        refDir  = QuaternionProd(q, QuaternionProd(new double[]{0, unitMagXYZ[0], unitMagXYZ[1], unitMagXYZ[2]}, qTmpConj));
        double[] mji = {0, Math.sqrt(refDir[1] * refDir[1] + refDir[2] * refDir[2]), 0, refDir[3]};

        double[][] F = new double[6][1];
        double[][] J = new double[6][4];
        // Rows 0-2 compare the gravity direction predicted by q with the unit acceleration, and
        // rows 3-5 compare the reference field rotated into the body by q with the unit magnetic
        // vector. At q = {1,0,0,0}, row 2 is -1 - a_z, which is zero for a level reading a =
        // (0,0,-1).
        F[0][0] = -2 * (q[1] * q[3] - q[0] * q[2]) - unitAccXYZ[0];
        F[1][0] = -2 * (q[0] * q[1] + q[2] * q[3]) - unitAccXYZ[1];
        F[2][0] = -2 * (0.5 - q[1] * q[1] - q[2] * q[2]) - unitAccXYZ[2];
        F[3][0] = 2 * mji[1] * (0.5 - q[2] * q[2] - q[3] * q[3]) + 2 * mji[3] * (q[1] * q[3] - q[0] * q[2]) - unitMagXYZ[0];
        F[4][0] = 2 * mji[1] * (q[1] * q[2] - q[0] * q[3]) + 2 * mji[3] * (q[0] * q[1] + q[2] * q[3]) - unitMagXYZ[1];
        F[5][0] = 2 * mji[1] * (q[0] * q[2] + q[1] * q[3]) + 2 * mji[3] * (0.5 - q[1] * q[1] - q[2] * q[2]) - unitMagXYZ[2];

        // Each row holds the partial derivatives of the matching row of F with respect to q0..q3,
        // so J transposed times F is the gradient of half the squared residual.
        J[0][0] = 2 * q[2];
        J[0][1] = -2 * q[3];
        J[0][2] = 2 * q[0];
        J[0][3] = -2 * q[1];
        J[1][0] = -2 * q[1];
        J[1][1] = -2 * q[0];
        J[1][2] = -2 * q[3];
        J[1][3] = -2 * q[2];
        J[2][0] = 0;
        J[2][1] = 4 * q[1];
        J[2][2] = 4 * q[2];
        J[2][3] = 0;
        J[3][0] = -2 * mji[3] * q[2];
        J[3][1] = 2 * mji[3] * q[3];
        J[3][2] = -4 * mji[1] * q[2] - 2 * mji[3] * q[0];
        J[3][3] = -4 * mji[1] * q[3] + 2 * mji[3] * q[1];
        J[4][0] = -2 * mji[1] * q[3] + 2 * mji[3] * q[1];
        J[4][1] = 2 * mji[1] * q[2] + 2 * mji[3] * q[0];
        J[4][2] = 2 * mji[1] * q[1] + 2 * mji[3] * q[3];
        J[4][3] = -2 * mji[1] * q[0] + 2 * mji[3] * q[2];
        J[5][0] = 2 * mji[1] * q[2];
        J[5][1] = 2 * mji[1] * q[3] - 4 * mji[3] * q[1];
        J[5][2] = 2 * mji[1] * q[0] - 4 * mji[3] * q[2];
        J[5][3] = 2 * mji[1] * q[1];

        double[][] gradientF = Matrix.MatrixMultiply(Matrix.MatrixTranspose(J), F);

        // Dividing by this norm makes the correction's size independent of how large the residual
        // is, leaving BETA alone to set it. A zero gradient, for example when q fits both readings
        // exactly, makes gradientSum zero and the entries NaN.
        double gradientSum = Math.sqrt(Math.pow(gradientF[0][0], 2) + Math.pow(gradientF[1][0], 2) + Math.pow(gradientF[2][0], 2) + Math.pow(gradientF[3][0], 2));

        gradientF[0][0] = gradientF[0][0] / gradientSum;
        gradientF[1][0] = gradientF[1][0] / gradientSum;
        gradientF[2][0] = gradientF[2][0] / gradientSum;
        gradientF[3][0] = gradientF[3][0] / gradientSum;

        gradientF[0][0] = gradientF[0][0] * BETA;
        gradientF[1][0] = gradientF[1][0] * BETA;
        gradientF[2][0] = gradientF[2][0] * BETA;
        gradientF[3][0] = gradientF[3][0] * BETA;

        // quaternion rate from the gyro readings, corrected by the gradient step
        double[] quatDotTmp = QuaternionProd(q, new double[] {0, gyrXYZ[0], gyrXYZ[1], gyrXYZ[2]});

        double[] quatDotTmp2 = {0.5 * quatDotTmp[0] - gradientF[0][0], 0.5 * quatDotTmp[1] - gradientF[1][0], 0.5 * quatDotTmp[2] - gradientF[2][0], 0.5 * quatDotTmp[3] - gradientF[3][0]};;
        // Forward Euler step of length TIME_SPAN, written straight into the caller's array; after
        // the step, q is generally no longer unit length.
        q[0] = q[0] + quatDotTmp2[0] * getTIME_SPAN();
        q[1] = q[1] + quatDotTmp2[1] * getTIME_SPAN();
        q[2] = q[2] + quatDotTmp2[2] * getTIME_SPAN();
        q[3] = q[3] + quatDotTmp2[3] * getTIME_SPAN();
        return Matrix.MatrixUnify(q);
    }




    /**
     * Returns a new array with the vector part negated. For a unit quaternion this is its inverse,
     * which MadgwickAHRS uses to undo the rotation.
     */
    public double[] QuaternionConJ(double[] quaternionIn) {
        double[] convRet = new double[4];
        convRet[0] = quaternionIn[0];
        convRet[1] = -quaternionIn[1];
        convRet[2] = -quaternionIn[2];
        convRet[3] = -quaternionIn[3];

        return convRet;
    }

    /**
     * Hamilton product p ⊗ q with the scalar first, returned in a new array. It is not
     * commutative, so argument order decides the rotation direction; for example, (0,1,0,0) ⊗
     * (0,0,1,0) = (0,0,0,1).
     */
    public double[] QuaternionProd(double p[], double q[]) {
        double[] quaProdRet = new double[4];

        quaProdRet[0] = p[0] * q[0] - p[1] * q[1] - p[2] * q[2] - p[3] * q[3];
        quaProdRet[1] = p[0] * q[1] + p[1] * q[0] + p[2] * q[3] - p[3] * q[2];
        quaProdRet[2] = p[0] * q[2] - p[1] * q[3] + p[2] * q[0] + p[3] * q[1];
        quaProdRet[3] = p[0] * q[3] + p[1] * q[2] - p[2] * q[1] + p[3] * q[0];

        return quaProdRet;
    }


    //下面都是一些常量属性
    /// DegToRad
    /// Degree到Radian的换算系数
    ///

    public static final double DEG2RAD                     = Math.PI/180;
    /// RadToDeg
    /// Radian到Degree的换算系数
    ///
    public static final double RAD2DEG                     = 180/Math.PI;
    /// EquatorGravity
    /// 地球赤道部分的重力
    ///
    public static final double G                           = 9.780318;
    /// GravityFormulaK1
    /// 重力加速度公式第一个常数
    ///
    public static final double A                           = 0.0053024;
    /// GravityFormulaK2
    /// 重力加速度公式第二个常数
    ///
    public static final double B                           = 0.0000059;
    /// EarthLoneAxis
    /// 地球长轴
    ///
    public static final double EARTH_LONE_AXIS             = 6378137.0;
    /// EarthObition
    /// 地球扁率
    ///
    public static final double EARTH_OBLATENESS            = 0.0033528131778969143;
    /// EarthMinerAxis
    /// 地球短轴[=地球的长轴*（1-地球的扁率）]
    ///
    public static final double EARTH_MINER_AXIS            = 6356752.3142;
    /// EarthEccentricity
    /// 地球的偏心率
    ///
    public static final double EARTH_ECCENTRICITY          = 0.0818;
    /// EarthAngularVelocity
    /// 地球的自转角速率
    ///
    public static final double EARTH_ANGULAR_VELOCITY = 0.00007292;

    /// SINS的基本计算公式算法
    ///
    public double[] SpeedUpdate(double[][] T_c_SpeedUpdate, double[] last_Pos,double[] last_Vel,double[] body_omega) {
        // Output is [north, east, down velocity, latitude, longitude, height], and the formulas
        // read last_Pos as [latitude, longitude in radians, height] and last_Vel as north, east,
        // down. Velocity is positive down while height grows upward, so the height step subtracts
        // the down velocity.
        double[] velAndPos = new double[6];
        double[][] deltaV;

        double[][] coriantisOmegaBX = new double[3][3];
        double[][] vel_EXPressMatrix = new double[3][3];
        double[][] crossVec_gXMatrix = new double[3][3];

        //b系相对于地心惯系在地理系下的投影
        coriantisOmegaBX = Matrix.ex(body_omega);
        // Only column 0 of the combined matrix built from these is read later.
        vel_EXPressMatrix = Matrix.ex(last_Vel);

        // meridian radius a*(1 - 2f + 3f*sin^2) and prime vertical radius a*(1 + f*sin^2)
        double radiusMeridlYBulge       = (Math.sin(last_Pos[0]) * 0.010058439533690743 * Math.sin(last_Pos[0]) + 0.9932943736442061) * EARTH_LONE_AXIS;
        double radiusVerticalPrimeBulge = (Math.sin(last_Pos[0]) * EARTH_OBLATENESS * Math.sin(last_Pos[0]) + 1.0) * EARTH_LONE_AXIS;  //RN
        Math.sqrt(radiusMeridlYBulge * radiusVerticalPrimeBulge);
        double[] omegaVec         = new double[3];
        double[] accelVec         = new double[3];

        // Earth's rotation rate resolved into north-east-down at the current latitude: Ω cos L
        // along north, nothing along east, and -Ω sin L along down.
        omegaVec[0] = EARTH_ANGULAR_VELOCITY *Math.cos(last_Pos[0]);
        omegaVec[1] = 0;
        omegaVec[2] = -EARTH_ANGULAR_VELOCITY *Math.sin(last_Pos[0]);

        // Rate at which the local frame turns as the vehicle moves over the curved earth. Moving
        // 10 m/s east at the equator at zero height gives 10/6378137 ≈ 1.57e-6 rad/s about north.
        accelVec[0] = last_Vel[1]/(radiusVerticalPrimeBulge +last_Pos[2]);
        accelVec[1] = -last_Vel[0]/(radiusMeridlYBulge +last_Pos[2]);
        accelVec[2] = -last_Vel[1]*Math.tan(last_Pos[0])/(radiusVerticalPrimeBulge +last_Pos[2]);

        // local gravity from latitude
        double cosWaveTheta_NewG = (Math.sin(last_Pos[0]) * A * Math.sin(last_Pos[0]) + 1.0 - Math.sin(last_Pos[0] * 2) * B * Math.sin(last_Pos[0] * 2)) * G;

        // The transpose is used, so a matrix laid out as AttitudeUpdate returns it, with rows that
        // are body axes in the navigation frame, carries body_omega into the navigation frame.
        deltaV = Matrix.MatrixMultiply(Matrix.MatrixTranspose(T_c_SpeedUpdate),coriantisOmegaBX);

        // skew matrix of (2 * earth rate + transport rate)
        crossVec_gXMatrix[0][0] = 0;
        // These entries form the negated cross-product matrix of (2 · earth rate + transport
        // rate), so multiplying by the velocity yields -(w × v), the Coriolis and transport term
        // of the velocity equation.
        crossVec_gXMatrix[0][1] = 2 * omegaVec[2] + accelVec[2];
        crossVec_gXMatrix[0][2] = -(2 * omegaVec[1] + accelVec[1]);
        crossVec_gXMatrix[1][0] = -(2 * omegaVec[2] + accelVec[2]);
        crossVec_gXMatrix[1][1] = 0;
        crossVec_gXMatrix[1][2] = 2 * omegaVec[0] + accelVec[0];
        crossVec_gXMatrix[2][0] = 2 * omegaVec[1] + accelVec[1];
        crossVec_gXMatrix[2][1] = -(2 * omegaVec[0] + accelVec[0]);
        crossVec_gXMatrix[2][2] = 0;

        //corilois force and gravitation
        double[][] crossVecMatrix;
        crossVecMatrix = Matrix.MatrixMultiply(crossVec_gXMatrix, vel_EXPressMatrix);
        crossVecMatrix = Matrix.MatrixAdd(deltaV,crossVecMatrix);

        // Gravity, G(1 + A sin²L - B sin²2L), which is exactly 9.780318 at the equator, is added
        // only to the down component because down counts as positive.
        crossVecMatrix[2][0] = crossVecMatrix[2][0]+cosWaveTheta_NewG;

        double newp,newD;
        //velocity update
        velAndPos[0] = last_Vel[0] + crossVecMatrix[0][0]* getTIME_SPAN();
        velAndPos[1] = last_Vel[1] + crossVecMatrix[1][0]* getTIME_SPAN();
        velAndPos[2] = last_Vel[2] + crossVecMatrix[2][0]* getTIME_SPAN();   //向下取正

        //position update
        newp = last_Pos[0] + (last_Vel[0]+velAndPos[0]) * 0.5/(radiusMeridlYBulge +last_Pos[2])* getTIME_SPAN();

        // Latitude and longitude use the average of the old and new velocity over the step. The
        // longitude step divides by cos L, so it grows without bound near the poles, while the
        // height step below uses only the new down velocity.
        newD = last_Pos[1] + (last_Vel[1]+velAndPos[1]) * 0.5/(Math.cos(last_Pos[0]) * (radiusVerticalPrimeBulge +last_Pos[2]))* getTIME_SPAN();

        double NDown = last_Pos[2] - getTIME_SPAN() * velAndPos[2];

        velAndPos[3] = newp;
        velAndPos[4] = newD;
        velAndPos[5] = NDown;

        return  velAndPos;
    }

    public double getTIME_SPAN() {
        return TIME_SPAN;
    }

    /**
     * Sets the step and recomputes BETA as step × 1000, so 0.01 gives a BETA of 10. Both values
     * apply to every later MadgwickAHRS and SpeedUpdate call.
     */
    public void setTIME_SPAN(double NewTIME_SPAN) {
        this.TIME_SPAN = NewTIME_SPAN;
        this.BETA      = this.TIME_SPAN * 1000;
    }
}
