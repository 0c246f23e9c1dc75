package com.weltetia.wireless.jdsdk.perfmonitor.report;

/** Stand-in for the performance-monitor SDK (its monitors are copied in src/main/java/com/weltetia), which no registry serves: the page context a report carries (the pages passed through and the sub page); nothing is tracked: both empty. */
public class PageTracker {
    private static final PageTracker INSTANCE = new PageTracker();

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public String getTempList() {
        return "";
    }

    public String getSubPageName() {
        return "";
    }
}
