package com.velvafen.verify;

public final class R {
    private R(){}
}
