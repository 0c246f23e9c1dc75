package com.qw.photo.b;

import java.io.File;

/** Stand-in for the CoCo photo library's base result (served by no registry; obfuscated name): the result's file. */
public class b {
    private final File file;

    public b(File file) {
        this.file = file;
    }

    public File a() {
        return file;
    }
}
