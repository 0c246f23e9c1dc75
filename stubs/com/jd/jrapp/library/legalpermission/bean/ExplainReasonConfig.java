package com.jd.jrapp.library.legalpermission.bean;

/** Stand-in for the JR legal-permission library (not served): the text that explains why a permission is asked for. */
public class ExplainReasonConfig {

    public final String reason;

    public ExplainReasonConfig(String reason) {
        this.reason = reason;
    }
}
