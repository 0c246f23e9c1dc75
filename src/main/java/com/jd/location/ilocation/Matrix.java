package com.jd.location.ilocation;

/**
 * Small dense-matrix helpers of the location filters (Kalman filter, least squares, strap-down
 * IMU). All methods are static; callers also reach them through an instance.
 */
public class Matrix {

    public static double[][] MatrixAdd(double[][] a, double[][] b) {
        double[][] r = new double[a.length][a[0].length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[0].length; j++) {
                r[i][j] = a[i][j] + b[i][j];
            }
        }
        return r;
    }

    /** a - b. */
    public static double[][] Matrixsubtraction(double[][] a, double[][] b) {
        double[][] r = new double[a.length][a[0].length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[0].length; j++) {
                r[i][j] = a[i][j] - b[i][j];
            }
        }
        return r;
    }

    public static double[][] MatrixMultiply(double[][] a, double[][] b) {
        int n = a.length, m = b[0].length, k = b.length;
        double[][] r = new double[n][m];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < m; j++) {
                double s = 0;
                for (int l = 0; l < k; l++) {
                    s += a[i][l] * b[l][j];
                }
                r[i][j] = s;
            }
        }
        return r;
    }

    public static double[][] MatrixTranspose(double[][] a) {
        double[][] r = new double[a[0].length][a.length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[0].length; j++) {
                r[j][i] = a[i][j];
            }
        }
        return r;
    }

    /** Inverse by Gauss-Jordan elimination with partial pivoting; a matrix of zeros for a singular one. */
    public static double[][] MatrixInv(double[][] a) {
        int n = a.length;
        double[][] m = new double[n][2 * n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(a[i], 0, m[i], 0, n);
            m[i][n + i] = 1;
        }
        for (int c = 0; c < n; c++) {
            int p = c;
            for (int r = c + 1; r < n; r++) {
                if (Math.abs(m[r][c]) > Math.abs(m[p][c])) {
                    p = r;
                }
            }
            if (Math.abs(m[p][c]) < 1e-12) {
                return new double[n][n];
            }
            double[] t = m[c];
            m[c] = m[p];
            m[p] = t;
            double d = m[c][c];
            for (int j = 0; j < 2 * n; j++) {
                m[c][j] /= d;
            }
            for (int r = 0; r < n; r++) {
                if (r != c && m[r][c] != 0) {
                    double f = m[r][c];
                    for (int j = 0; j < 2 * n; j++) {
                        m[r][j] -= f * m[c][j];
                    }
                }
            }
        }
        double[][] r = new double[n][n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(m[i], n, r[i], 0, n);
        }
        return r;
    }

    /** Euclidean length of a vector. */
    public static double norm(double[] v) {
        double s = 0;
        for (double x : v) {
            s += x * x;
        }
        return Math.sqrt(s);
    }

    /** The vector scaled to unit length (a zero vector is returned as is). */
    public static double[] MatrixUnify(double[] v) {
        double n = norm(v);
        double[] r = new double[v.length];
        for (int i = 0; i < v.length; i++) {
            r[i] = n == 0 ? v[i] : v[i] / n;
        }
        return r;
    }

    /** Cross-product (skew-symmetric) matrix of a 3-vector: ex(a) * b = a x b. */
    public static double[][] ex(double[] v) {
        return new double[][]{
                {0, -v[2], v[1]},
                {v[2], 0, -v[0]},
                {-v[1], v[0], 0}
        };
    }
}
