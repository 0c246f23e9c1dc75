package com.igexin.sdk.message;

/** Stand-in for the GeTui push SDK, which no registry serves: only the members this app calls. */
public class GTCmdMessage {
}
