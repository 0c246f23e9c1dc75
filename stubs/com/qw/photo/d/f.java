/** Stand-in for the CoCo photo library's take-photo result (served by no registry): the photo file, as its callers read it. */
package com.qw.photo.d;

import java.io.File;

public class f {
    private final File file;

    public f(File file) {
        this.file = file;
    }

    public File a() {
        return file;
    }
}
