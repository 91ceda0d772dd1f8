/* Stand-in for NoHttp's RequestQueue: worker threads run the requests; the listener hears of each
 * on the main looper with the request's what. */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on daemon pool threads; the main looper hears onStart, onSucceed or onFailed (by
 * getException), onFinish.
 */
public class RequestQueue {
    private final ExecutorService workers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(int threadCount) {
        workers = Executors.newFixedThreadPool(threadCount, runnable -> {
            Thread thread = new Thread(runnable, "NoHttp");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        workers.execute(() -> {
            mainHandler.post(() -> listener.onStart(what));
            final Response<T> response = request.execute();
            mainHandler.post(() -> {
                if (response.getException() == null) listener.onSucceed(what, response);
                else listener.onFailed(what, response);
                listener.onFinish(what);
            });
        });
    }
}
