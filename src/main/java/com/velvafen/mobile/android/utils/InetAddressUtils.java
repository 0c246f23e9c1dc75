package com.velvafen.mobile.android.utils;

import java.util.regex.Pattern;

/**
 * Tells whether a text is a dotted IPv4 address, such as "192.168.1.10".
 */
public class InetAddressUtils {

    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    private InetAddressUtils() {
    }

    public static boolean isIPv4Address(final String input) {
        return input != null && IPV4_PATTERN.matcher(input).matches();
    }
}
