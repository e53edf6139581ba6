package com.sydato.android.thread;

import android.util.Log;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs CallTasks in the background. The view is held weakly, so a task does not keep a closed
 * screen alive; a failed call or one without a body leaves the view as it is.
 */
public class Tasks {
    private static final String TAG = "Tasks";

    public static <V, R> void executeTask(V view, final CallTask<V, R> task) {
        // Only a weak reference is kept, so the pending call does not keep the view alive.
        final WeakReference<V> viewReference = new WeakReference<>(view);

        task.call().enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> call, Response<R> response) {
                // The view is read when the answer comes; if it is gone by then, the answer is
                // dropped.
                V view = viewReference.get();
                // An error answer or an empty body is logged and never reaches action.
                if (!response.isSuccessful() || response.body() == null) {
                    Log.w(TAG, "No answer for " + call.request().url() + ": " + response.code());
                } else if (view != null) {
                    task.action(view, response.body());
                }
            }

            @Override
            public void onFailure(Call<R> call, Throwable t) {
                // A failed call is only logged; the view is not told.
                Log.w(TAG, "Call failed: " + call.request().url(), t);
            }
        });
    }
}
