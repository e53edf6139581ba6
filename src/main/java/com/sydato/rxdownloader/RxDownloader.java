/*
 * Turns a list of download tasks into an Observable: each task is fetched with one shared
 * OkHttpClient and written to its target file, in list order, one at a time.
 */
package com.sydato.rxdownloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads files one after the other on the IO scheduler. The stream emits each finished task on
 * the main thread; the first failure ends it with that error.
 */
public class RxDownloader {

    private static RxDownloader instance;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Lazily creates the one shared instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized RxDownloader getInstance() {
        if (instance == null) {
            instance = new RxDownloader();
        }
        return instance;
    }

    public Builder download() {
        return new Builder();
    }

    public class Builder {
        private final List<DownloadTask> tasks = new ArrayList<>();

        public Builder addTasks(List<DownloadTask> tasks) {
            this.tasks.addAll(tasks);
            return this;
        }

        public Observable<DownloadTask> build() {
            // concatMap subscribes to a task's callable only after the previous one has finished,
            // which keeps the list order. The whole run happens on the IO scheduler, and results
            // are delivered on the main thread.
            return Observable.fromIterable(tasks)
                    .concatMap(task -> Observable.fromCallable(() -> run(task)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    private DownloadTask run(DownloadTask task) throws IOException {
        Request request = new Request.Builder().url(task.getUrl()).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status fails the task before the target file is opened, ending the
                // stream.
                throw new IOException("HTTP " + response.code() + " for " + task.getUrl());
            }
            // Creates any missing parent folders of the target.
            task.getTarget().getParentFile().mkdirs();
            try (BufferedSink sink = Okio.buffer(Okio.sink(task.getTarget()))) {
                sink.writeAll(response.body().source());
            }
        }
        return task;
    }
}
