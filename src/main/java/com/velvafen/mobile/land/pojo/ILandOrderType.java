/*
 * Defines two int order-type constants, which are public, static and final because they are
 * interface fields.
 */
package com.velvafen.mobile.land.pojo;

public interface ILandOrderType {
    int NORMAL = 1;
    int THREE_SAME = 6;
}
