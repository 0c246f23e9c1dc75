package com.jd.jrapp.library.legalpermission.request;

import java.util.List;

/** Stand-in for the JR legal-permission library (not served): the permissions that only the settings can grant now. */
public class ForwardScope {

    public final List<String> permissions;

    public ForwardScope(List<String> permissions) {
        this.permissions = permissions;
    }
}
