package com.qw.photo.b;

import java.io.File;

/** Stand-in for the CoCo photo library's pick-photo result (served by no registry; obfuscated name). */
public class d extends b {
    public d(File file) {
        super(file);
    }
}
