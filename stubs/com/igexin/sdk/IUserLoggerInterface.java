package com.igexin.sdk;

/** Stand-in for the GeTui push SDK, which no registry serves: only the members this app calls. */
public interface IUserLoggerInterface {
    void log(String message);
}
