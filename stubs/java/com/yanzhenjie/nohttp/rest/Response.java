/* Stand-in for the nohttp library (not served): the outcome of one request. */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final Request<T> request;
    private final int responseCode;
    private final T result;
    private final Exception exception;

    Response(Request<T> request, int responseCode, T result, Exception exception) {
        this.request = request;
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
    }

    public Request<T> request() {
        return request;
    }

    public int responseCode() {
        return responseCode;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
