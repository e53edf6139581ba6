/*
 * Shows one schedule session, or an ad hoc item, in a host activity. The screen has a collapsing
 * app bar with an optional cover image, a tab strip over a pager of details and discussion pages,
 * and notes, share and avatar menu items. onCreate resolves theme colours and registers on the
 * event bus. onCreateView builds the view once from the fragment arguments and finishes the
 * activity when no session context can be loaded. The app bar listener records the collapse state,
 * switches toolbar title, background and elevation, and moves footer and floating buttons;
 * tintToolbarIcons recolours icons to match that state.
 */
package com.sydato.android.schedule.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.analytics.AnalyticsTrackerUtil;
import com.sydato.analytics.TrackerEvent;
import com.sydato.analytics.TrackerEventBuilder;
import com.sydato.android.R;
import com.sydato.android.activity.menu.MenuItems;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.app.activity.guide.details.ModuleDetailsContext;
import com.sydato.android.app.activity.guide.details.ShareDetailsMenuItem;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.app.fragment.ModuleFragment;
import com.sydato.android.messaging.event.UpdateToolbarUserViewEvent;
import com.sydato.android.schedule.adapter.EventDetailsPageAdapter;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.AnimatorUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.MenuUtil;
import com.sydato.models.ThemeColor;
import com.sydato.module_common.Build;
import com.sydato.module_common.GuideParams;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.module_common.MenuDelegate;
import com.sydato.module_common.ObservableActivity;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.ui.component.ComponentViewPager;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.themeable.GBSupportToolbar;
import com.sydato.ui.util.DrawableUtil;
import com.sydato.util.DimensionUtil;
import com.sydato.util.Util1;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;

public class EventDetailsFragment extends ModuleFragment {
    /**
     * Argument key holding the pager position to open first; setInitialPage reads it and falls
     * back to the details page when it is absent.
     */
    public static final String PAGE_SELECTION = "pageSelection";
    /**
     * Argument key for a boolean flag; when true the context is looked up with type 0, no share
     * item is added, the tabs are hidden and analytics uses a different event name.
     */
    public static final String AD_HOC = "adHoc";

    private AppBarLayout appBarLayout;
    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;
    /**
     * Written by the app bar listener and passed to tintToolbarIcons, so menu refreshes and bus
     * events tint icons for the current collapse state.
     */
    private boolean appBarIsCollapsed = false;
    private View contentView;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Menu menu;
    private ObservableActivity observableActivity;
    private Guide guide;
    /**
     * Stays -1 until onCreateView reads the "guideId" argument.
     */
    private long guideId = -1L;
    /**
     * Localized "Details" string, used as the toolbar title when the bar expands without a cover
     * image.
     */
    private String details;
    private long sessionId;
    private String sessionName;
    private boolean isAdhoc;
    private TextView eventName;
    private ImageView eventImage;
    private TabLayout tabLayout;
    private ComponentViewPager viewPager;
    private TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener;
    private EventDetailsPageAdapter pagerAdapter;
    private SessionDetailsContext detailsContext;
    /**
     * Captured before the toolbar gets a solid colour, so the listener can restore it on every
     * collapse or expand.
     */
    private Drawable toolbarOriginalBackground;

    /**
     * The four theme colours are resolved once in onCreate, either from the activity's current
     * theme or from colour resources.
     */
    private int navbarBgd;
    private int appBgd;
    private int navbarIconPrimary;
    private int navbarTextMain;

