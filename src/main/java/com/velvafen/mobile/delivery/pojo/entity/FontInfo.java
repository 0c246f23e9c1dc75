package com.velvafen.mobile.delivery.pojo.entity;

/**
 * A printer font, by the name the printer knows it under ("0" to "7" for BPLC printers).
 */
public class FontInfo {
    private String fontName;

    public FontInfo(String fontName) {
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }
}
