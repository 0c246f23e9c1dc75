/*
 * Carries two income amounts, expected and real, as doubles that default to 0.0 and are stored by
 * the setters as given, with no rounding or checks.
 */
package com.velvafen.mobile.delivery.pojo.zone;

import java.io.Serializable;

public class IncomeInfo implements Serializable{

    private double expectIncome;
    private double realIncome;

    public double getExpectIncome() {
        return expectIncome;
    }

    public double getRealIncome() {
        return realIncome;
    }

    public void setExpectIncome(double expectIncome) {
        this.expectIncome = expectIncome;
    }

    public void setRealIncome(double realIncome) {
        this.realIncome = realIncome;
    }

    @Override
    public String toString() {
        // Prints both amounts with Java's default double formatting.
        return "IncomeInfo{" +
                "expectIncome=" + expectIncome +
                ", realIncome=" + realIncome +
                '}';
    }
}
