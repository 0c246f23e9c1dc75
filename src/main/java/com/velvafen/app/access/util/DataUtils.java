package com.velvafen.app.access.util;

import com.velvafen.app.access.watcher.ResponseConfig;

import java.util.Random;

public class DataUtils {

    /**
     * A ratio of 0 keeps everything and 100 discards everything; other values are compared against
     * a random number from 1 to 99.
     */
    public static boolean isDiscardData() {
        if (ResponseConfig.DISCARD_DATA_RATIO == 0) {
            return false;
        }
        if (ResponseConfig.DISCARD_DATA_RATIO == 100) {
            return true;
        }
        Random random = new Random();
        int ratio = random.nextInt(99) + 1;
        // With a ratio of 30, the draws 1 through 30 are discarded.
        return ratio <= ResponseConfig.DISCARD_DATA_RATIO;
    }
}
