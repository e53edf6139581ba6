package com.sydato.android.schedule;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.android.cache.FeedSessionDiscussionCache;
import com.sydato.android.feed.ui.FeedItemAdapter;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.schedule.fragment.SessionDiscussionFragment;
import com.sydato.android.util.TestApi;
import com.sydato.models.feed.card.FeedCard;
import com.sydato.models.feed.card.Post;
import com.sydato.persistence.TestGuides;
import com.sydato.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionDiscussionTest {

    private final Application app = TestGuides.start();
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestApi.start();
        ScheduleGuides.install(app);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** The texts of the discussion's posts, top first. */
    static String texts(SessionDiscussionFragment fragment) {
        StringBuilder texts = new StringBuilder();
        for (Object card : cards(fragment)) {
            texts.append(((Post) card).getText()).append(';');
        }
        return texts.toString();
    }

    static List<FeedCard> cards(SessionDiscussionFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.feedRecyclerView);
        return ((FeedItemAdapter) list.getAdapter()).getAllObjects();
    }

    private SessionDiscussionFragment open(long sessionId) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SessionDiscussionFragment fragment = SessionDiscussionFragment.newInstance(sessionId, 42);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void theSessionsPostsComeFromTheApiAndAreKeptForTheNextVisit() throws Exception {
        SessionDiscussionFragment keynote = open(2);
        TestApi.await(() -> texts(keynote).equals("Great keynote!;Will the slides be shared?;"));
        assertEquals(2, new FeedSessionDiscussionCache(app, "conf", 2).count());

        api.stop();
        SessionDiscussionFragment again = open(2);
        assertEquals(2, cards(again).size());
    }

    @Test
    public void aNewPostGoesOnTopAndIntoTheCacheAndADeletedOneLeavesBoth() throws Exception {
        SessionDiscussionFragment workshop = open(3);
        TestApi.await(() -> texts(workshop).equals("Bring a laptop;"));
        Post post = new Gson().fromJson("{\"id\":301,\"card_type\":\"post\",\"machine_readable_text\":\"Which room?\"}", Post.class);

        EventBus.getDefault().post(new FeedEvent(post, FeedEvent.EventType.CREATED));
        assertEquals("Which room?;Bring a laptop;", texts(workshop));
        assertEquals(2, new FeedSessionDiscussionCache(app, "conf", 3).count());

        EventBus.getDefault().post(new FeedEvent(post, FeedEvent.EventType.DELETED));
        assertEquals("Bring a laptop;", texts(workshop));
        assertEquals(1, new FeedSessionDiscussionCache(app, "conf", 3).count());
    }
}
