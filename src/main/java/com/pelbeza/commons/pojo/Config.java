package com.pelbeza.commons.pojo;

/**
 * One entry of a {@link ConfigList} payload.
 */
public class Config {
    private String paramName;
    private String paramValue;

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }
}
