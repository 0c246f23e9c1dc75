/*
 * Speech-to-text modes, each bound to an int. fromBinaryValue maps an int back to a mode, and the
 * helpers tell AUTO and enabled modes apart.
 */
package com.velvafen.chat.model;

public enum SpeechToTextMode {
    DISABLED(0),
    MANUAL(1),
    AUTO(2);

    SpeechToTextMode(int i) {
        binaryValue = i;
    }

    private final int binaryValue;

    /**
     * Scans all modes in order. For example, 2 gives AUTO, while an unknown value such as 5 falls
     * back to DISABLED.
     */
    public static SpeechToTextMode fromBinaryValue(int binaryValue) {
        for (SpeechToTextMode SpeechToTextMode : values()) {
            if (SpeechToTextMode.binaryValue == binaryValue) {
                return SpeechToTextMode;
            }
        }
        return DISABLED;
    }

    public int getBinaryValue() {
        return binaryValue;
    }

    public boolean isAutoMode() {
        return this == AUTO;
    }

    /**
     * MANUAL and AUTO count as enabled.
     */
    public boolean isEnabled() {
        return this != DISABLED;
    }
}
