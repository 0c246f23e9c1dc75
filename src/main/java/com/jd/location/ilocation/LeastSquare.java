/*
 * Fits a straight line to three samples by least squares and extrapolates it, using static
 * dense-matrix helpers built on cofactor expansion. The constructor fixes the sample positions at
 * count, 2*count and 3*count. LeastSquareDoing solves inverse(At*A)*At*y for a 3x2 y holding two
 * series in its columns, then evaluates both fitted lines at 20.
 */
package com.jd.location.ilocation;

public class LeastSquare {
    private double[][] A;

    // y=a0+a1x
    private double mPreX;
    private double mPreY;

    public LeastSquare(int count){
        // Rows are [1, t] for t = count, 2*count, 3*count; with count 5 they are [1,5], [1,10],
        // [1,15].
        A=new double[3][2];
        A[0][0]= Math.pow(count,0);
        A[0][1]= Math.pow(count,1);
        A[1][0]= Math.pow(2*count,0);
        A[1][1]= Math.pow(2*count,1);
        A[2][0]= Math.pow(3*count,0);
        A[2][1]= Math.pow(3*count,1);
    }

    public static double[][] CompanionMatrix(double[][] data, int i, int j) {

        // Returns the minor left after deleting row i and column j, or null when i or j is outside
        // the matrix or either dimension is 1.
        if (data == null || data.length <= i || data[0].length <= j || data.length==1 || data[0].length==1)
            return null;

        int iCount = data.length - 1;
        int jCount = data[0].length - 1;

        double[][] res = new double[iCount][jCount];

        int index = 0;
        int jndex = 0;

        for (int ii = 0; ii < data.length; ii++) {
            if (ii == i)
                continue;

            jndex = 0;

            for (int jj = 0; jj < data[ii].length; jj++) {
                if (jj == j)
                    continue;
                res[index][jndex] = data[ii][jj];

                jndex++;
            }

            index++;
        }

        return res;
    }

    public static double Matrix2Det(double[][] data) {

        if (data == null || data.length != 2 || data[0].length != 2)
            return (double) 0;

        double det =
                data[0][0] * data[1][1]  -
                        data[1][0] * data[0][1];

        return det;
    }

    public static double Matrix3Det(double[][] data) {

        double res = 0;

        if (data == null || data.length != 3 || data[0].length != 3)
            return res;

        double tmp = 1;
        // Sarrus rule: for each starting column i, the wrapped down-right product
        // data[0][i]*data[1][i+1]*data[2][i+2] (columns mod 3) is added. The down-left product
        // from the same column, with negative columns wrapped by +3, is subtracted.
        for (int i = 0, j = 0; i < 3; i++, j = i, tmp = 1) {
            int vertical = 0;
            int level = 0;
            int jnc = j;

            while (true) {
                tmp *= ((vertical < 3)? (data[vertical][j % 3]) : 1);

                vertical++;
                j++;

                if (vertical >= 3)
                    break;
            }

            res += tmp;

            tmp = 1;

            while (true) {
                tmp *= ((level < 3)? data[level][(jnc >= 0)? (jnc) : (jnc + 3)] : 1);

                level++;
                jnc--;

                if (level >= 3)
                    break;
            }

            res -= tmp;
        }

        return res;
    }

    public static double MatrixDet(double[][] data) {

        if (data == null || data.length != data[0].length)
            return (double) 0;

        if (data.length == 1)
            return data[0][0];

        if (data.length == 2)
            return Matrix2Det(data);

        if (data.length == 3)
            return Matrix3Det(data);

        // res accumulates the cofactor terms.
        double res = 0;

        for (int i = 0; i < data.length; i++) {
            double a = data[i][0];
            double mi = MatrixDet(CompanionMatrix(data, i, 0));
            // Expands along column 0; ((i+1)%2*2-1) gives +1 for even i and -1 for odd i, so the
            // cofactor signs alternate.
            res += ((i + 1) % 2 * 2 - 1) * mi * a;
        }

        return res;
    }

    public static double[][] MatrixInv(double[][] data) {

        if (data == null || data.length != data[0].length)
            return null;

        double fm = MatrixDet(data);

        double[][] res = new double[data.length][data[0].length];

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {

                double[][] nm = CompanionMatrix(data, i, j);
                // Each signed minor divided by the determinant is stored at [j][i], which
                // transposes the cofactors into the adjugate. For [[2,0],[0,4]] the determinant is
                // 8 and the result is [[0.5,0],[0,0.25]]. A zero determinant yields infinite or
                // NaN entries rather than null.
                double fz = ((i + j + 1) % 2 * 2 - 1) * MatrixDet(nm);
                res[j][i] = fz / fm;
            }
        }

        return res;
    }

    public static double[][] MatrixMultiply(double[][] x, double[][] y) {

        // Returns null when the inner dimensions differ; otherwise each entry sums row-by-column
        // products into the zero-initialised result.
        if (x == null || y == null || x[0].length != y.length)
            return null;

        double[][] res = new double[x.length][y[0].length];

        for (int i = 0; i < x.length; i++)
            for (int j = 0; j < y[0].length; j++)
                for (int m = 0; m < x[i].length; m++)
                    res[i][j] += (x[i][m] * y[m][j]);

        return res;
    }

    public static double[][] MatrixTranspose(double[][] data) {

        if (data == null)
            return null;

        double[][] res = new double[data[0].length][data.length];

        for (int i = 0; i < data.length; i++)
            for (int j = 0; j < data[i].length; j++)
                res[j][i] = data[i][j];

        return res;
    }

    public void LeastSquareDoing(double[][] y){
        double[][] At=MatrixTranspose(A);
        // PreA is 2x2: row 0 holds the intercepts and row 1 the slopes, with column 0 for the
        // first series and column 1 for the second. With count 5 and a first column of 1, 2, 3,
        // the fit is 0 + 0.2t, so mPreX is 4.
        double[][] PreA = MatrixMultiply(MatrixMultiply(MatrixInv(MatrixMultiply(At, A)), At), y);
        // A null y, or one without exactly three rows, makes the final product null, and both
        // predictions fall back to 0.
        if (PreA!=null) {
            mPreX = PreA[0][0] + PreA[1][0]*20;
            mPreY = PreA[0][1] + PreA[1][1]*20;
        }else {
            mPreX = 0;
            mPreY = 0;
        }
    }

    public double getPreX(){
        return mPreX;
    }

    public double getPreY(){
        return mPreY;
    }
}
