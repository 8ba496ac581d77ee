/*
 * execute marks the task running and calls onPreExecute on the caller's thread. It then queues
 * doInBackground on one static single-thread executor shared by all tasks and posts onPostExecute
 * to the main looper. Because both the executor and the looper keep order, a task's onPostExecute
 * runs after those of every task executed before it.
 */
package com.wellaren.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground off the main thread and hands its result to onPostExecute on the main
 * thread. Tasks run one after another, in the order they were executed.
 */
public abstract class BaseAsyncTask {
    public enum Status { PENDING, RUNNING, FINISHED }

    private static final ExecutorService SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * FINISHED is set on the main thread just before onPostExecute, so a reader on the main thread
     * sees it only once the result has been handled.
     */
    public volatile Status status = Status.PENDING;

    public final void execute(Void... params) {
        status = Status.RUNNING;
        onPreExecute();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                // An exception from doInBackground ends this runnable, so onPostExecute never runs
                // and status stays RUNNING.
                final Object result = doInBackground();
                mainHandler.post(new Runnable() {
                    public void run() {
                        status = Status.FINISHED;
                        onPostExecute(result);
                    }
                });
            }
        });
    }

    protected void onPreExecute() {
    }

    protected abstract Object doInBackground();

    protected void onPostExecute(Object result) {
    }

    /** Not called: these tasks are never cancelled. */
    protected void onCancelled() {
    }
}
