/*
 * Carries an expected and an actual income amount as a serializable pair of doubles, set and read
 * through plain accessors and printed by toString.
 */
package com.velvafen.mobile.android.pojo.zone;

import java.io.Serializable;

public class IncomeInfo implements Serializable {

    /**
     * Both amounts default to 0.0 until set.
     */
    private double expectIncome;
    private double realIncome;

    public double getExpectIncome() {
        return expectIncome;
    }

    public void setExpectIncome(double expectIncome) {
        this.expectIncome = expectIncome;
    }

    public double getRealIncome() {
        return realIncome;
    }

    public void setRealIncome(double realIncome) {
        this.realIncome = realIncome;
    }

    @Override
    public String toString() {
        return "IncomeInfo{" +
                "expectIncome=" + expectIncome +
                ", realIncome=" + realIncome +
                '}';
    }
}
