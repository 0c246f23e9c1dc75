package com.velvafen.mobile.android.event;

/**
 * The number of packages of the current load changed, with a line of text about it.
 */
public class PackageCountEvent {

    private final int count;
    private final String text;

    public PackageCountEvent(int count, String text) {
        this.count = count;
        this.text = text;
    }
}
