/*
 * Base for feed screens. onViewCreated wires up the list, the adapter from the subclass,
 * pull-to-refresh and the post button, then calls initializeRestClient, getFeedCacheForInitialLoad
 * and getInitialItems in that order, so the client and cache exist before the first load.
 * Subclasses pass fetched cards to filterAndSetFeedItems, which drops null and EMPTY cards,
 * replaces the adapter's items and stops the refresh spinner. Activity results reach
 * onActivityObserverResult only between onStart and onStop, through the activity's observable,
 * while FeedEvents arrive between onViewCreated and onDestroyView.
 */
package com.sydato.android.feed.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.fragment.ModuleFragment;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.view.LinearLayoutManagerWithCustomScrollers;
import com.sydato.models.feed.FeedAdapterItem;
import com.sydato.models.feed.card.FeedCard;
import com.sydato.module_common.ActivityDelegate;
import com.sydato.module_common.ObservableActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/**
 * A list of feed cards that the subclass fetches and caches, refreshed by pulling down, with a
 * button to post. Cards of kinds the feed does not show are left out.
 */
public abstract class FeedFragment extends ModuleFragment {

    /**
     * One minute, that is 60,000 ms, for subclasses to use.
     */
    protected static final long UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);

    protected RecyclerView recyclerView;
    protected FeedItemAdapter adapter;
    protected FeedCache feedCache;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Passes every activity result on to the subclass; this observer always returns false.
     */
    private final ActivityDelegate.Observer activityObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            onActivityObserverResult(requestCode, resultCode, data);
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.feedRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManagerWithCustomScrollers(getContext()));
        // The subclass builds the adapter before it is attached, since the other hooks and the
        // event handler all use this field.
        adapter = createFeedItemAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.feedRefresh);
        refreshLayout.setOnRefreshListener(this::onPullToRefresh);
        view.findViewById(R.id.createPostFabButton).setOnClickListener(v -> startCreatePostActivity());

        // The client is set up before the cache and the first load, which may need it.
        initializeRestClient();
        feedCache = getFeedCacheForInitialLoad();
        FeedUtil.updateMyScheduleSessionIds(getContext());
        getInitialItems();
        // While its view lives, so that a post made on another screen (CreatePostActivity) reaches
        // the list behind it
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Matches the register in onViewCreated, so no event reaches the adapter after the view is
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only an ObservableActivity forwards results; under any other activity,
        // onActivityObserverResult is never called.
        if (getActivity() instanceof ObservableActivity) {
            ((ObservableActivity) getActivity()).activityObservable.register(activityObserver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered on stop to balance onStart, so the same observer is never registered twice.
        if (getActivity() instanceof ObservableActivity) {
            ((ObservableActivity) getActivity()).activityObservable.unregister(activityObserver);
        }
    }

    /** A deleted card leaves the list; any other change shows the cards as they are now. */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(FeedEvent event) {
        // Only the removal of a FeedCard is applied directly; a CREATED event, or a deletion of
        // something else, only redraws the current items and adds no card.
        if (event.eventType == FeedEvent.EventType.DELETED && event.object instanceof FeedCard) {
            adapter.removeItem((FeedCard) event.object);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    protected void filterAndSetFeedItems(List<? extends FeedCard> cards) {
        // A new list is built, so the input is not changed; a null input yields an empty list, and
        // the spinner still stops.
        List<FeedCard> shown = new ArrayList<>();
        if (cards != null) {
            for (FeedCard card : cards) {
                if (card != null && card.getCardViewType() != FeedAdapterItem.EMPTY) {
                    shown.add(card);
                }
            }
        }
        adapter.setAllItems(shown);
        onFinishedSettingAllItems();
    }

    protected void loadCardsFromCache() {
        // A null cache leads to an empty list.
        filterAndSetFeedItems(getFeedCacheForInitialLoad() != null ? getFeedCacheForInitialLoad().getCards() : null);
    }

    /** Ends the pull-to-refresh indicator. */
    protected void onFinishedSettingAllItems() {
        // Relies on refreshLayout from onViewCreated, so this must not run before the view exists.
        refreshLayout.setRefreshing(false);
    }

    protected abstract void initializeRestClient();

    protected abstract void getInitialItems();

    protected abstract FeedItemAdapter createFeedItemAdapter();

    /** After a change made on this device, e.g. to note when the cards were last checked. */
    protected abstract void handleLocalChange();

    protected abstract void onPullToRefresh();

    protected abstract void onActivityObserverResult(int requestCode, int resultCode, Intent data);

    protected abstract FeedCache getFeedCacheForInitialLoad();

    protected abstract void startCreatePostActivity();
}
