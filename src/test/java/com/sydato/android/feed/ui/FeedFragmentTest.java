package com.sydato.android.feed.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.models.feed.card.AdminPost;
import com.sydato.models.feed.card.Sponsor;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.TestGuides;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    public static class CachedFeedFragment extends FeedFragment {
        protected void initializeRestClient() { }
        protected void getInitialItems() { loadCardsFromCache(); }
        protected FeedItemAdapter createFeedItemAdapter() { return new FeedItemAdapter(getContext(), getGuide()); }
        protected void handleLocalChange() { }
        protected void onPullToRefresh() { }
        protected void onActivityObserverResult(int requestCode, int resultCode, Intent data) { }
        protected FeedCache getFeedCacheForInitialLoad() { return new FeedCache(getContext(), "feed_test") { }; }
        protected void startCreatePostActivity() { }
    }

    @Test
    public void cachedCardsOfShownKindsListAndADeletedOneGoes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TestGuides.start();
        TestGuides.install(activity, "conf", 42);
        Gson gson = new Gson();
        FeedCache cache = new FeedCache(activity, "feed_test") { };
        cache.write(gson.fromJson("{\"id\":11,\"card_type\":\"admin_post\",\"text\":\"Hello\"}", AdminPost.class));
        cache.write(gson.fromJson("{\"id\":12,\"card_type\":\"poll\"}", Sponsor.class));
        cache.close();

        CachedFeedFragment fragment = new CachedFeedFragment();
        fragment.setArguments(new GuideParams(42).toBundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(2, fragment.adapter.getItemCount());
        AdminPost post = (AdminPost) fragment.adapter.getItem(1);
        assertEquals("Hello", post.getText());

        EventBus.getDefault().post(new FeedEvent(post, FeedEvent.EventType.DELETED));
        assertEquals(14, fragment.adapter.getItemViewType(1));
    }
}
