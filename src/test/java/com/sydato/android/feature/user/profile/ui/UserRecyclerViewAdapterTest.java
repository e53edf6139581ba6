package com.sydato.android.feature.user.profile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.models.User;
import com.sydato.models.feed.ActivityFeedEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRecyclerViewAdapterTest {
    private Activity activity;
    private RecyclerView list;
    private UserRecyclerViewAdapter<User> adapter;
    private final List<List<User>> reported = new ArrayList<>();

    private static User user(long id, String first, String last) {
        return new User() { { mId = id; mFirstName = first; mLastName = last; } };
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new UserRecyclerViewAdapter<User>(activity, null, true) {
            @Override
            protected int getEmptyViewLayoutResource() {
                return R.layout.view_empty_feed;
            }
        };
        adapter.setLoadingFinishedListener(reported::add);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.addItemDecoration(adapter.getHeaderDecor());
        activity.setContentView(list);
    }

    private List<String> rows() {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(R.id.name);
            rows.add((name != null ? name.getText() : ((TextView) child).getText()) + "@" + child.getTop());
        }
        return rows;
    }

    @Test
    public void usersListUnderTheirLettersAndCanBeSearched() {
        User ana = user(1, "Ana", "Young"), ben = user(2, "Ben", "Yates"), cy = user(3, "Cy", "Zed");
        adapter.setAllItems(Arrays.asList(ana, ben, cy));
        assertEquals(Arrays.asList(ana, ben, cy), reported.get(reported.size() - 1));
        assertEquals(Arrays.asList("Y", "Y", "Z"), Arrays.asList(adapter.getCategoryForPosition(0),
                adapter.getCategoryForPosition(1), adapter.getCategoryForPosition(2)));
        // The first row of each letter leaves room above it for the letter's header
        List<String> rows = rows();
        int header = Integer.parseInt(rows.get(0).split("@")[1]);
        assertTrue(header > 0);
        assertEquals("Ben Yates@" + (header + list.getChildAt(0).getHeight()), rows.get(1));

        adapter.search("AN");
        assertEquals(Arrays.asList(ana), adapter.getAllUsers());
        adapter.search("nobody");
        assertTrue(adapter.isEmpty());
        assertEquals("No results.@0", rows().get(0));
        adapter.search("");
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void rowsChangeInPlaceAndTheListEmpties() {
        User ana = user(1, "Ana", "Young"), ben = user(2, "Ben", "Yates");
        adapter.setAllItems(Arrays.asList(ana, ben));
        adapter.updateUser(user(1, "Ana", "Young"));
        adapter.removeItem(ana);
        assertEquals(Arrays.asList(ben), adapter.getAllUsers());
        adapter.removeItem(0);
        adapter.setAllItems(adapter.getAllUsers().subList(0, 0));
        assertTrue(adapter.isEmpty());
        assertNull(adapter.getItem(0));
        assertEquals(11, adapter.getItemViewType(0));
    }

    @Test
    public void anAlertRowShowsItsMessage() {
        ViewHolderAlert holder = new ViewHolderAlert(new FrameLayout(activity));
        holder.configure(new Gson().fromJson("{\"message\":\"Ben commented\"}", ActivityFeedEvent.class), true);
        assertEquals("Ben commented", ((TextView) ((RecyclerView.ViewHolder) holder).itemView.findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, ((RecyclerView.ViewHolder) holder).itemView.findViewById(R.id.keyline).getVisibility());
    }
}
