package com.qw.photo.b;

import java.io.File;

/** Stand-in for the CoCo photo library's take-photo result (served by no registry; obfuscated name). */
public class f extends b {
    public f(File file) {
        super(file);
    }
}
