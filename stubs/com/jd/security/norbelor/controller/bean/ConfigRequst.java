package com.jd.security.norbelor.controller.bean;

import org.json.JSONObject;

/**
 * Stand-in for the guard SDK's config request (obfuscated, not in the first commit): its kind and parameters.
 */
public class ConfigRequst {
    public enum ConfigType { CONFIG, UPGRADE }

    public ConfigType a;
    public JSONObject b;
}
