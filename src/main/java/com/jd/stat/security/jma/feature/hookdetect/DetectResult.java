/*
 * Holds a detail string and a list of evidence strings for one detection. Null inputs are ignored,
 * so detail is never null and the list holds no nulls. getEvidence returns the live list, so
 * changes the caller makes show up here.
 */
package com.jd.stat.security.jma.feature.hookdetect;

import java.util.ArrayList;

public class DetectResult {
    private String detail;
    private ArrayList<String> evidence;

    public DetectResult() {
        detail = "";
        evidence = new ArrayList<String>();
    }

    public void addEvidence(String evi) {
        if (null != evi) {
            evidence.add(evi);
        }
    }

    public void setDetail(String detail) {
        if (null != detail) {
            this.detail = detail;
        }
    }

    public String getDetail() {
        return detail;
    }

    public ArrayList<String> getEvidence() {
        return evidence;
    }
}
