/*
 * Loads a paged list from a server while the user scrolls a RecyclerView, acting as both its
 * scroll listener and the Retrofit callback for each page request. refresh() asks the listener for
 * the first page. Scrolling near the end asks for the page at the last stored next URL. Each
 * response updates that URL and hands the results to the listener. currentCall holds the one
 * request in flight, and it blocks further scroll-triggered loads until it completes. attach()
 * must register the helper before scrolling can trigger loads, because onScrolled reads the layout
 * manager and adapter that attach() stores.
 */
package com.sydato.android.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.sydato.models.PaginatedResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaginatorHelper<T> extends RecyclerView.OnScrollListener implements Callback<PaginatedResponse<T>> {

    private LinearLayoutManager                         layoutManager;
    private RecyclerView.Adapter                        adapter;
    private RecyclerView                                recyclerView;

    /**
     * Number of rows before the end at which the next page is requested.
     */
    private int                                         threshold             = 5;
    private boolean                                     firstPage             = true;
    private boolean                                     isAttached            = false;

    /**
     * URL of the next page from the last successful response; null or empty means no further page
     * is fetched.
     */
    private String                                      nextUrl;

    private Call<PaginatedResponse<T>>                  currentCall;
    private PaginatorListener<T>                        listener;

    public PaginatorHelper(PaginatorListener<T> listener, int threshold) {
        this.listener = listener;
        this.threshold = threshold;
    }

    /**
     * Any call in flight is cancelled first, so its result cannot be mixed into the fresh list,
     * and the next delivered page is flagged as the first.
     */
    public void refresh() {
        if (currentCall != null) {
            currentCall.cancel();
        }

        firstPage = true;

        currentCall = listener.getFirstPage();
        currentCall.enqueue(this);
    }

    public void cancel() {
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Example: with 20 items and threshold 5, a load starts once the last visible position
        // reaches 15.
        boolean loadMore = lastVisibleItem >= adapter.getItemCount() - threshold;

        // The currentCall == null check keeps repeated scroll events from starting duplicate
        // requests for the same page.
        if (loadMore && !TextUtils.isEmpty(nextUrl) && currentCall == null) {
            currentCall = listener.getNextPage(nextUrl);
            currentCall.enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<PaginatedResponse<T>> call, Response<PaginatedResponse<T>> response) {
        // Cleared before anything else so that scrolling can start the next request once this one
        // has finished.
        currentCall = null;
        if (response.isSuccessful()) {
            nextUrl = response.body().getNext();

            listener.onPageLoaded(response.body().getResults(), firstPage);
            firstPage = false;
        } else {
            listener.onPageLoadFailed(new PageLoadFailedException(response.code()));
        }
    }

    @Override
    public void onFailure(Call<PaginatedResponse<T>> call, Throwable t) {
        // A call cancelled by refresh() or cancel() is no failure, and currentCall is already
        // the call that replaced it.
        if (call.isCanceled()) return;
        currentCall = null;
        listener.onPageLoadFailed(new PageLoadFailedException(t));
    }

    /**
     * Only the first call registers; repeated calls are ignored until detach(). The layout manager
     * must be a LinearLayoutManager or the cast throws.
     */
    public void attach(RecyclerView recyclerView) {

        if (isAttached) return;

        isAttached = true;

        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(this);
        this.adapter = recyclerView.getAdapter();
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    /**
     * Unregisters from scrolling and drops the view references; it does not cancel a request in
     * flight, which cancel() does.
     */
    public void detach() {

        if (!isAttached) return;

        isAttached = false;

        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(this);
            recyclerView = null;
        }

        adapter = null;
        layoutManager = null;
    }

    public void setFetchThreshold(int threshold) {
        this.threshold = threshold;
    }

    public interface PaginatorListener<T> {
        Call<PaginatedResponse<T>> getFirstPage();
        Call<PaginatedResponse<T>> getNextPage(String nextUrl);
        void                       onPageLoaded(List<T> results, boolean isFirst);
        void                       onPageLoadFailed(Throwable t);

    }

    public static class PageLoadFailedException extends RuntimeException {
        public PageLoadFailedException(int statusCode) {
            super("Received status " + statusCode + " when trying to load next page!");
        }

        public PageLoadFailedException(Throwable cause) {
            super(cause);
        }
    }
}
