/* Stand-in for the nohttp library (not served): one kind of failed request or download. */
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
