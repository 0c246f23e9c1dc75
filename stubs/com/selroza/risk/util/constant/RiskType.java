package com.selroza.risk.util.constant;

/**
 * Stand-in for the JDCN risk SDK's risk type (not served): the code that the risk tracker and the risk
 * request send for it (b() is the SDK's obfuscated name of getCode()).
 */
public class RiskType {

    private final String code;

    public RiskType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String b() {
        return code;
    }
}
