/* Stand-in for the nohttp library (not served): a file on disk sent as a multipart part. */
package com.yanzhenjie.nohttp;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class FileBinary extends BasicBinary {
    private final File file;

    public FileBinary(File file) {
        super(file.getName());
        this.file = file;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        Files.copy(file.toPath(), out);
    }
}
