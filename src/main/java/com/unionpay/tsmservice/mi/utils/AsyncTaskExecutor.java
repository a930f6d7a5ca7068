/*
 * Starts AsyncTasks on a shared cached thread pool, so several tasks can run at once, and turns a
 * rejected start into a checked IOException the caller must handle. The two overloads differ only
 * in parameter type.
 */
package com.unionpay.tsmservice.mi.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public final class AsyncTaskExecutor {

	private static ExecutorService mExecutor = Executors.newCachedThreadPool();

	@SuppressLint("NewApi")
	public static final void executeTask(AsyncTask<Object, ?, ?> asyncTask,
			Object... params) throws IOException {
		try {
			// executeOnExecutor is missing before Honeycomb, so the task's own execute is used
			// there.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				asyncTask.execute(params);
			} else {
				asyncTask.executeOnExecutor(mExecutor, params);
			}
		} catch (RejectedExecutionException ree) {
			// The rejection is logged through UPLog, then rethrown as an IOException without the
			// original cause attached.
			UPLog.w("task " + asyncTask + " execute failed", ree);
			throw new IOException();
		}
	}

    @SuppressLint("NewApi")
    public static final void executeTask(AsyncTask<String, ?, ?> asyncTask,
                                         String... params) throws IOException {
        try {
            // Same version split as the Object overload; starting a task that was already started
            // throws IllegalStateException, which is not caught.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                asyncTask.execute(params);
            } else {
                asyncTask.executeOnExecutor(mExecutor, params);
            }
        } catch (RejectedExecutionException ree) {
            UPLog.w("task " + asyncTask + " execute failed", ree);
            throw new IOException();
        }
    }
}
