/** Stand-in for the CoCo photo library's pick-photo result (served by no registry): the picked file, as its callers read it. */
package com.qw.photo.d;

import java.io.File;

public class d {
    private final File file;

    public d(File file) {
        this.file = file;
    }

    public File a() {
        return file;
    }
}
