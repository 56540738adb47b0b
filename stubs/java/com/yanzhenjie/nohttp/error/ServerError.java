/* Stand-in for the nohttp library (not served): one kind of failed request or download. */
package com.yanzhenjie.nohttp.error;

public class ServerError extends Exception {
    public ServerError(String message) {
        super(message);
    }
}
