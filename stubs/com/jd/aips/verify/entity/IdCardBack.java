package com.jd.aips.verify.entity;

/** Stand-in for the verify SDK's ID-card back side (not served): issuer and validity. */
public class IdCardBack {
    public String signingOrganization;
    public String beginTime;
    public String endTime;
}
