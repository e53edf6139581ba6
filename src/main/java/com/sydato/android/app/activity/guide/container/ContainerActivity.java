/*
 * Runs a guide's home screen as a menu list with a module pane over it. onCreate loads the guide's
 * menu items, and a tap calls open. open saves the item as current and puts the item's fragment
 * into the module pane on the back stack, and the back-stack listener then shows or hides the
 * pane. Album, attendees, feed and places items all use ModuleView, which calls back into
 * createModuleView. That method builds plain views at once, and the album, attendees and feed
 * views are filled when their network calls answer through Answer. The EventBus registration made
 * in onCreate is undone in onDestroy.
 */
package com.sydato.android.app.activity.guide.container;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.activity.menu.MenuItems;
import com.sydato.android.app.activity.guide.ShareMenuItem;
import com.sydato.android.app.activity.guide.details.DetailsActivity;
import com.sydato.android.app.fragment.WebFragment;
import com.sydato.android.feature.photos.album.AlbumPhotoClickedEvent;
import com.sydato.android.feature.photos.album.AlbumPhotoView;
import com.sydato.android.feature.photos.gallery.GalleryActivity;
import com.sydato.android.feature.user.profile.ui.UserRecyclerViewAdapter;
import com.sydato.android.home.GuideApi;
import com.sydato.android.model.GuideShareable;
import com.sydato.android.parsing.RssUtil;
import com.sydato.android.privacy.PrivacyConsentDialog;
import com.sydato.android.privacy.PromptConsentEvent;
import com.sydato.android.rest.api.PhotoApi;
import com.sydato.android.schedule.fragment.ScheduleContainerFragment;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.social.twitter.TweetDialogFragment;
import com.sydato.android.spaces.CurrentGuideUpdateListener;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.view.adapter.RssAdapter;
import com.sydato.bindableadapter.BindableViewHolder;
import com.sydato.bindableadapter.Delegate;
import com.sydato.bindableadapter.DelegateAdapter;
import com.sydato.materialscroller.AlphabetScroller;
import com.sydato.models.AlbumPhoto;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.util.UserUtil;
import com.sydato.module_common.GuideActivity;
import com.sydato.module_common.GuideParams;
import com.sydato.module_common.Sharer;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuidePoi;
import com.sydato.persistence.spaces.SpacesManager;
import com.sydato.persistence.spaces.update.SpaceUpdater;
import com.sydato.persistence.spaces.update.SpacesApi;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.ui.ui.picasso.ActionBarIconTarget;
import com.sydato.ui.util.DrawableUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

import de.greenrobot.event.EventBus;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen that holds a guide's modules: it opens on the guide of its GuideParams, lists the
 * guide's menu items and shows the module of the one picked (by its purpose) until Back. The guide's
 * icon is its ActionBar icon and its share item shares the guide. On open it checks the guide's
 * space for updates; it shows the consent dialog when asked. snackbar is the permission snackbar
 * shown on it, kept so it can be dismissed.
 */
public class ContainerActivity extends GuideActivity {

    public static Snackbar snackbar;

    /**
     * Argument key that carries the item id from open to ModuleView.onCreateView.
     */
    private static final String MENU_ITEM_ID = "menuItemId";

    /**
     * Loaded once in onCreate. The list's row positions index this list directly.
     */
    private List<GuideMenuItem> items;
    /**
     * The module pane, whose visibility showModule keeps in step with the back stack.
     */
    private View module;
    /** Held here, as Picasso holds its targets weakly. */
    private ActionBarIconTarget iconTarget;
    /**
     * Null until the first consent prompt arrives, so onStop checks it.
     */
    private PrivacyConsentDialog consentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalsUtil.setGuide(guide);
        setTitle(guide.getName());
        setContentView(R.layout.activity_container);
        // The menu shows the items in the order the DAO loads them.
        items = Persistence.GUIDE_SESSION.get(guideId).getGuideMenuItemDao().loadAll();
        ListView menu = findViewById(R.id.menuList);
        // ArrayAdapter shows each item's toString in a one-line row.
        menu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        // position indexes items directly, because the adapter was built on that same list.
        menu.setOnItemClickListener((list, row, position, id) -> open(items.get(position)));
        module = findViewById(R.id.module);
        // The listener follows each push and pop. The direct call below sets the first state,
        // which may already be open if the back stack was restored.
        getSupportFragmentManager().addOnBackStackChangedListener(this::showModule);
        showModule();

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        iconTarget = new ActionBarIconTarget(actionBar);
        // Picasso loads the icon in the background and delivers it to the target built on the
        // action bar.
        Picasso.with(this).load(guide.getSummary().iconPath).into(iconTarget);
        MenuItems.add(menuObservable, new ShareMenuItem(this) {
            @Override
            protected Sharer.Shareable getShareable() {
                // The guide is loaded from the database each time the item is picked, rather than
                // taken from the field.
                return new GuideShareable(getResources(), Persistence.GUIDE_SESSION.get(guideId).getGuideDao().load(guideId));
            }

            @Override
            public MenuItem getMenuItem() {
                return new MenuItem(R.id.share, R.string.SHARE, DrawableUtil.createVectorDrawable(activity, R.drawable.ic_share_24), 2, true);
            }
        }, 0);

