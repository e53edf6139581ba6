/*
 * Tests PaginatorHelper against an ApiServer route that serves twelve string items in pages of
 * five, read through Retrofit with Gson. The listener clears shown on a first page, appends each
 * page, records whether it was first and notifies the RecyclerView's adapter, while the attached
 * helper loads the next page when the list is scrolled. Counters of requests and failures let the
 * tests check that nothing is fetched after the last page and that a cancelled load is not
 * reported as a failure.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.sydato.models.PaginatedResponse;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.stubserver.ApiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** Endless paging of a list over the API stand-in's pages. */
@RunWith(RobolectricTestRunner.class)
public class PaginatorHelperTest {
    interface Api {
        @GET("items/") Call<PaginatedResponse<String>> first();
        @GET Call<PaginatedResponse<String>> next(@Url String url);
    }

    private final List<String> shown = new ArrayList<>();
    private final List<Boolean> firsts = new ArrayList<>();
    private final List<Throwable> failures = new ArrayList<>();
    /**
     * Incremented in the route handler and read by the test, hence an atomic counter.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private ApiServer server;
    private RecyclerView list;
    private PaginatorHelper<String> helper;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        List<JsonElement> items = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            items.add(new JsonPrimitive("item " + i));
        }
        server.route("GET", "/items/", request -> {
            requests.incrementAndGet();
            // Twelve items at five per page give pages of 5, 5 and 2, so loading everything takes
            // three requests.
            return server.page(request, items, 5);
        });
        Api api = new Retrofit.Builder().baseUrl(server.url()).addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);

        GuidebookActivity activity = Robolectric.setupActivity(GuidebookActivity.class);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                // A fixed row height gives each row a real size, so a large scroll reaches the end
                // of the list.
                row.setHeight(300);
                return new RecyclerView.ViewHolder(row) { };
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            public int getItemCount() {
                return shown.size();
            }
        });
        // Setting the list as content attaches it to a window, where it can lay out and scroll.
        activity.setContentView(list);
        helper = new PaginatorHelper<>(new PaginatorHelper.PaginatorListener<String>() {
            public Call<PaginatedResponse<String>> getFirstPage() { return api.first(); }
            public Call<PaginatedResponse<String>> getNextPage(String nextUrl) { return api.next(nextUrl); }
            public void onPageLoaded(List<String> results, boolean isFirst) {
                // Clearing on a first page makes a refresh replace the list rather than append to
                // it.
                if (isFirst) {
                    shown.clear();
                }
                shown.addAll(results);
                firsts.add(isFirst);
                list.getAdapter().notifyDataSetChanged();
            }
            public void onPageLoadFailed(Throwable t) { failures.add(t); }
        }, 2);
        helper.attach(list);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles the main looper so layout pending after notifyDataSetChanged is done, then scrolls far
     * past the last row.
     */
    private void scrollToEnd() {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 10000);
    }

    @Test
    public void scrollingLoadsEachNextPageUntilTheLast() throws Exception {
        helper.refresh();
        TestApi.await(() -> shown.size() == 5);
        scrollToEnd();
        TestApi.await(() -> shown.size() == 10);
        scrollToEnd();
        TestApi.await(() -> shown.size() == 12);

        // A scroll after the last page must fetch nothing: the sleep gives a stray request time to
        // show, and the count stays at three, one first page and two next pages.
        scrollToEnd();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, requests.get());
        assertEquals("[true, false, false]", firsts.toString());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void aRefreshCancelsTheLoadInFlightWithoutReportingAFailure() throws Exception {
        // The second refresh cancels the first load; only one first page arrives, with five items,
        // and the cancellation is not passed to onPageLoadFailed.
        helper.refresh();
        helper.refresh();
        TestApi.await(() -> firsts.size() == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, shown.size());
        assertTrue(String.valueOf(failures), failures.isEmpty());
    }
}
