/*
 * Flat holder of many public fields with short coded names. Each field gets a starting value, so
 * an unset field can be told apart from a filled one: strings start empty, most numeric fields
 * start at -1, and a0 and f0 start at 0. Only c2 is set from the clock, once, when the object is
 * built.
 */
package com.pelbeza.commons.pojo.devicefingerprint;

public class DeviceBean {

    public int a0 = 0;
    public String a1 = "";
    public String a2 = "";
    public String a3 = "";
    public String a4 = "";
    public int a5 = -1;
    public long a6 = -1;
    public String a7 = "";
    public String a8 = "";
    public String a9 = "";
    public String b0 = "";
    public String b1 = "";
    public String b2 = "";
    public String b3 = "";
    public String b4 = "";
    public int b5 = -1;
    public String b6 = "";
    public String b7 = "";
    public String b8 = "";
    public String b9 = "";
    public String c0 = "";
    public long c1 = -1;
    /**
     * Taken from System.currentTimeMillis when the instance is constructed, so each new object
     * carries its own creation time in milliseconds instead of a fixed default.
     */
    public long c2 = System.currentTimeMillis();
    public String c3 = "";
    public String c4 = "";
    public String c5 = "";
    public String c6 = "";
    public long c7 = -1;
    public long c8 = -1;
    public String c9 = "";
    public int d0 = -1;
    public String d1 = "";
    public int d2 = -1;
    public String d3 = "";
    public int d4 = -1;
    public String d5 = "";
    public String d6 = "";
    public String d7 = "";
    public String d8 = "";
    public int d9 = -1;
    public int e0 = -1;
    public int e1 = -1;
    public String e2 = "";
    public int e3 = -1;
    public String e4 = "";
    public String e5 = "";
    public int e6 = -1;
    public int e7 = -1;
    public String e8 = "";
    public int e9 = -1;
    public int f0 = 0;
    public String f1 = "";
    public String f2 = "";
    public String f3 = "";
    public String f4 = "";
    public String f5 = "";
    public int fu = -1;
    public int ft = -1;

}
