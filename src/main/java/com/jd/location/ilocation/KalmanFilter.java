package com.jd.location.ilocation;

/**
 * @description: 卡尔曼类
 **/
public class KalmanFilter {

    private double[][] mH;
    private double[][] mP;
    private double[][] mI;
    private double[][] mQ;
    private double[][] mR;
    private double[][] mA;
    private double mKalmanX;
    private double mKalmanY;

    public double mKX,mKY;

    public KalmanFilter(double P00,double Q,double R){
        mP=new double[2][2];
        mQ=new double[2][2];
        mR=new double[2][2];

        mP[0][0]=P00;
        mP[0][1]=0;
        mP[1][0]=0;
        mP[1][1]=P00;

        mQ[0][0]=Q;
        mQ[0][1]=0;
        mQ[1][0]=0;
        mQ[1][1]=Q;

        mR[0][0]=R;
        mR[0][1]=0;
        mR[1][0]=0;
        mR[1][1]=R;
    }

    public void KalmanFilterDoing(double x,double y,double v,double kalman_x,double kalman_y,double XYspeed){
        Matrix A1=new Matrix();
        double yx=0,yy=0;
        // Measurement noise depends only on speed: below 20 both diagonal terms become 10000,
        // otherwise 0, replacing the constructor's R.
        if (XYspeed<20){
            yx=10000;
            yy=10000;
        }

        mR[0][0]=yx;
        mR[1][1]=yy;

        // P is reset to XYspeed on every call, so the covariance computed by the previous call is
        // not carried forward.
        mP[0][0]=XYspeed;
        mP[1][1]=XYspeed;

        double[][] X=new double[2][1];
        double[][] Xnew=new double[2][1];

        X[0][0]=x;
        X[1][0]=y;
        Xnew[0][0]=kalman_x;
        Xnew[1][0]=kalman_y;

        double[][] Pminux = A1.MatrixAdd(A1.MatrixMultiply(A1.MatrixMultiply(mA,mP),A1.MatrixTranspose(mA)),mQ);
        double[][] K = A1.MatrixMultiply(A1.MatrixMultiply(Pminux,A1.MatrixTranspose(mH)), A1.MatrixInv(A1.MatrixAdd(A1.MatrixMultiply(A1.MatrixMultiply(mH,Pminux),A1.MatrixTranspose(mH)),mR)));

        mP=A1.Matrixsubtraction(A1.Matrixsubtraction(mI, A1.MatrixMultiply(K, mH)), Pminux);

        // With H and A as identity, the gain formula encoded above gives K = (s+q)/(s+q+r) per
        // axis for speed s. At speed 10 with Q=0 that is 10/10010, which keeps the result near
        // kalman_x. At speed 30, r is 0 and K is 1, so the result equals the measured x.
        double[][] Xnew2 = A1.MatrixAdd(Xnew, A1.MatrixMultiply(K, A1.Matrixsubtraction(X,Xnew)));

        mKX =K[0][0];
        mKY =K[1][1];

        mKalmanX =Xnew2[0][0];
        mKalmanY =Xnew2[1][0];
    }

    public double getKFX(){
        return mKalmanX;
    }

    public double getKFY(){
        return mKalmanY;
    }

    public double getKX(){
        return mKX;
    }

    public double getKY(){
        return mKY;
    }

    public void setState(){
        mH=new double[2][2];
        mA=new double[2][2];
        mI=new double[2][2];

        mH[0][0]=1;
        mH[0][1]=0;
        mH[1][0]=0;
        mH[1][1]=1;

        mA[0][0]=1;
        mA[0][1]=0;
        mA[1][0]=0;
        mA[1][1]=1;

        mI[0][0]=1;
        mI[0][1]=0;
        mI[1][0]=0;
        mI[1][1]=1;
    }
}
