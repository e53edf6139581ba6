package com.sydato.rest.rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Records, for each call made through a service method, the names of the method's annotations under
 * the hash of the request's URL and method, where GBInterceptor looks them up; the call itself is
 * adapted by the factories that follow this one.
 */
public class GBCallAdapterFactory extends CallAdapter.Factory {
    private final Map<Integer, List<String>> callHashes;

    public GBCallAdapterFactory(Map<Integer, List<String>> callHashes) {
        this.callHashes = callHashes;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // The actual adapting is left to the next factory in Retrofit's list, so this factory must
        // be added before the ones that adapt.
        final CallAdapter<?, ?> delegate = retrofit.nextCallAdapter(this, returnType, annotations);
        final List<String> names = new ArrayList<>();
        for (Annotation annotation : annotations) {
            // Simple names only, so an annotation is looked up by a name such as "GBAPI".
            names.add(annotation.annotationType().getSimpleName());
        }
        return new Adapter<>(delegate, names);
    }

    private class Adapter<R, T> implements CallAdapter<R, T> {
        private final CallAdapter<R, T> delegate;
        private final List<String> names;

        Adapter(CallAdapter<R, T> delegate, List<String> names) {
            this.delegate = delegate;
            this.names = names;
        }

        @Override
        public Type responseType() {
            return delegate.responseType();
        }

        @Override
        public T adapt(Call<R> call) {
            // Keyed by the hash of the URL followed by the method, such as "GET". Two calls with
            // the same URL and method share one entry, and the later call's names replace the
            // earlier ones.
            callHashes.put(("" + call.request().url() + call.request().method()).hashCode(), names);
            return delegate.adapt(call);
        }
    }
}
