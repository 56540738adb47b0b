/* Stand-in for the nohttp library (not served): runs downloads on worker threads, answers on the main thread. */
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadQueue(int threads) {
        executor = Executors.newFixedThreadPool(threads);
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = request.execute(new DownloadRequest.Progress() {
                        @Override
                        public void start(final Headers headers, final long allCount) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onStart(what, false, 0, headers, allCount);
                                }
                            });
                        }

                        @Override
                        public void progress(final int percent, final long fileCount) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(what, percent, fileCount, 0);
                                }
                            });
                        }
                    });
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(what, path);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    });
                }
            }
        });
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
