package com.jd.stat.common.kit.devproperties;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the stat/security SDK's reader of the system property areas (/dev/__properties__, not in
 * the first commit, served by no registry): the areas can't be read here, so no value is found.
 */
public class PropArea {
    public static PropArea create(String[] areaNames) {
        return new PropArea();
    }

    public List<String> findPossibleValues(String key) {
        return Collections.emptyList();
    }

    public int findIntValue(String key) {
        return 0;
    }
}
