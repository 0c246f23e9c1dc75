package com.baidu.platform.comapi.wnplatform.settings.config.model;

/**
 * Stand-in for the Baidu walk-navigation SDK's text settings (native SDK, not served): the guidance text
 * style, "normal".
 */
public class TextConfig {
    private String textStyle = "normal";

    public String getTextStyle() {
        return textStyle;
    }
}
