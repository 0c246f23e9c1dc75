package com.velvafen.mobile.library.utils;

/** The password rule of the older account screens: 6 to 16 letters and digits. */
public final class PasswordVerification {

    private PasswordVerification() {
    }

    public static boolean isCorrect(String password) {
        return password != null && password.matches("[0-9A-Za-z]{6,16}");
    }
}
