/* Stand-in for the nohttp library (not served): one kind of failed request or download. */
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {
    public URLError(String message) {
        super(message);
    }
}
