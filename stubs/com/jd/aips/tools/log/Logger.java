package com.jd.aips.tools.log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AIPS SDK's logger (not served): it keeps the trees planted in it; nothing here logs through it.
 */
public final class Logger {

    private static final List<Tree> TREES = new ArrayList<>();

    private Logger() {
    }

    public static synchronized int treeCount() {
        return TREES.size();
    }

    public static synchronized void plant(Tree tree) {
        TREES.add(tree);
    }

    public static class Tree {
    }

    public static class DebugTree extends Tree {
    }
}
