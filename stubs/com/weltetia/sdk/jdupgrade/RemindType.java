package com.weltetia.sdk.jdupgrade;

/** Stand-in for the weltetia upgrade SDK, which no registry serves: only the members this app calls. */
public enum RemindType {
    DOWNLOAD_REMIND,
    INSTALL_REMIND
}
