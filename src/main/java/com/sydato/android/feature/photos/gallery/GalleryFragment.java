/*
 * Loads one album's photos into a ViewPager through GalleryAdapter. It reads a local
 * AlbumPhotoCache when that cache was checked within the last minute. Otherwise it fetches the
 * album from PhotoApi, writes the result to the cache and shows it. Cache reads run in an
 * AsyncTask that also copies liked flags from the current user's LikeCache. onPause cancels both
 * the task and the network call, and a later onResume reads the cache again. Each selected page
 * sends a PhotoView analytics event.
 */
package com.sydato.android.feature.photos.gallery;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.analytics.AnalyticsTrackerUtil;
import com.sydato.analytics.TrackerEventBuilder;
import com.sydato.android.R;
import com.sydato.android.app.fragment.ModuleFragment;
import com.sydato.android.cache.AlbumPhotoCache;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.rest.api.PhotoApi;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.models.AlbumPhoto;
import com.sydato.models.Like;
import com.sydato.rest.Settings;
import com.sydato.rest.rest.RetrofitProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryFragment extends ModuleFragment {

    /**
     * Cache age limit: a check 30 seconds ago reads the cache, and one 90 seconds ago goes to the
     * network.
     */
    private static final long UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);
    private GalleryAdapter adapter;

    private ViewPager viewPager;
    private View loadingOverlay;

    /**
     * Set false in the first onPause, so onResume reloads from the cache only on a return. The
     * first onResume follows the load started in onViewCreated.
     */
    private boolean firstEntry = true;
    private int albumId;
    private int photoId;
    private int selectedIndex;
    private boolean singlePhoto;
    private long guideId;

    private AsyncTask<Void, Void, List<AlbumPhoto>> loadFromCacheTask;

    PhotoApi photoApi;
    Call<List<AlbumPhoto>> currentCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps these fields, including selectedIndex, across configuration
        // changes.
        setRetainInstance(true);
        super.init(GlobalsUtil.GUIDE);

        Bundle args = getArguments();
        albumId = args.getInt(GalleryActivity.KEY_ALBUM_ID);
        photoId = args.getInt(GalleryActivity.KEY_PHOTO_ID);
        guideId = args.getLong(GalleryActivity.KEY_GUIDE_ID);
        singlePhoto = args.getBoolean(GalleryActivity.KEY_SINGLE_PHOTO);
        // -1 means no index was passed, and setView then searches for photoId instead.
        selectedIndex = args.getInt(GalleryActivity.KEY_INDEX, -1);
        photoApi = RetrofitProvider.newApi(PhotoApi.class, Settings.getAPIHost(getContext()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.photo_gallery_view_pager);
        loadingOverlay = view.findViewById(R.id.loadingOverlay);

        adapter = new GalleryAdapter(getActivity());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // ViewPager does not call onPageSelected for the page it starts on. This posted check runs
        // it for page 0 once after layout, on first creation only.
        if (savedInstanceState == null ) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (viewPager.getCurrentItem() == 0) {
                        pageChangeListener.onPageSelected(0);
                    }
                }
            });
        }
        AlbumPhotoCache cache = new AlbumPhotoCache(getContext(), albumId);
        if (!needsCacheUpdate(cache)) {
            refreshFromCache(getActivity());
        }
        else {
            currentCall = photoApi.getAlbum(
                GlobalsUtil.GUIDE != null ? GlobalsUtil.GUIDE.getProductIdentifier() : "",
                albumId
            );
            currentCall.enqueue(getAlbumCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstEntry) {
            refreshFromCache(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        firstEntry = false;
        // onPause sets firstEntry to false, so after cancelling here the next onResume calls
        // refreshFromCache and reloads from the cache.
        if (loadFromCacheTask != null) {
            loadFromCacheTask.cancel(true);
        }
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    private boolean needsCacheUpdate(AlbumPhotoCache cache) {
        long timeSinceLastRefresh = System.currentTimeMillis() - cache.getLastTimeChecked();
        return timeSinceLastRefresh > UPDATE_INTERVAL_MS;
    }

    private void refreshFromCache(final Context context) {
        loadFromCacheTask = new AsyncTask<Void, Void, List<AlbumPhoto>>() {
            @Override
            protected List<AlbumPhoto> doInBackground(Void... params) {
                if (isCancelled()) {
                    return null;
                }

                // The photo cache is opened and closed inside the background work and is closed
                // before the like cache is opened.
                AlbumPhotoCache cache = new AlbumPhotoCache(getContext(), albumId);
                List<AlbumPhoto> albumPhotos;

                // Outside single-photo mode, or without a photo id, the whole album is loaded; in
                // single-photo mode only that one photo is read from the cache.
                if (photoId == -1 || !singlePhoto) {
                    albumPhotos = cache.getPhotos(true);
                }
                else {
                    albumPhotos = new ArrayList<AlbumPhoto>();
                    albumPhotos.add(cache.getPhoto(photoId));
                }
                cache.close();

                // Like state is only merged when there are photos and a current user. Otherwise
                // the list returns as read.
                if (isCancelled() || albumPhotos == null || albumPhotos.isEmpty() || GlobalsUtil.CURRENT_USER == null) {
                    return albumPhotos;
                }

                LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(context);

                if (likeCache == null) {
                    return albumPhotos;
                }

                // A photo's liked flag is overwritten only when the like cache holds a record for
                // it. A cancel between photos closes the like cache before returning null.
                for (AlbumPhoto photo : albumPhotos) {
                    if (isCancelled()) {
                        likeCache.close();
                        return null;
                    }
                    Like like = likeCache.getLike(photo);
                    if (like != null) {
                        photo.setIsLiked(like.getLiked());
                    }
                }

                likeCache.close();
                return albumPhotos;
            }

            @Override
            protected void onPostExecute(List<AlbumPhoto> photos) {
                super.onPostExecute(photos);
                // After a cancel setView is not called, so a paused fragment does not update its
                // views.
                if (isCancelled()) {
                    return;
                }

                setView(photos);
            }
        };

        loadFromCacheTask.execute();
    }


    private void setView(List<AlbumPhoto> photos) {
        // A null list, from a cancelled task or a cache read, leaves the loading overlay visible.
        if (photos != null) {
            loadingOverlay.setVisibility(View.GONE);

            // Single-photo mode shows only the photo whose id matches and always starts at page 0.
            // With no match, the adapter keeps its old content.
            if (singlePhoto) {
                selectedIndex = 0;
                for (AlbumPhoto photo : photos) {
                    if (photo.getId() == photoId) {
                        adapter.setPhotos(Arrays.asList(photo), guideId);
                        break;
                    }
                }
            }
            else {
                adapter.setPhotos(photos, guideId);
                // The start page comes from the id search. With ids [7, 12, 19] and photoId 12,
                // selectedIndex becomes 1. With no match it stays -1, and ViewPager clamps a
                // negative item to the first page.
                if (selectedIndex < 0) {
                    for (int idx = 0; idx < photos.size(); idx++) {
                        AlbumPhoto photo = photos.get(idx);
                        if (photo != null && photoId == photo.getId()) {
                            selectedIndex = idx;
                            break;
                        }
                    }
                } else {
                    viewPager.setCurrentItem(selectedIndex, false);
                }
            }

            viewPager.setCurrentItem(selectedIndex, false);
        }
    }

    private void trackPhotoView(AlbumPhoto photo) {
        TrackerEventBuilder builder = new TrackerEventBuilder()
                .setEvent("PhotoView")
                .addProperty("photo_id", photo.getId())
                .addProperty("guide_id", guideId);

        // The event is sent under GlobalsUtil.GUIDE_OWNER_ID.
        AnalyticsTrackerUtil.trackEvent(builder.build(), GlobalsUtil.GUIDE_OWNER_ID);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                // While the adapter is empty, getItem throws IndexOutOfBoundsException, which is
                // swallowed, so nothing is tracked.
                GalleryAdapter.PhotoPage item = (GalleryAdapter.PhotoPage) adapter.getItem(position);
                AlbumPhoto photo = item.getPhoto();
                trackPhotoView(photo);
            }
            catch (IndexOutOfBoundsException e) {

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    Callback<List<AlbumPhoto>> getAlbumCallback = new Callback<List<AlbumPhoto>>() {
        @Override
        public void onResponse(Call<List<AlbumPhoto>> call, Response<List<AlbumPhoto>> response) {
            // Clearing the field stops onPause from cancelling a call that is already done.
            currentCall = null;
            if (response.body() != null) {
                List<AlbumPhoto> photos = response.body();
                AlbumPhotoCache cache = new AlbumPhotoCache(getContext(), albumId);
                // The cache is written before the photos are shown, so the next refreshFromCache
                // sees this response.
                cache.updateCache(photos, true);
                cache.close();
                setView(photos);
            }
            else {
                // A response without a body closes the whole gallery screen.
                getActivity().finish();
            }
        }

        @Override
        public void onFailure(Call<List<AlbumPhoto>> call, Throwable t) {
            // On network failure the gallery falls back to whatever is cached, even when it is
            // stale. A call that onPause cancelled is no failure: onResume reads the cache.
            if (call.isCanceled()) return;
            refreshFromCache(getActivity());
        }
    };
}