        // The update check runs for the current space on each create, and its outcome goes to
        // CurrentGuideUpdateListener.
        new SpaceUpdater(RetrofitProvider.newBuilderApi(SpacesApi.class), new CurrentGuideUpdateListener(this))
                .checkForUpdate(SpacesManager.get().getCurrentSpace());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (consentDialog != null) {
            consentDialog.dismissOnStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the handlers below stop getting events
        // before the activity is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread. Each prompt makes a new dialog, and only the newest
     * one is kept for onStop.
     */
    public void onEventMainThread(PromptConsentEvent event) {
        consentDialog = new PrivacyConsentDialog(this, event.getAttendeeId(), userInitiated -> { });
        consentDialog.show();
    }

    public void onEventMainThread(AlbumPhotoClickedEvent event) {
        // Opens the gallery at the tapped photo, in its album, for this guide.
        GalleryActivity.start(event.photo.getId(), event.photo.getAlbumId(), guideId, false, this);
    }

    /** Makes the item the guide's current one and shows its module. */
    private void open(GuideMenuItem item) {
        // Saved before the switch, so a Twitter item or an unknown purpose also becomes the
        // current item.
        Persistence.MENU_ITEMS_PERSISTENCE.get(guideId).setCurrentItem(item.getId());
        // Base arguments for every fragment: the guide params plus the item's name as "title".
        Bundle arguments = new GuideParams(guideId).toBundle();
        arguments.putString("title", item.getName());
        Fragment fragment;
        switch (item.getPurpose()) {
            // MySchedule falls through to Schedule: it gets the same fragment, with the attending
            // flag added to its arguments.
            case "MySchedule":
                ScheduleUtil.setIsAttending(arguments, true);
                // fall through
            case "Schedule":
                fragment = new ScheduleContainerFragment();
                break;
            case "Web":
                // The item's URL is the page to load, and the product identifier goes with it.
                arguments.putString(WebFragment.DATA_SOURCE_KEY, item.getUrl());
                arguments.putString("prodIdent", productIdentifier);
                fragment = new WebFragment();
                break;
            case "Twitter":
                // The hashtag is passed only when the guide has one.
                if (guide.getSummary().twitterHash != null) {
                    arguments.putString("hashtag", guide.getSummary().twitterHash);
                }
                TweetDialogFragment tweet = new TweetDialogFragment();
                tweet.setArguments(arguments);
                tweet.show(getSupportFragmentManager(), "tweet");
                // Returns before the title and back stack change, because the tweet dialog is
                // shown over the menu rather than in the module pane.
                return;
            case "Album":
            case "Attendees":
            case "RSS":
            case "Places":
                // Only the item id is passed, and ModuleView uses it to rebuild this module's
                // view, also after the activity is recreated.
                arguments.putLong(MENU_ITEM_ID, item.getId());
                fragment = new ModuleView();
                break;
            default:
                // An unknown purpose shows nothing and leaves the menu as it is.
                return;
        }
        setTitle(item.getName());
        fragment.setArguments(arguments);
        // Added to the back stack, so Back pops it and showModule then hides the pane and restores
        // the guide's title.
        getSupportFragmentManager().beginTransaction().replace(R.id.module, fragment).addToBackStack(null).commit();
        // Runs the commit at once instead of waiting for a later pass.
        getSupportFragmentManager().executePendingTransactions();
    }

    /** The module covers the menu while one is open; Back closes it. */
    private void showModule() {
        // Any entry on the back stack means a module is open.
        boolean open = getSupportFragmentManager().getBackStackEntryCount() > 0;
        module.setVisibility(open ? View.VISIBLE : View.GONE);
        if (!open) {
            setTitle(guide.getName());
        }
    }

    /** The view of a module whose parts are views: an album, the attendees, a feed or the places. */
    View createModuleView(long itemId) {
        // The item is reloaded by id, because only the id travels in the fragment arguments.
        GuideMenuItem item = Persistence.GUIDE_SESSION.get(guideId).getGuideMenuItemDao().load(itemId);
        switch (item.getPurpose()) {
            case "Album": {
                final DelegateAdapter<AlbumPhoto> photos = new DelegateAdapter<>(
                        new Delegate<AlbumPhoto, AlbumPhotoView>(AlbumPhoto.class, AlbumPhotoView.class, R.layout.view_album_photo) {
                            @Override
                            public void onBindViewHolder(BindableViewHolder<AlbumPhoto, AlbumPhotoView> holder, AlbumPhoto photo,
                                                         int position, int count) {
                                // The cell tells its position when tapped
                                holder.getItemView().setTag(position);
                                super.onBindViewHolder(holder, photo, position, count);
                            }
                        });
                RecyclerView grid = new RecyclerView(this);
                // Three photos per row.
                grid.setLayoutManager(new GridLayoutManager(this, 3));
                grid.setAdapter(photos);
                // The album is fetched by product identifier and the item id narrowed to int.
                // Until the answer arrives, the grid stays empty.
                RetrofitProvider.newBuilderApi(PhotoApi.class).getAlbum(productIdentifier, (int) itemId)
                        .enqueue(new Answer<List<AlbumPhoto>>() {
                            @Override
                            void take(List<AlbumPhoto> album) {
                                photos.setItems(album);
                            }
                        });
                return grid;
            }
            case "Attendees": {
                final UserRecyclerViewAdapter<AttendeeConnection> attendees =
                        new UserRecyclerViewAdapter<AttendeeConnection>(this, null, true) {
                            @Override
                            protected int getEmptyViewLayoutResource() {
                                return R.layout.view_no_search_results;
                            }
                        };
                RecyclerView list = new RecyclerView(this);
                list.setLayoutManager(new LinearLayoutManager(this));
                list.setAdapter(attendees);
                list.addItemDecoration(attendees.getHeaderDecor());
                AlphabetScroller scroller = new AlphabetScroller(this, null);
                scroller.setRecyclerView(list);
                FrameLayout view = new FrameLayout(this);
                view.addView(list);
                // The scroller is added last, so FrameLayout draws it over the list.
                view.addView(scroller);
                RetrofitProvider.newBuilderApi(GuideApi.class).getAttendees(productIdentifier)
                        .enqueue(new Answer<List<AttendeeConnection>>() {
                            @Override
                            void take(List<AttendeeConnection> users) {
                                // The list is sorted before the adapter gets it.
                                UserUtil.sortUserList(ContainerActivity.this, users);
                                attendees.setAllItems(users);
                            }
                        });
                return view;
            }
            case "RSS": {
                final RssAdapter news = new RssAdapter(this);
                ListView list = new ListView(this);
                list.setAdapter(news);
                // The feed is fetched from the item's own URL as a raw body.
                RetrofitProvider.newBuilderApi(GuideApi.class).getFeed(item.getUrl()).enqueue(new Answer<ResponseBody>() {
                    @Override
                    void take(ResponseBody feed) throws Exception {
                        // A parse error thrown out of take ends in Answer's failure path: it is
                        // logged, and the list stays empty.
                        news.addAll(RssUtil.parse(feed.string()));
                    }
                });
                return list;
            }
            default: {
                // Places are read from the local database, with no network call. This default
                // branch also takes any purpose other than the three above.
                final List<GuidePoi> places = Persistence.GUIDE_SESSION.get(guideId).getGuidePoiDao().loadAll();
                ListView list = new ListView(this);
                list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, places));
                list.setOnItemClickListener((parent, row, position, id) ->
                        startActivity(DetailsActivity.getIntent(this, 2, (int) guideId, places.get(position).getId())));
                return list;
            }
        }
    }

    /** A module whose parts are views, in the place of a fragment. */
    public static class ModuleView extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Assumes the host is a ContainerActivity. The view is rebuilt from the saved item id
            // each time the fragment creates its view.
            return ((ContainerActivity) getActivity()).createModuleView(getArguments().getLong(MENU_ITEM_ID));
        }
    }

    /** A call's answer, taken when it has a body; a failed call leaves the module empty. */
    private abstract static class Answer<T> implements Callback<T> {
        /**
         * May throw, and onResponse turns the exception into a failure.
         */
        abstract void take(T body) throws Exception;

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            try {
                // Retrofit gives a null body for an unsuccessful response, so such an answer is
                // ignored rather than logged.
                if (response.body() != null) {
                    take(response.body());
                }
            } catch (Exception e) {
                // Sends errors from take to the same logging as network failures.
                onFailure(call, e);
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // The error is only logged as non-fatal, and the module's view is left as it was.
            Crashlytics.logException(t);
        }
    }
}
