/*
 * Shows the discussion feed for one session. It keeps a local session cache, so the network is
 * asked only when that cache is empty or older than UPDATE_INTERVAL_MS. onCreate resolves the
 * guide and builds the cache only when the guide has a product identifier. The inherited feed code
 * then calls getInitialItems; pull-to-refresh, created and deleted feed events and the network
 * callback all read or stamp the cache's last-checked time through shouldUpdate and
 * handleLocalChange. New posts open the create-post screen tagged with this session.
 */
package com.sydato.android.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.cache.FeedSessionDiscussionCache;
import com.sydato.android.feed.CreatePostActivity;
import com.sydato.android.feed.ui.FeedFragment;
import com.sydato.android.feed.ui.FeedItemAdapter;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.response.GetFeedResponse;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ToastUtil;
import com.sydato.android.view.LinearLayoutManagerWithCustomScrollers;
import com.sydato.models.NaturalKey;
import com.sydato.models.feed.FeedAdapterItem;
import com.sydato.models.feed.Tag;
import com.sydato.models.feed.card.FeedCard;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.GuideUtil;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.rest.rest.RetrofitProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionDiscussionFragment extends FeedFragment {

    /**
     * Null when the guide is missing or has no product identifier. Then shouldUpdate and
     * loadFromCache are both false, so the initial load always goes to the network and
     * pull-to-refresh never does.
     */
    protected FeedSessionDiscussionCache mFeedSessionDiscussionCache;

    private Guide mGuide;
    private long mSessionId;

    private FeedApi api;

    private long mGuideId = -1;

    public static SessionDiscussionFragment newInstance(long sessionId, long guideId) {
        SessionDiscussionFragment fragment = new SessionDiscussionFragment();
        Intent extras = new Intent();
        // Ids travel as strings and are read back in onCreate with Util.getLong.
        extras.putExtra("sessionId", String.valueOf(sessionId));
        extras.putExtra("guideId", String.valueOf(guideId));

        new GuideParams(guideId).setAsExtras(extras);
        fragment.setArguments(extras.getExtras());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSessionId = Util.getLong(getArguments(), "sessionId");
        mGuideId = Util.getLong(getArguments(), "guideId");

        // The global guide is reused only when it matches mGuideId; otherwise the guide is looked
        // up from the id.
        if(GlobalsUtil.GUIDE == null || (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE_ID != mGuideId)) {
            mGuide = new GuideParams(mGuideId).getGuide();
        } else {
            mGuide = GlobalsUtil.GUIDE;
        }
        if (mGuide != null && !TextUtils.isEmpty(mGuide.getProductIdentifier())) {
            mFeedSessionDiscussionCache = new FeedSessionDiscussionCache(getContext(), mGuide.getProductIdentifier(), mSessionId);
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onEventMainThread(FeedEvent event) {
        switch (event.getEventType()) {
            // After the cache delete and the timestamp, control breaks out to the superclass
            // handler.
            case DELETED:
                if (mFeedSessionDiscussionCache != null) {
                    mFeedSessionDiscussionCache.delete(event.getFeedItem());
                }
                handleLocalChange();
                break;
            case CREATED:
                // A created post is inserted at the top, scrolled to and cached here, and the
                // method returns, so the superclass never sees CREATED events; other event types
                // go straight to it.
                adapter.addItem(event.getFeedItem(), FeedAdapterItem.COMMENT, 0);
                LinearLayoutManagerWithCustomScrollers manager = (LinearLayoutManagerWithCustomScrollers) recyclerView.getLayoutManager();
                manager.snapToPosition(0);

                // The inherited feedCache is the session cache (getFeedCacheForInitialLoad).
                if (feedCache != null) {
                    feedCache.write(event.getFeedItem());
                }
                handleLocalChange();
                return;

        }

        super.onEventMainThread(event);
    }

    @Override
    protected void initializeRestClient() {
        api = RetrofitProvider.newBuilderApi(FeedApi.class);
    }

    @Override
    protected void getInitialItems() {
        // see if we've hit a threshold to update
        if (shouldUpdate() || !loadFromCache()) {
            getFeedItems();
        }
    }

    @Override
    protected FeedItemAdapter createFeedItemAdapter() {
        return new FeedItemAdapter(getContext(), mGuide, false) {
            @Override
            public boolean isEmptyViewShown() {
                // 14 is the empty view item type
                return mItemList != null && mItemList.size() == 1 && getItemViewType(0) == FeedAdapterItem.EMPTY;
            }

            @Override
            protected int getEmptyViewLayoutResource() {
                return R.layout.view_empty_discussion;
            }
        };
    }

    @Override
    protected void handleLocalChange() {
        // Stamping the last-checked time after a local create or delete, or after a successful
        // fetch, keeps shouldUpdate false until UPDATE_INTERVAL_MS has passed again.
        if (mFeedSessionDiscussionCache != null) {
            mFeedSessionDiscussionCache.updateLastTimeChecked();
        }
    }

    @Override
    protected void onPullToRefresh() {
        // Within the interval, the refresh ends without a request.
        if (shouldUpdate()) {
            getFeedItems();
        } else {
            onFinishedSettingAllItems();
        }
    }

    @Override
    protected void onActivityObserverResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected FeedCache getFeedCacheForInitialLoad() {
        return mFeedSessionDiscussionCache;
    }

    @Override
    protected void startCreatePostActivity() {
        Intent createPost = new Intent(getContext(), CreatePostActivity.class);
        // NEW_TASK lets startActivity succeed even if getContext() is not an Activity.
        createPost.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GuideEvent event = GuideUtil.getSession(getContext(), getGuide(), mSessionId);
        ArrayList<Tag> tags = new ArrayList<>();
        // If the session is not found, the create screen opens with no tag extras.
        if (event != null) {
            tags.add(new Tag(NaturalKey.ContentType.SESSION, mSessionId, event.getName()));
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("tags", Tag.convertToArrayList(tags));
            bundle.putBoolean("can_modify_tag_session", false);
            createPost.putExtras(bundle);
        }
        getContext().startActivity(createPost);
    }

    private boolean shouldUpdate() {
        // Example: if the cache was last checked at time T, a call at T + UPDATE_INTERVAL_MS
        // returns false and a call one millisecond later returns true.
        return mFeedSessionDiscussionCache != null && ((System.currentTimeMillis() - mFeedSessionDiscussionCache.getLastTimeChecked()) > UPDATE_INTERVAL_MS);
    }

    private void getFeedItems() {
        // With no guide, an empty product identifier is sent.
        Call<GetFeedResponse> feedList = api.getCommentsWithTaggedObject(mGuide != null ? mGuide.getProductIdentifier() : "",
                "schedule.session", mSessionId);
        feedList.enqueue(getFeedCallback);
    }

    private boolean loadFromCache() {
        if (mFeedSessionDiscussionCache != null && mFeedSessionDiscussionCache.count() > 0) {
            loadCardsFromCache();
            return true;
        }

        return false;
    }

    private void cacheFeedSessionDiscussionCards(List<? super FeedCard> feedCards) {
        if (feedCards != null && mFeedSessionDiscussionCache != null) {
            // Cached cards are replaced only if the old ones were all deleted; null cards leave
            // the cache as it is.
            if (mFeedSessionDiscussionCache.deleteAll()) {
                mFeedSessionDiscussionCache.write(feedCards);
            }
        }
    }

    protected Callback<GetFeedResponse> getFeedCallback = new Callback<GetFeedResponse>() {
        @Override
        public void onResponse(Call<GetFeedResponse> call, Response<GetFeedResponse> response) {
            // A success with a body caches the cards, shows them and stamps the time; a success
            // with no body falls back to whatever is cached; HTTP errors and failures only show a
            // toast.
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    GetFeedResponse apiResponse = response.body();
                    cacheFeedSessionDiscussionCards(apiResponse.getCards());
                    filterAndSetFeedItems(apiResponse.getCards());
                    handleLocalChange();
                } else {
                    loadFromCache();
                }
            } else {
                ToastUtil.showToastBottom(getContext(), response.message());
            }
        }

        @Override
        public void onFailure(Call<GetFeedResponse> call, Throwable t) {
            ToastUtil.showToastBottom(getContext(), t.getLocalizedMessage());
        }
    };
}
