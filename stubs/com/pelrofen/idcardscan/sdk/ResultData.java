/**
 * Stand-in for the ID-card scan SDK's (com.pelrofen.idcardscan, served by no registry) result of a
 * scanned card: the name and number read from it and the trimmed picture of the card.
 */
package com.pelrofen.idcardscan.sdk;

import java.io.Serializable;

public class ResultData implements Serializable {

    private String name;
    private String id;
    private String trimImagePath;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getTrimImagePath() {
        return trimImagePath;
    }
}
