package com.appinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the installed-app-list SDK that AppLogSender hands each package list to; it keeps
 * the latest list.
 */
public class PackageListHandler {

    private static volatile List<String> packages = new ArrayList<>();

    public static void handle(List<String> list) {
        packages = new ArrayList<>(list);
    }
}
