/** Stand-in for the SoulPermission library's Special enum (the library is served by no registry): only the values this app names. */
package com.qw.soul.permission.bean;

public enum Special {
    NOTIFICATION,
    SYSTEM_ALERT,
    UNKNOWN_APP_SOURCES,
    WRITE_SETTINGS
}
