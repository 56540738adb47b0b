/* Stand-in for the nohttp library (not served): runs requests on worker threads, answers on the main thread. */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        listener.onStart(what);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = request.execute();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request.isCanceled()) return;
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }
}
