/*
 * Integer codes that tell a face point (0) from an OCR point (1).
 */
package com.velvafen.mobile.delivery.pojo;

public interface FaceOrOcrPointType {
    int FACE=0;
    int OCR=1;
}
