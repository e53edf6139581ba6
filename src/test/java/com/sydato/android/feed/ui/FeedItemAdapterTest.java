package com.sydato.android.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.models.feed.card.AdminPost;
import com.sydato.models.feed.card.FeedCard;
import com.sydato.models.feed.card.Post;
import com.sydato.models.feed.card.SessionCard;
import com.sydato.models.feed.card.Sponsor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class FeedItemAdapterTest {
    private final Gson gson = new Gson();
    private Activity activity;
    private FeedSessionRecyclerView list;
    private FeedItemAdapter<FeedCard> adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new FeedSessionRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FeedItemAdapter<>(activity, null);
        list.setAdapter(adapter);
        activity.setContentView(list);
    }

    private <T> T card(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    private static Post post() {
        Post post = new Post() { { mId = 11; mCardType = "post"; } };
        post.setText("Hello");
        return post;
    }

    private List<String> shownTexts() {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.feedCardText);
            texts.add(text != null ? text.getText().toString() : "-");
        }
        return texts;
    }

    @Test
    public void cardsShowAsTheirRowsUnderTheBanner() {
        adapter.setAllItems(Arrays.asList(
                post(),
                card("{\"id\":12,\"card_type\":\"admin_post\",\"title\":\"Welcome\",\"text\":\"Doors at 9\"}", AdminPost.class),
                card("{\"id\":13,\"card_type\":\"sponsor\",\"name\":\"Acme\",\"text\":\"Booth 4\"}", Sponsor.class),
                card("{\"id\":14,\"card_type\":\"poll\"}", Sponsor.class)));
        assertEquals(Arrays.asList(0, 1, 2, 13, 14), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3), adapter.getItemViewType(4)));
        assertEquals(Arrays.asList("What is happening at the event.", "Hello", "Doors at 9", "Booth 4", "-"), shownTexts());
    }

    @Test
    public void theEmptyPlaceholderMakesWayForTheFirstCardAndComesBack() {
        adapter.setAllItems(Collections.emptyList());
        assertTrue(adapter.isEmptyViewShown());
        Post post = post();
        adapter.addItem(post, 1);
        assertEquals(Arrays.asList("What is happening at the event.", "Hello"), shownTexts());

        adapter.addItems(Arrays.asList(new com.sydato.models.feed.FeedAdapterItem(post, 1)), 2);
        assertEquals(3, shownTexts().size());
        adapter.removeItemsInRange(2, 1);
        adapter.removeItem(post);
        assertTrue(adapter.isEmptyViewShown());
        assertEquals(2, shownTexts().size());
    }

    @Test
    public void aMyScheduleCardStaysHiddenWithoutMySchedule() {
        adapter.setAllItems(Collections.singletonList(card("{\"id\":21,\"card_type\":\"my_schedule\",\"name\":\"Keynote\"}", SessionCard.class)));
        assertEquals(11, adapter.getItemViewType(1));
        assertEquals(2, shownTexts().size());
        assertEquals(0, list.getChildAt(1).getHeight());
    }

    @Test
    public void scheduleChangesRebindTheRows() {
        int[] changes = new int[1];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        EventBus.getDefault().post(new MyScheduleUpdateEvent());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("MY_SCHEDULE_ITEM"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, changes[0]);
        activity.setContentView(new TextView(activity));
        EventBus.getDefault().post(new MyScheduleUpdateEvent());
        assertEquals(2, changes[0]);
        assertFalse(EventBus.getDefault().isRegistered(list));
    }
}
