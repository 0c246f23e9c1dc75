package com.draveto.sdk.care;

public final class R {
    private R() {
    }
}
