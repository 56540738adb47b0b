/*
 * Wraps NoHttp in two lazily created singletons: the CallServer instance owns one request queue,
 * and a static field holds one download queue. add() wraps the caller's HttpListener in a
 * ResponseListener. That listener shows an optional WaitDialog when the request starts, passes
 * success and failure straight through, and dismisses the dialog when the request finishes. When
 * the dialog may be cancelled, cancelling it cancels the request.
 */
package com.quasato.forbuild.main.util;

import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 请求队列：结果在主线程交给 HttpListener，isLoading 时显示 WaitDialog。
 */
public class CallServer {

    private static CallServer requestInstance;

    private static DownloadQueue downloadQueue;

    private final RequestQueue requestQueue;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * Synchronized, so two threads racing on first use still end up with a single instance and a
     * single queue.
     */
    public synchronized static CallServer getRequestInstance() {
        if (requestInstance == null) {
            requestInstance = new CallServer();
        }
        return requestInstance;
    }

    /** The queue for file downloads: add(what, DownloadRequest, DownloadListener). */
    public synchronized static DownloadQueue getDownloadInstance() {
        if (downloadQueue == null) {
            downloadQueue = NoHttp.newDownloadQueue();
        }
        return downloadQueue;
    }

    /**
     * The what value is passed back unchanged in every callback, so one listener can tell its
     * requests apart.
     */
    public <T> void add(Context context, int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        requestQueue.add(what, request, new ResponseListener<>(context, request, callback, canCancel, isLoading));
    }

    private static class ResponseListener<T> implements OnResponseListener<T> {
        private final HttpListener<T> callback;
        private WaitDialog waitDialog;

        /**
         * The dialog is built here but shown only in onStart. With isLoading false no dialog
         * exists, and the null checks below skip it.
         */
        ResponseListener(Context context, final Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
            this.callback = callback;
            if (isLoading) {
                waitDialog = new WaitDialog(context);
                waitDialog.setCancelable(canCancel);
                waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Reached only when canCancel is true, because setCancelable(false) blocks
                        // back-press and outside-touch cancelling.
                        request.cancel();
                    }
                });
            }
        }

        @Override
        public void onStart(int what) {
            if (waitDialog != null) waitDialog.show();
        }

        @Override
        public void onSucceed(int what, Response<T> response) {
            callback.onSucceed(what, response);
        }

        @Override
        public void onFailed(int what, Response<T> response) {
            callback.onFailed(what, response);
        }

        @Override
        public void onFinish(int what) {
            // The isShowing check leaves a dialog the user has already cancelled alone.
            if (waitDialog != null && waitDialog.isShowing()) waitDialog.dismiss();
        }
    }
}
