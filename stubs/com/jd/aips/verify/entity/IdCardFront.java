package com.jd.aips.verify.entity;

/** Stand-in for the verify SDK's ID-card front side (not served). */
public class IdCardFront {
    public String idnum;
    public String name;
    public String nation;
    public String address;
    public String sex;
}
