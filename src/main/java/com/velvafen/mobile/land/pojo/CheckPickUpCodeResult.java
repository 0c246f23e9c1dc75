package com.velvafen.mobile.land.pojo;

/**
 * Answer of the pick-up code check; the caller only needs the call to succeed.
 */
public class CheckPickUpCodeResult {
}
