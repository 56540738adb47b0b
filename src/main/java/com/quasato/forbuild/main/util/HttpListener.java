/*
 * Callback pair for HTTP results, each given the request's what code and its response.
 */
package com.quasato.forbuild.main.util;

import com.yanzhenjie.nohttp.rest.Response;

public interface HttpListener<T> {
    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
