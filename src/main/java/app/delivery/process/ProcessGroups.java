/*
 * Fixed step-code groups, one per stage name, which buildProcessList joins in chain order into an
 * order's step list. The first code of each group equals the code convertProcessToCode returns for
 * that name. Any further codes in a group differ from it only in the last digit, so dividing by 10
 * gives the same value, and resolveAndRefreshProcess treats them as one stage. For example, G4 has
 * 3030, 3031 and 3032, all giving 303.
 */
package app.delivery.process;

public class ProcessGroups {
    /**
     * Single-step groups hold just the code convertProcessToCode returns for that name.
     */
    public static final int[] processA1Ids = {1000};
    public static final int[] processA2Ids = {1010};
    public static final int[] processD1Ids = {2000, 2001};
    public static final int[] processD2Ids = {2010};
    public static final int[] processD3Ids = {2020, 2021};
    public static final int[] processD4Ids = {2030};
    public static final int[] processD5Ids = {2040};
    public static final int[] processD6Ids = {2050};
    public static final int[] processG1Ids = {3000, 3001};
    public static final int[] processG2Ids = {3010, 3011};
    public static final int[] processG31Ids = {3020};
    public static final int[] processG32Ids = {3021};
    public static final int[] processG4Ids = {3030, 3031, 3032};
    public static final int[] processG6Ids = {3050, 3051};
    public static final int[] processG7Ids = {3060};
    public static final int[] processG8Ids = {3070, 3071};

    public static final int[] processG9Ids = {3080};
    public static final int[] processG10Ids = {3090};
    public static final int[] processG11Ids = {3100};
    public static final int[] processG12Ids = {3110};
    public static final int[] processG13Ids = {3120};
    public static final int[] processG14Ids = {3130};
    public static final int[] processG17Ids = {3160};
    public static final int[] processG18Ids = {3170, 3171};
    public static final int[] processG19Ids = {3180};
    public static final int[] processG20Ids = {3190};
    public static final int[] processG21Ids = {3200};
    public static final int[] processS1Ids = {5000, 5001};
    /**
     * Each IS group keeps the last two digits of its S counterpart in the 11000 range; for example
     * S1 5000 and 5001 pair with IS1 11000 and 11001.
     */
    public static final int[] processIS1Ids = {11000, 11001};
    public static final int[] processS2Ids = {5010, 5011, 5012};
    public static final int[] processIS2Ids = {11010, 11011, 11012};
    public static final int[] processS3Ids = {5020};
    public static final int[] processIS3Ids = {11020};
    public static final int[] processS4Ids = {5030, 5031};
    public static final int[] processIS4Ids = {11030, 11031};
    public static final int[] processS5Ids = {5040, 5041};
    public static final int[] processS6Ids = {5050, 5051, 5052};
    public static final int[] processS7Ids = {5060};
    public static final int[] processS9Ids = {5080};
    public static final int[] processS8Ids = {5070};
    public static final int[] processIS9Ids = {11080};
    /**
     * Groups from here on hold one step each.
     */
    public static final int[] processOIds = {6000};
    public static final int[] processO1Ids = {6010};
    public static final int[] processO2Ids = {6020};
    public static final int[] processO5Ids = {6050};
    public static final int[] processO6Ids = {6060};
    public static final int[] processO7Ids = {6070};
    public static final int[] processO8Ids = {6080};
    public static final int[] processP1Ids = {7000};
    public static final int[] processQ1Ids = {8000};

}
