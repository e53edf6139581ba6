package com.sydato.android.util;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the body of a successful answer on; an error answer or a failed call is told in a toast.
 */
public abstract class ToastingCallback<T> implements Callback<T> {

    private final Context context;

    protected ToastingCallback(Context context) {
        this.context = context;
    }

    protected abstract void onBody(T body);

    protected void onError(String message) {
        ToastUtil.showToastBottom(context, message);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A successful answer with an empty body also goes to onError.
        if (response.isSuccessful() && response.body() != null) {
            onBody(response.body());
        } else {
            // The HTTP status message is what the toast shows; it can be empty.
            onError(response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Subclasses may override onError to show the message some other way.
        onError(t.getLocalizedMessage());
    }
}
