/*
 * Holds a config version, a resource URL and the rules as one string.
 */
package com.velvafen.mobile.android.pojo;

public class Confirm2ConfigRes {

    public int version;
    public String resource_url;
    public String rules;

}
