/*
 * Fits a quadratic in time to five evenly spaced samples by least squares, then evaluates the fit
 * at three time points. The constructor builds a fixed 5x3 design matrix from the sample interval
 * mDelay. LeastSquareDoing solves the normal equations against a caller-supplied data matrix and
 * stores the results in six fields, which the getters expose. The getters return 0.0 until a fit
 * has produced a result.
 */
package com.jd.location.ilocation;

public class LeastSquareEx {

    private double mCurX,mCurY;
    private double mPreX,mPreY;
    private double mPPreX,mPPreY;
    /**
     * Design matrix with row i equal to [1, t, t²] for t = (i+1)*mDelay; it is only written in the
     * constructor.
     */
    private double[][] A = new double[5][3];
    private double mDelay;

    /**
     * With mDelay = 0.5 the rows use t = 0.5, 1.0, 1.5, 2.0 and 2.5, so the last row is [1, 2.5,
     * 6.25]; Math.pow(x, 0) gives 1 for every column 0.
     */
    public LeastSquareEx(double mDelay )
    {
        this.mDelay = mDelay;
        double val = 1.0*mDelay;
        double val2 = 2*val;
        double val3 = 3*val;
        double val4 = 4*val;
        double val5 = 5*val;
        A[0][0] = Math.pow(val,0);
        A[0][1] = Math.pow(val,1);
        A[0][2] = Math.pow(val,2);

        A[1][0] = Math.pow(val2,0);
        A[1][1] = Math.pow(val2,1);
        A[1][2] = Math.pow(val2,2);

        A[2][0] = Math.pow(val3,0);
        A[2][1] = Math.pow(val3,1);
        A[2][2] = Math.pow(val3,2);

        A[3][0] = Math.pow(val4,0);
        A[3][1] = Math.pow(val4,1);
        A[3][2] = Math.pow(val4,2);

        A[4][0] = Math.pow(val5,0);
        A[4][1] = Math.pow(val5,1);
        A[4][2] = Math.pow(val5,2);
    }

    /**
     * data must have five rows that line up with the rows of A, and columns 0 and 1 are treated as
     * x and y. The call chain forms (Aᵀ·A)⁻¹·Aᵀ·data, so ans[k][c] is the coefficient of t^k for
     * column c.
     */
    public void LeastSquareDoing(double[][] data){

        Matrix temp = new Matrix();
        double[][] AT = temp.MatrixTranspose(A);
        double[][] pre_origin = temp.MatrixMultiply(AT,A);
        double[][] preAns = temp.MatrixInv(pre_origin);
        double[][] preAnsT = temp.MatrixMultiply(preAns,AT);
        double[][] ans = temp.MatrixMultiply(preAnsT,data);

        // When ans is null, the six output fields keep their previous values.
        if(ans!=null){
            // evaluate the fitted quadratic at t = 5, 6 and 7 times mDelay
            double t0 = mDelay;
            // The evaluation points are 5, 6 and 7 sample intervals, matching the rows of A.
            double t1 = mDelay;
            // The current point uses t = 5*mDelay, which is the time of the last sample row.
            mCurX = ans[0][0] + ans[1][0]*(5*t0) + ans[2][0]*(5*t0)*(5*t0);
            mCurY = ans[0][1] + ans[1][1]*(5*t0) + ans[2][1]*(5*t0)*(5*t0);;

            // The "Pre" pair is evaluated at 6*mDelay and the "PPre" pair at 7*mDelay, one and two
            // steps past the last sample. With mDelay = 0.5 these are t = 3.0 and t = 3.5.
            mPreX = ans[0][0] + ans[1][0]*(5*t0+1*t1) + ans[2][0]*(5*t0+1*t1)*(5*t0+1*t1);
            mPreY = ans[0][1] + ans[1][1]*(5*t0+1*t1) + ans[2][1]*(5*t0+1*t1)*(5*t0+1*t1);

            mPPreX = ans[0][0] + ans[1][0]*(5*t0+2*t1) + ans[2][0]*(5*t0+2*t1)*(5*t0+2*t1);
            mPPreY = ans[0][1] + ans[1][1]*(5*t0+2*t1) + ans[2][1]*(5*t0+2*t1)*(5*t0+2*t1);
        }

    }

    public double getCurX(){
        return mCurX;
    }
    public double getCurY(){
        return mCurY;
    }
    public double getPreX(){
        return mPreX;
    }
    public double getPreY(){
        return mPreY;
    }
    public double getPPreX(){
        return mPPreX;
    }
    public double getPPreY(){
        return mPPreY;
    }
}
