package com.jd.security.norbelor.controller.bean;

import org.json.JSONObject;

/**
 * Stand-in for the guard SDK's module record (obfuscated in the SDK, not in the first commit, served by no
 * registry): `a` is the module id, `b` the locally kept state that `b(BaseModuleData)` merges back in.
 */
public class BaseModuleData {
    public int a;
    public JSONObject b;

    /** Reads the fields shared by every module (its id) from the config entry. */
    public BaseModuleData a(JSONObject obj) {
        this.a = obj.optInt("id");
        return this;
    }

    /** Takes over the local state of an earlier copy of this module. */
    public void b(BaseModuleData obj) {
        if (obj != null && obj.b != null) {
            this.b = obj.b;
        }
    }
}