    /**
     * Registered in onCreateView; collapsingToolbarLayout stays null when the view build stopped
     * early for a missing session, so the collapse and expand callbacks then do nothing.
     */
    private ActionBarUtil.AppBarLayoutListener appBarLayoutListener = new ActionBarUtil.AppBarLayoutListener() {
        @Override
        public void onCollapsed(AppBarLayout.OnOffsetChangedListener collapsingState) {
            appBarIsCollapsed = true;

            if (collapsingToolbarLayout != null) {
                // The collapsing layout only draws this title when title display is enabled, which
                // onCreateView does only with a cover image; without one the toolbar's own title
                // carries the session name instead.
                collapsingToolbarLayout.setTitle(sessionName);

                // appBarIsCollapsed is already true here, so the animation runs from transparent
                // to the navbar colour over the restored background.
                if (hasCoverImage()) {
                    toolbar.setBackground(toolbarOriginalBackground);
                    animateToolbarBgdColor();
                } else {
                    toolbar.setBackground(toolbarOriginalBackground);
                    toolbar.setTitle(sessionName);
                }

                // The bar gets a low elevation only while collapsed; onExpanded and
                // onExpandStarted set it back to zero.
                ViewCompat.setElevation(appBarLayout, getContext().getResources().getDimension(R.dimen.action_bar_elevation_material_low));

                tintToolbarIcons(appBarIsCollapsed);
            }
        }

        @Override
        public void onExpanded(AppBarLayout.OnOffsetChangedListener collapsingState) {
            appBarIsCollapsed = false;

            if (collapsingToolbarLayout != null) {
                ViewCompat.setElevation(appBarLayout, 0.0f);

                if (hasCoverImage()) {
                    toolbar.setBackground(toolbarOriginalBackground);
                    animateToolbarBgdColor();
                } else {
                    // Without a cover the expanded toolbar shows the generic "Details" title
                    // rather than the session name.
                    toolbar.setTitle(details);
                }

                tintToolbarIcons(appBarIsCollapsed);
            }
        }

        @Override
        public void onExpandStarted(AppBarLayout.OnOffsetChangedListener collapsingState) {
            if (collapsingToolbarLayout != null) {
                // The collapsed title is cleared as soon as expansion begins and is set again only
                // when the bar is fully collapsed.
                collapsingToolbarLayout.setTitle("");
            }
            ViewCompat.setElevation(appBarLayout, 0.0f);
        }

        // Nothing is needed when collapsing starts; onCollapsed sets the collapsed state once the
        // bar has fully collapsed.
        @Override
        public void onCollapseStarted(AppBarLayout.OnOffsetChangedListener collapsingState) {

        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, AppBarLayout.OnOffsetChangedListener collapsingState) {

            // AppBarLayout reports offsets from 0 when expanded down to minus the total scroll
            // range when collapsed, so the margin shrinks with the bar: with a range of 300 px and
            // an offset of -100 the margin is 200, and it reaches 0 when fully collapsed.
            final View footerButton = contentView.findViewById(R.id.eventDetailsFooterButton);
            if (footerButton != null) {
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) footerButton.getLayoutParams();
                layoutParams.bottomMargin = appBarLayout.getTotalScrollRange() + verticalOffset;
                footerButton.setLayoutParams(layoutParams);
                footerButton.requestLayout();
            }

            // Only the footer buttons present in the inflated layout are moved; a missing one is
            // skipped by the null check.
            final View limitedFooterButton = contentView.findViewById(R.id.limitedEventDetailsFooterButton);
            if (limitedFooterButton != null) {
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) limitedFooterButton.getLayoutParams();
                layoutParams.bottomMargin = appBarLayout.getTotalScrollRange() + verticalOffset;
                limitedFooterButton.setLayoutParams(layoutParams);
                limitedFooterButton.requestLayout();
            }

