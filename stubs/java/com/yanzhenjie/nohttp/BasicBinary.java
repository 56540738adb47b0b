/* Stand-in for the nohttp library (not served): a file part with a name and a MIME type. */
package com.yanzhenjie.nohttp;

import java.net.URLConnection;

public abstract class BasicBinary implements Binary {
    private final String fileName;

    protected BasicBinary(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getMimeType() {
        String type = URLConnection.guessContentTypeFromName(fileName);
        return type == null ? "application/octet-stream" : type;
    }
}
