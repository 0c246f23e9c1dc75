package com.jd.aips.verify.entity;

/** Stand-in for the verify SDK's ID-card record (not served): both sides as the confirm page hands them back. */
public class IdCard {
    public IdCardFront idCardFront;
    public IdCardBack idCardBack;
}