            final View fabButton = contentView.findViewById(R.id.createPostFabButton);
            if (fabButton != null) {
                final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fabButton.getLayoutParams();
                // The floating button keeps an extra 16 dp above that margin, so when the bar is
                // fully collapsed its margin is just the 16 dp converted to pixels.
                layoutParams.bottomMargin = appBarLayout.getTotalScrollRange() + verticalOffset +
                        DimensionUtil.dpToPx(getContext(), 16.0f);
                fabButton.setLayoutParams(layoutParams);
                fabButton.requestLayout();
            }
        }

        // Callers set appBarIsCollapsed first, which fixes the direction: collapsing fades from
        // transparent to the navbar colour and expanding fades back. Each animation update
        // overwrites the toolbar background that was just restored.
        private void animateToolbarBgdColor() {
            final int transparentColor = getResources().getColor(R.color.transparent);
            final int fromColor = appBarIsCollapsed ? transparentColor : navbarBgd;
            final int toColor = appBarIsCollapsed ? navbarBgd : transparentColor;
            ValueAnimator colorAnimation = AnimatorUtil.createColorAnimator(300, 0, false, fromColor, toColor);
            colorAnimation.addUpdateListener(animator -> EventDetailsFragment.this.toolbar.setBackgroundColor((int) animator.getAnimatedValue()));
            colorAnimation.start();
        }

    };

    /**
     * EventBus callback delivered on the main thread; it reapplies the icon tint for the current
     * collapse state when the toolbar user view is updated.
     */
    public void onEventMainThread(UpdateToolbarUserViewEvent evt) {
        tintToolbarIcons(appBarIsCollapsed);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not retained: its activity, toolbar and views belong to one activity, so a configuration
        // change makes the fragment again; within one activity onCreateView reuses contentView.
        setRetainInstance(false);

        // The host context must be an ObservableActivity, or the cast throws. It supplies the
        // action bar, the fragment manager, finish and the menu observable used below.
        observableActivity = (ObservableActivity) getContext();

        // Registered before the first resume; onResume checks isRegistered so this instance is not
        // registered twice.
        EventBus.getDefault().register(this);

        // Theme colours come from the activity theme only when the host is a GuidebookActivity
        // with a current theme; otherwise the colour resources are used.
        if (getActivity() instanceof GuidebookActivity &&
                ((GuidebookActivity) getActivity()).getCurrentTheme() != null) {
            AppTheme theme = ((GuidebookActivity) getActivity()).getCurrentTheme();

            this.navbarBgd = theme.get(ThemeColor.NAVBAR_BGD);
            this.appBgd = theme.get(ThemeColor.APP_BGD);
            this.navbarIconPrimary = theme.get(ThemeColor.NAVBAR_ICON_PRIMARY);
            this.navbarTextMain = theme.get(ThemeColor.NAVBAR_TEXT_MAIN);
        } else {
            this.navbarBgd = ContextCompat.getColor(getContext(), R.color.navbar_bgd);
            this.appBgd = ContextCompat.getColor(getContext(), R.color.app_bgd);
            this.navbarIconPrimary = ContextCompat.getColor(getContext(), R.color.navbar_icon_primary);
            this.navbarTextMain = ContextCompat.getColor(getContext(), R.color.navbar_text_main);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The view is built only once per fragment, so later calls reuse the same contentView and
        // keep all state set up below.
        if (contentView == null) {
            // Inflated without attaching to the container; the fragment manager attaches the
            // returned view.
            contentView = inflater.inflate(R.layout.activity_event_details, container, false);
            contentView.setBackgroundColor(appBgd);
            // The guide id argument is read as an int and widened into the long field.
            guideId = Util1.getInt("guideId", getArguments());

            // The global guide is reused only when it is set and its id matches the argument;
            // otherwise the guide is loaded through GuideParams.
            if (GlobalsUtil.GUIDE == null || (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE_ID != guideId)) {
                guide = new GuideParams(guideId).getGuide();
            } else {
                guide = GlobalsUtil.GUIDE;
            }

            details = getString(R.string.DETAILS);
            sessionId = Util.getLong(getArguments(), "id");
            // A missing arguments bundle counts as a non ad hoc session.
            isAdhoc = getArguments() != null && getArguments().getBoolean(AD_HOC, false);

            // Type 0 (neither a session nor a limited one) looks up the user's own item
            detailsContext = SessionDetailsFragment.getSessionDetailsContext(
                    observableActivity, isAdhoc ? 0 : 1, guideId, sessionId
            );

            // With no context the host activity is finished and the bare layout returned. The
            // pager, toolbar, app bar and collapsing layout stay null, which is why later code
            // checks toolbar and collapsingToolbarLayout before use.
            if (detailsContext == null) {
                observableActivity.finish();
                return contentView;
            }

            this.sessionName = detailsContext != null ? detailsContext.getTitle() : "";

            viewPager = (ComponentViewPager) contentView.findViewById(R.id.eventViewPager);
            // The adapter uses the activity's fragment manager and is told whether the session is
            // a limited event and whether it is ad hoc.
            pagerAdapter = new EventDetailsPageAdapter(
                    observableActivity.getSupportFragmentManager(), getContext(), guideId, sessionId,
                    ScheduleUtil.isLimitedEvent(detailsContext.session), isAdhoc
            );
            viewPager.setAdapter(pagerAdapter);

            tabLayout = (TabLayout) contentView.findViewById(R.id.eventTabLayout);
            tabLayout.setupWithViewPager(viewPager);
            // Keeps the tab selection in sync with the pager and also updates the toolbar title.
            // The title change is posted to the toolbar's queue and runs after the current call
            // returns.
            tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
                @Override
                public void onPageSelected(final int position) {
                    if (toolbar != null) {
                        toolbar.post(() -> {
                            if (!hasCoverImage()) {
                                // Only screens without a cover image retitle the toolbar by page:
                                // the details position gives "Details" and any other position
                                // gives "Discussion".
                                if (position == EventDetailsPageAdapter.PAGE_DETAILS) {
                                    toolbar.setTitle(getString(R.string.DETAILS));
                                } else {
                                    toolbar.setTitle(getString(R.string.DISCUSSION));
                                }
                            }

                        });
                    }
                }
            };
            viewPager.addOnPageChangeListener(tabLayoutOnPageChangeListener);

            eventImage = (ImageView) contentView.findViewById(R.id.eventImage);
            eventName = (TextView) contentView.findViewById(R.id.eventName);
            eventName.setText(detailsContext.getTitle());

            toolbar = (Toolbar) contentView.findViewById(R.id.eventToolbar);
            if (toolbar != null) {
                toolbar.setNavigationContentDescription(R.string.BACK);
                // The original background must be read here, before the solid colour below
                // replaces it.
                toolbarOriginalBackground = toolbar.getBackground();
                toolbar.setTitleTextColor(navbarTextMain);

                // Without a cover the toolbar is painted in the navbar colour; with one it gets
                // zero elevation and keeps its original background over the image.
                if (!hasCoverImage()) {
                    toolbar.setBackgroundColor(this.navbarBgd);
                } else {
                    ViewCompat.setElevation(toolbar, 0f);
                }
            }

            // The toolbar becomes the activity's action bar; the plain title is hidden when a
            // cover image is shown, because the collapsing layout draws the title then.
            observableActivity.setSupportActionBar(toolbar);
            if (observableActivity.getSupportActionBar() != null) {
                observableActivity.getSupportActionBar().setDisplayShowTitleEnabled(!hasCoverImage());
                observableActivity.getSupportActionBar().setHomeButtonEnabled(true);
            }

            if (hasCoverImage()) {
                // Picasso loads the file resolved by getCoverImage and shows the overlay drawable
                // as a placeholder until it arrives.
                Picasso.with(getContext()).load(getCoverImage()).placeholder(R.drawable.cover_overlay).into(eventImage);
            } else {
                // Without a cover the image container is hidden, and the title block is given a
                // top margin of one toolbar height so it sits below the toolbar.
                contentView.findViewById(R.id.eventImageContainer).setVisibility(View.GONE);
                LinearLayout imageAndTitleToolbarLayout = (LinearLayout) contentView.findViewById(R.id.eventImageAndTitleToolbarContainer);
                final CollapsingToolbarLayout.LayoutParams layoutParams =
                        new CollapsingToolbarLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                        );
                // collapse mode: parallax
                layoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
                layoutParams.setMargins(
                        0, getResources().getDimensionPixelSize(R.dimen.toolbar_height), 0, 0);
                imageAndTitleToolbarLayout.setLayoutParams(layoutParams);
            }

            collapsingToolbarLayout = (CollapsingToolbarLayout) contentView.findViewById(R.id.eventDetailsCollapsingToolbar);
            // The collapsing title is enabled only with a cover image, matching the hidden action
            // bar title above.
            collapsingToolbarLayout.setTitleEnabled(hasCoverImage());
            collapsingToolbarLayout.setBackgroundColor(this.appBgd);
            collapsingToolbarLayout.setCollapsedTitleTextColor(navbarTextMain);

            appBarLayout = (AppBarLayout) contentView.findViewById(R.id.eventAppBar);
            // The listener returned here is kept so that onDestroy can remove this same instance.
            onOffsetChangedListener = ActionBarUtil.addAppBarLayoutListener(appBarLayout, appBarLayoutListener);

            if (!isAdhoc) {
                // Only regular sessions get a share item, placed at menu order 1.
                addShareButton(observableActivity, detailsContext, guideId, observableActivity.menuObservable, 1);
            }

            // Must run after the pager, the page listener and the toolbar exist, since it calls
            // the listener directly.
            setInitialPage();

            // The tabs and their keyline are hidden and the pager disabled when the feed is off,
            // when user posting is disabled, or for ad hoc items.
            if (!FeedUtil.isFeedEnabled(getContext()) || FeedUtil.isUserPostingDisabled() || isAdhoc) {
                contentView.findViewById(R.id.eventTabLayoutKeyline).setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                viewPager.setEnabled(false);
            }

            // Analytics is sent once per built view, because this block runs only the first time.
            trackPageView();
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus here as well as in onPause, since the instance is
        // registered in onCreate, before its first resume.
        ActionBarUtil.removeAppBarLayoutListener(appBarLayout, onOffsetChangedListener);
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The Notes item appears only when the guide and its summary exist and the summary allows
        // notes; it is always shown as an action.
        boolean allowNotes = guide != null && guide.getSummary() != null && guide.getSummary().allowNotes;

        if (allowNotes) {
            final MenuItem item = menu.add(0, R.id.add_new_note, 0, R.string.NOTES)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            VectorDrawableCompat icon = DrawableUtil.createVectorDrawable(observableActivity, R.drawable.ic_compose_24);
            MenuUtil.setIcon(observableActivity, item, icon);
        }

        // The menu is kept for later icon tinting. The avatar menu is inflated after the Notes
        // item, and only when login is enabled.
        this.menu = menu;

        if (Build.isLoginEnabled(getContext())) {
            inflater.inflate(R.menu.avatar_menu, this.menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Tint is reapplied each time the menu is prepared, because its items can be rebuilt.
        tintToolbarIcons(appBarIsCollapsed);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home finishes the whole host activity rather than popping this fragment.
                observableActivity.finish();
                return true;
            case R.id.add_new_note:
                // Opens the note editor for this session, with the session id as a string and the
                // guide id narrowed to int.
                EditDetailsNoteActivity.start(
                        observableActivity, 1, String.valueOf(sessionId), (int) guideId
                );
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Publishes this session as the current one while the fragment is visible; onPause resets
        // the global to -1.
        GlobalsUtil.CURRENT_SESSION_ID = sessionId;
        // Registered again after a pause; the first resume follows the registration in onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        GlobalsUtil.CURRENT_SESSION_ID = -1L;
        // Toolbar refresh events are not received while paused; onResume registers again.
        EventBus.getDefault().unregister(this);

        super.onPause();
    }

    /**
     * The page index from the arguments is used unchecked. The listener is also called directly,
     * so the toolbar title is set even when the pager reports no page change.
     */
    private void setInitialPage() {
        final Bundle arguments = getArguments();

        if (arguments != null && arguments.containsKey(PAGE_SELECTION)) {
            // The pager moves to the requested page and the toolbar title follows it.
            viewPager.setCurrentItem(arguments.getInt(PAGE_SELECTION));
            tabLayoutOnPageChangeListener.onPageSelected(arguments.getInt(PAGE_SELECTION));
        } else {
            tabLayoutOnPageChangeListener.onPageSelected(EventDetailsPageAdapter.PAGE_DETAILS);
        }
    }

    /**
     * False when the context is null, which is also the case after the view build stopped early,
     * or when its image name is empty.
     */
    private boolean hasCoverImage() {
        return detailsContext != null && !TextUtils.isEmpty(detailsContext.getImage());
    }

    /**
     * Resolves the image name to a file in the guide's stored bundle. It returns null when there
     * is no cover, no bundle persistence, no bundle for this guide or no loaded guide.
     */
    private File getCoverImage() {
        File coverImage = null;

        if (hasCoverImage()) {
            if (Persistence.BUNDLE_PERSISTENCE != null &&
                    Persistence.BUNDLE_PERSISTENCE.get(guideId) != null &&
                    guide != null) {
                coverImage = Persistence.BUNDLE_PERSISTENCE.get(guideId).getImageAsFile(
                        guide.getProductIdentifier(), detailsContext.getImage()
                );
            }
        }

        return coverImage;
    }

    private void addShareButton(
            final Activity activity,
            final ModuleDetailsContext module,
            final long guideId,
            final MenuDelegate.Observable observable,
            int order
    ) {
        // This Guide is the persistence-layer type, a different class from the guide field, loaded
        // through the guide session's DAO; the downloaded guide is then found by its id narrowed
        // to int. Comparing with Boolean.TRUE treats a null sharing flag as off.
        final com.sydato.persistence.guide.Guide guide = Persistence.GUIDE_SESSION.get(guideId)
                .getGuideDao().load(guideId);
        // The share item is added only when the downloaded guide's summary allows sharing (a guide
        // without the option does not).
        if (Boolean.TRUE.equals(GuideSet.get().getDownloadedWithId(guide.getId().intValue())
                .getSummary().sharing)) {
            MenuItems.add(
                    observable, new ShareDetailsMenuItem(activity, guide, module.module),
                    order
            );
        }
    }

    /**
     * Tints the toolbar, navigation, menu and avatar icons. Over an expanded cover image the icons
     * are white, otherwise they use the navbar icon color.
     *
     * @param shouldSetLightColor true when the app bar is collapsed
     */
    private void tintToolbarIcons(boolean shouldSetLightColor) {
        // Cases: without a cover, icons use the navbar icon colour in any state; with a cover and
        // a collapsed bar they use it too; with a cover and an expanded bar they are white.
        // tintColor makes the same choice for the avatar.
        boolean lightMenuIcon = !hasCoverImage() || shouldSetLightColor;
        int tintColor = Color.WHITE;
        if (lightMenuIcon) {
            tintColor = navbarIconPrimary;
        }

        // No toolbar is set when the session could not be loaded, and there is nothing to tint.
        if (toolbar == null) {
            return;
        }

        GBSupportToolbar tb = (GBSupportToolbar) toolbar;

        if (lightMenuIcon) {
            tb.setIconTint(navbarIconPrimary);
            tb.setNavigationIconTint(navbarIconPrimary);
            // Menu icons are rebuilt and then tinted as a group, before the back arrow is
            // replaced.
            setMenuIcons(R.drawable.ic_compose_24, R.drawable.ic_share_24, this.navbarIconPrimary);
            ActionBarUtil.setBackButtonIcon(
                    toolbar, R.drawable.ic_arrowback_24, R.color.navbar_icon_primary
            );
        } else {
            tb.setIconTint(Color.WHITE);
            tb.setNavigationIconTint(Color.WHITE);
            setMenuIcons(R.drawable.ic_compose_24, R.drawable.ic_share_24, getResources().getColor(R.color.white));
            ActionBarUtil.setBackButtonIcon(toolbar, R.drawable.ic_arrowback_24, R.color.white);
        }

        // menu stays null until onCreateOptionsMenu runs, so avatar tinting waits for the menu to
        // exist.
        if (menu != null) {
            ActionBarUtil.setMenuItemAvatarIconColor(
                    menu.findItem(R.id.avatarMenu), tintColor, getContext()
            );
        }
    }

    /**
     * Sets the Notes and Share menu icons without tinting them.
     *
     * @param notesIconResId is the drawable ic_compose_24 (icon) Notes
     * @param shareIconResId is the drawable ic_share_24 (icon) share
     */
    private void setMenuIcons(int notesIconResId, int shareIconResId) {
        setMenuIcons(notesIconResId, shareIconResId, null);
    }

    /**
     * Finds items by comparing their titles with the localized Notes and Share strings and gives
     * each a fresh vector icon. With a null tint each icon's tint is cleared; otherwise every icon
     * in the menu is tinted once after the loop.
     */
    private void setMenuIcons(int notesIconResId, int shareIconResId, Integer tintColor) {
        if (menu != null) {
            for (int iconPosition = 0; iconPosition < menu.size(); iconPosition++) {
                // Items without a title are never matched, so their icons are left as they are
                // here.
                if (!TextUtils.isEmpty(menu.getItem(iconPosition).getTitle())) {
                    if (menu.getItem(iconPosition).getTitle().equals(getString(R.string.NOTES))) {
                        MenuUtil.setIcon(
                                getContext(), menu.getItem(iconPosition),
                                DrawableUtil.createVectorDrawable(getContext(), notesIconResId)
                        );

                        if (tintColor == null) {
                            MenuUtil.clearIconTint(menu.getItem(iconPosition));
                        }

                    } else if (menu.getItem(iconPosition).getTitle().equals(getString(R.string.SHARE))) {
                        MenuUtil.setIcon(
                                getContext(), menu.getItem(iconPosition),
                                DrawableUtil.createVectorDrawable(getContext(), shareIconResId)
                        );
                        if (tintColor == null) {
                            MenuUtil.clearIconTint(menu.getItem(iconPosition));
                        }
                    }
                }
            }

            if (tintColor != null) {
                MenuUtil.tintAllIcons(menu, tintColor);
            }
        }
    }

    private void trackPageView() {
        // Ad hoc items log a separate event name and omit the event id. A null guide sends -1 as
        // the owner id.
        final String EVENT_VIEW = isAdhoc ? "AdHocEventDetailView" : "EventView";

        final TrackerEvent trackerEvent = new TrackerEventBuilder()
                .setEvent(EVENT_VIEW)
                .addProperty("guide_id", guideId)
                .build();

        if (!isAdhoc) {
            trackerEvent.addProperty("event_id", sessionId);
        }

        AnalyticsTrackerUtil.trackEvent(trackerEvent, guide != null ? guide.getOwnerId() : -1);
    }
}
