/**
 * Stand-in for the ID-card scan SDK's (com.pelrofen.idcardscan, served by no registry) result of a
 * scanned card: the side scanned, the fields read from it and the trimmed picture of the card.
 */
package com.pelrofen.idcardscan.sdk;

import java.io.Serializable;

public class ResultData implements Serializable {

    private String name;
    private String id;
    private String trimImagePath;
    private boolean front;
    private String sex;
    private String national;
    private String birthday;
    private String address;
    private String issueauthority;
    private String validity;
    private int complete;
    private boolean colorImage;
    private int angel;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getTrimImagePath() {
        return trimImagePath;
    }

    public boolean isFront() {
        return front;
    }

    public String getSex() {
        return sex;
    }

    public String getNational() {
        return national;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getIssueauthority() {
        return issueauthority;
    }

    public String getValidity() {
        return validity;
    }

    public int isComplete() {
        return complete;
    }

    public boolean isColorImage() {
        return colorImage;
    }

    public int getAngel() {
        return angel;
    }

    // The SDK's setters, under its shrunk names, as AdapterSDK and AdvancedSDK fill a result.
    private String headImagePath;
    private String originalImagePath;
    private String firstHeadImagePath;

    void a(String path) { headImagePath = path; }
    void b(String path) { trimImagePath = path; }
    void c(String path) { originalImagePath = path; }
    void d(String path) { firstHeadImagePath = path; }
    void e(String text) { name = text; }
    void f(String text) { sex = text; }
    void g(String text) { national = text; }
    void h(String text) { birthday = text; }
    void i(String text) { address = text; }
    void j(String text) { id = text; }
    void k(String text) { issueauthority = text; }
    void l(String text) { validity = text; }
    void a(int complete) { this.complete = complete; }
    void a(boolean colorImage) { this.colorImage = colorImage; }
    void b(boolean front) { this.front = front; }
    void b(int angel) { this.angel = angel; }
}
