package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's id supplier (com.bun.miitmdid, served by no registry). */
public interface IdSupplier {
    String getOAID();
}
