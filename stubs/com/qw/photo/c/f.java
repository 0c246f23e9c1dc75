package com.qw.photo.c;

import java.io.File;

/** Stand-in for the CoCo photo library's take-photo result of another release (served by no registry; obfuscated name): the file. */
public class f {
    private final File file;

    public f(File file) {
        this.file = file;
    }

    public File a() {
        return file;
    }
}
