package com.weltetia.sdk.perfmonitor.monitor;

/** Stand-in for the performance-monitor SDK (not served): one main-thread stack of a jank, with how often it was sampled. */
public class StackInfo {
    public String tag;
    public String message;
    public String stack;
    public boolean isBlockStack;
    public int count = 1;
}
