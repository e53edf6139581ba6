package com.sydato.android.thread;

import retrofit2.Call;

/**
 * A server call whose answer is given to a view, if the view is still there when it comes.
 *
 * @param <V> the view the answer is for
 * @param <R> the answer's type
 */
public abstract class CallTask<V, R> {

    /**
     * A Retrofit Call can be enqueued only once, so each run needs a new Call.
     */
    public abstract Call<R> call();

    /** Runs on the main thread with the answer's body. */
    public abstract void action(V view, R result);
}
