/*
 * Hosts the schedule screen for the current guide, switching between the full schedule (or a
 * single track menu item) and the user's own schedule, filtering it by tracks, and adding or
 * removing sessions. onCreateView reads the menu items from persistence, decides whether the
 * current item is a track, and builds a ScheduleContainerFragmentView that owns the pager and date
 * views. onCreateOptionsMenu, refresh and the filter methods all dereference that view, so they
 * rely on onCreateView having run. The state these methods share lives in the fragment arguments
 * ("track", "tracks", "title" and the attending flag); those arguments are rewritten on toggling
 * or filtering and then handed to child schedule fragments through EventBus posts. Adding a
 * session passes through conflict checks and then either limited registration or a reminder dialog
 * whose callback sets the alarm, and each change forces the next throttled connections request.
 */
package com.sydato.android.schedule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.app.activity.guide.details.session.SetReminderDialog;
import com.sydato.android.app.activity.guide.details.session.action.LimitedRegistrationHelper;
import com.sydato.android.app.activity.guide.details.session.action.LimitedRegistrationInteractor;
import com.sydato.android.app.fragment.ScheduleConflictDialog;
import com.sydato.android.app.fragment.YesNoDialogFragment;
import com.sydato.android.app.receiver.EventAlertAlarm;
import com.sydato.android.controller.Now;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.schedule.adapter.ScheduleSpinnerAdapter;
import com.sydato.android.schedule.adhoc.CreateAdHocEventActivity;
import com.sydato.android.schedule.network.ScheduleConnectionsRequest;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.schedule.view.ScheduleContainerFragmentView;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.module_common.GuideFragment;
import com.sydato.persistence.MenuItemsPersistence;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuideTrack;
import com.sydato.persistence.guide.GuideUtil;
import com.sydato.persistence.migration.GuideGuideProvider;
import com.sydato.rest.Settings;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.sync.messaging.BroadcastMessageManager;
import com.sydato.sync.messaging.MessageListener;
import com.sydato.sync.messaging.MessageManager;
import com.sydato.ui.component.ComponentEmptyState;
import com.sydato.ui.util.AppThemeUtil;
import com.sydato.ui.util.DrawableUtil;
import com.sydato.util.ApiLevel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;

public class ScheduleContainerFragment extends GuideFragment implements SetReminderDialog.Listener, MessageListener {

    /**
     * Reminder offset meaning "no alert"; onReminderSet maps any negative offset to it, and past
     * events are always added with it.
     */
    private static final int NO_ALERT = 0;

    private ScheduleSpinnerAdapter spinnerAdapter;
    /**
     * Tracks picked in the filter dialog. An empty set means no filter, so filterTracks falls back
     * to the original track list. It is replaced on the dialog's positive button and cleared on
     * its negative button and whenever the schedule mode is toggled.
     */
    private Set<GuideTrack> checkedTracks = new HashSet<>();
    private ScheduleContainerFragmentView view;
    private MessageManager messageManager;
    /**
     * True when the current menu item is neither the schedule nor the my-schedule item;
     * onCreateView then uses the current item in place of scheduleItem.
     */
    private boolean isScheduleTrack = false;
    private MenuItemsPersistence menuItemsPersistence;
    private LimitedRegistrationHelper interactorListener;
    /**
     * Session being added, held across the conflict and reminder dialogs until its alarm is set,
     * then reset to null.
     */
    private GuideEvent currentSession;
    private LimitedRegistrationInteractor limitedRegistrationInteractor;
    private RegistrationApi registrationApi;

    private GuideMenuItem scheduleItem;
    private GuideMenuItem myScheduleItem;
    private GuideMenuItem thisItem;
    private FloatingActionButton myScheduleFab;
    private ComponentEmptyState emptyState;

    /**
     * Queues ScheduleConnectionsRequest at most once per FREQUENCY window unless needRefresh has
     * set the force flag. Callers use refresh on resume or on a message, and needRefresh after any
     * schedule change.
     */
    private ScheduleConnectionsUpdater scheduleConnectionsUpdater = new ScheduleConnectionsUpdater() {

        // In nanoseconds, to match System.nanoTime: 20_000_000_000 ns is a 20 second window.
        private final long FREQUENCY = 20_000_000_000l;

        private long lastUpdate = 0;
        // Stays true until a request is actually queued, so a forced refresh that is skipped or
        // fails is still pending on the next call.
        private boolean forceUpdate = false;

        @Override public void refresh() {
            performUpdate();
        }

        @Override public void needRefresh() {
            forceUpdate = true;
        }

        private void performUpdate() {

            // Example: a request queued at time t makes a call at t+5s return here, while a call
            // at t+25s goes through. A pending force bypasses the window.
            if (needToThrottle() && !forceUpdate) {
                return;
            }

            // Returns without clearing forceUpdate, so the forced request runs once the fragment
            // is attached again.
            if (getActivity() == null) {
                return;
            }

            try {
                new ScheduleConnectionsRequest(getActivity(), GlobalsUtil.GUIDE).queue();
                // Timestamp and flag are updated only after queue() returns. When it throws, the
                // exception is logged, and the next call is neither throttled by this attempt nor
                // loses its force.
                lastUpdate = System.nanoTime();
                forceUpdate = false;
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

        private boolean needToThrottle() {
            // Uses <=, so a call exactly 20 seconds after the last request is still throttled.
            return System.nanoTime() - lastUpdate <= FREQUENCY;
        }
    };

    private interface ScheduleConnectionsUpdater {
        void refresh();
        void needRefresh();
    }

    /**
     * Adds the "Now" action; both actions added here are always shown in the action bar.
     */
    private static void addNowButton(Menu menu) {
        MenuItemCompat.setShowAsAction(
                menu.add(Menu.NONE, R.id.now, Menu.NONE, R.string.NOW),
                MenuItem.SHOW_AS_ACTION_ALWAYS
        );
    }

    private static void addTrackFilterButton(Menu menu, Context context) {
        // Skips adding when the filter item is already in the menu, so rebuilding the menu never
        // duplicates it. Order 2 places it after items added with a lower order.
        if (menu.findItem(R.id.track_filter) != null) return;

        MenuItemCompat.setShowAsAction(
                menu.add(Menu.NONE, R.id.track_filter, 2, R.string.TRACK_FILTER)
                        .setIcon(DrawableUtil.tint(context, R.drawable.ic_filter_encircled_24, R.color.navbar_icon_primary)),
                MenuItem.SHOW_AS_ACTION_ALWAYS
        );
    }

    /**
     * Reached from the MY_SCHEDULE_ITEM broadcast and from MyScheduleUpdateEvent. It tries the
     * throttled connections request and then reloads dates and pages.
     */
    @Override public void onMessage() {
        scheduleConnectionsUpdater.refresh();
        refresh();
    }

    /**
     * EventBus delivers this on the main thread, and only between onResume and onPause, when the
     * fragment is registered.
     */
    public void onEventMainThread(MyScheduleUpdateEvent event) {
        onMessage();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.now:
                return onNowClicked();

            case R.id.track_filter:
                return showTrackFilter();

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Offers the "Now" action only while the view reports the event as happening.
        if (view.isEventHappening()) {
            addNowButton(menu);
        }

        if (ScheduleUtil.enableScheduleFilter(getActivity(), getArguments(), GlobalsUtil.GUIDE)) {
            addTrackFilterButton(menu, getContext());
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // render the main body
        View result = inflater.inflate(R.layout.activity_schedule, container, false);

        // Menu item persistence is looked up by the guide id boxed as a Long.
        menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(Long.valueOf(getGuide().getGuideId()));
        thisItem = menuItemsPersistence.getCurrentItem();
        myScheduleItem = menuItemsPersistence.getMyScheduleMenuItem();
        scheduleItem = menuItemsPersistence.getScheduleMenuItem();
        Long thisItemId = thisItem.getId();
        // -1 stands in for a missing item so that equals simply fails. Example: current id 42, no
        // my-schedule item, schedule id 7 gives isScheduleTrack true, and the track item then acts
        // as scheduleItem.
        Long myScheduleId = myScheduleItem != null ? myScheduleItem.getId() : -1l;
        Long scheduleId = scheduleItem != null ? scheduleItem.getId() : -1l;
        isScheduleTrack = !thisItemId.equals(myScheduleId) && !thisItemId.equals(scheduleId);

        if (isScheduleTrack) {
            // This makes toggling off my schedule in setMySchedule return to this track item and
            // its name.
            scheduleItem = thisItem;
        }

        myScheduleFab = (FloatingActionButton) result.findViewById(R.id.myScheduleFab);
        myScheduleFab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CreateAdHocEventActivity.start(getContext());
            }
        });

        // The add button (which opens ad hoc event creation) is shown only while the arguments
        // mark the my-schedule mode.
        setMyScheduleFabVisible(ScheduleUtil.isAttending(getArguments()));

        emptyState = (ComponentEmptyState) result.findViewById(R.id.empty);
        configureEmptyState();

        registrationApi = RetrofitProvider.newApi(RegistrationApi.class, Settings.getAPIHost(getContext()));
        view = new ScheduleContainerFragmentView(
                result,
                this,
                (AppCompatActivity) getActivity(),
                ScheduleUtil.isAttending(getArguments()),
                ScheduleUtil.enableMyScheduleToggle(getArguments()),
                myScheduleItem,
                scheduleItem
        );

        ScheduleUtil.syncDown(getContext(), SessionState.getInstance(), EventAlertAlarm.class);
        // Records the arguments as first given; getOriginalTrackArray and restoreTracksToOriginal
        // read them later, after filtering or toggling has rewritten the live values.
        ScheduleUtil.saveOriginalArguments(getArguments());

        // The view is registered for the lifetime of the fragment's view hierarchy and
        // unregistered in onDestroyView. The fragment itself is registered separately, from
        // onResume to onPause.
        EventBus.getDefault().register(view);

        int bgColor = AppThemeUtil.getColor(getContext(), R.color.app_bgd);
        result.setBackgroundColor(bgColor);
        view.getViewPager().setBackgroundColor(bgColor);

        return result;
    }


    /**
     * Toggles between my schedule and the schedule or track. Switching on clears "track" and
     * "tracks" so the personal list is unfiltered, and needs myScheduleItem to be non-null.
     * Switching off restores the original tracks and needs scheduleItem to be non-null.
     */
    public void setMySchedule(boolean isAttending) {
        if (isAttending) {
            getArguments().putString("track", null);
            getArguments().putString("tracks", null);
            getArguments().putString("title", myScheduleItem.getName());
            ScheduleUtil.setIsAttending(getArguments(), true);
            setMyScheduleFabVisible(true);

        } else {
            getArguments().putString("title", scheduleItem.getName());
            ScheduleUtil.setIsAttending(getArguments(), false);
            ScheduleUtil.restoreTracksToOriginal(getArguments());
            setMyScheduleFabVisible(false);
        }
        // Persists the chosen mode as the current menu item, the same value onCreateView reads
        // back.
        menuItemsPersistence.setCurrentItem( (isAttending ? myScheduleItem : scheduleItem).getId());

        // Rebuilds the menu so the filter and "Now" items are reevaluated against the rewritten
        // arguments.
        getActivity().supportInvalidateOptionsMenu();
        updateActionBarTitle();
        // Drops the old filter selection because the set of available tracks has changed.
        checkedTracks.clear();
        refreshTracks();
        configureEmptyState();
    }


    @Override public void onDestroyView() {
        EventBus.getDefault().unregister(view);
        super.onDestroyView();
    }

    @Override public void onResume() {
        super.onResume();

        // Listeners are registered before refresh, so schedule updates are received for the whole
        // resumed period.
        registerToMessageManager();
        EventBus.getDefault().register(this);

        refresh();

        scheduleConnectionsUpdater.refresh();
    }

    @Override public void onPause() {
        // messageManager is always created in onResume first, so it is non-null here.
        unregisterToMessageManager();
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Reloads the date list, tells the child schedule pages to reload, and then repositions to the
     * initial date.
     */
    public void refresh() {
        view.refreshDates();
        new ScheduleFragment.Refresh().post();

        showInitialDate();
    }

    /**
     * Keeps the week view in step with the pager and stores the date per guide; showInitialDate
     * later restores it when no start date is pending.
     */
    public void onPageSelected(int position) {
        LocalDate date = view.getDateFromPagePosition(position);
        view.setWeekViewSelectedDate(date);
        ScheduleUtil.setLastViewedDate(getActivity(), date, (int) GlobalsUtil.GUIDE_ID);
    }


    /**
     * Writes a comma-separated id list into "tracks" and clears "track". Example: checked ids 3
     * and 9 give "3,9" in HashSet iteration order. With none checked, original ids [1,2,5] give
     * "1,2,5", and an empty original list gives "".
     */
    public void filterTracks() {

        StringBuilder trackParams = new StringBuilder();
        if (checkedTracks.size() > 0) {

            List<GuideTrack> checkedTrackList = new ArrayList<>();
            checkedTrackList.addAll(checkedTracks);
            for (int i = 0; i < checkedTrackList.size(); ++i) {
                trackParams.append(checkedTrackList.get(i).getId());

                if (i < checkedTrackList.size() - 1) {
                    trackParams.append(",");
                }
            }

        } else {
            List<Long> originalTrackArray = ScheduleUtil.getOriginalTrackArray(getArguments());
            for (int i = 0; i < originalTrackArray.size(); ++i) {
                trackParams.append(originalTrackArray.get(i));

                if (i < originalTrackArray.size() - 1) {
                    trackParams.append(",");
                }
            }
        }

        getArguments().putString("tracks", trackParams.toString());
        getArguments().putString("track", null);

        refreshTracks();
    }

    /**
     * The pager adapter is rebuilt before the query and the dates are refreshed, then the child
     * pages receive the new arguments. The menu is invalidated only on API level 11 and above.
     */
    private void refreshTracks() {
        view.refreshViewPagerAdapter(this);
        view.refreshQuery();
        view.refreshDates();
        new ScheduleFragment.RefreshTracks(getArguments()).post();

        showInitialDate();
        if (ApiLevel.aboveEq(11)) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Title fallback: the "title" argument, then the first guide menu item whose purpose is
     * "Schedule", then the built-in string.
     */
    private String getTitle() {
        String title = getArguments().getString("title");
        if (TextUtils.isEmpty(title)) {
            title = GuideUtil.getFirstMenuItemNameWithPurpose(getContext(), getGuide(), "Schedule");
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.SCHEDULE);
            }
        }
        return title;
    }

    private boolean hasAlertOriginally() {
        // True only when the original arguments carry "original_filterMode" equal to "has_alert".
        return getArguments().containsKey("original_filterMode") && "has_alert".equals(getArguments().getString("original_filterMode"));
    }

    private void setMyScheduleFabVisible(boolean visible) {
        myScheduleFab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void registerToMessageManager() {
        // Created lazily on first resume and reused across later pause and resume cycles.
        if (null == messageManager) {
            messageManager = new BroadcastMessageManager(getActivity());
        }
        messageManager.registerListener("MY_SCHEDULE_ITEM", this);
    }

    private void unregisterToMessageManager() {
        messageManager.unregisterListener("MY_SCHEDULE_ITEM", this);
    }

    private void configureEmptyState() {
        int emptyStateTextResource = ScheduleUtil.isAttending(getArguments()) ? R.string.MY_SCHEDULE_NO_EVENTS : R.string.SCHEDULE_NO_EVENTS;
        emptyState.setTitle(getString(emptyStateTextResource));
    }

    /**
     * Returns true so the menu selection counts as handled.
     */
    private boolean onNowClicked() {
        Now.showNowDate();
        return true;
    }

    /**
     * The dialog lists the original track ids, preselecting the current selection. Positive adopts
     * the dialog's set and negative clears the filter; both rebuild "tracks" through filterTracks.
     * The instance is retained so the dialog survives configuration changes.
     */
    private boolean showTrackFilter() {
        final ScheduleTrackFilterDialogFragment dialogFragment = new ScheduleTrackFilterDialogFragment();
        YesNoDialogFragment.YesNoListener listener = new YesNoDialogFragment.YesNoListener() {
            @Override public void onPositive() {
                checkedTracks = dialogFragment.getCheckedTracks();
                filterTracks();
                dialogFragment.dismiss();
            }

            @Override public void onNegative() {
                checkedTracks.clear();
                filterTracks();
                dialogFragment.dismiss();
            }
        };

        dialogFragment.setGuide(GlobalsUtil.GUIDE);
        dialogFragment.setTrackIds(ScheduleUtil.getOriginalTrackArray(getArguments()));
        dialogFragment.setCheckedTracks(checkedTracks);
        dialogFragment.setListener(listener);
        dialogFragment.setRetainInstance(true);
        dialogFragment.show(getFragmentManager(), "FRAGMENT_TRACK_FILTER");
        return true;
    }

    /**
     * Precedence: a pending one-shot start date, then the last viewed date for this guide, then
     * today through Now. Does nothing while detached.
     */
    private void showInitialDate() {
        if (getActivity() == null) {
            return;
        }
        if (ScheduleUtil.hasStartDate(getActivity())) {
            showStartDate();

        } else if (ScheduleUtil.hasLastViewedDate(getActivity(), (int) GlobalsUtil.GUIDE_ID)) {
            view.setDate(ScheduleUtil.getLastViewedDate(getActivity(), (int) GlobalsUtil.GUIDE_ID));

        } else {
            Now.showNowDateImplicit(getActivity());
        }
    }

    /**
     * The start date is consumed once: it is cleared after it is applied, along with the implicit
     * "Now" flag, so later refreshes fall back to the last viewed date.
     */
    private void showStartDate() {
        view.setDate(ScheduleUtil.getStartDate(getActivity()));
        ScheduleUtil.clearStartDate(getActivity());
        Now.clearShowNowDateImplicit(getActivity());
    }

    /**
     * Limited events go through the registration interactor, and the rest go through a local
     * conflict check and then the reminder flow. Either path keeps the event in currentSession for
     * the later callbacks.
     */
    public void addToSchedule(GuideEvent event) {
        currentSession = event;
        if (ScheduleUtil.isLimitedEvent(event)) {
            interactorListener = new LimitedRegistrationHelper(getContext(), GlobalsUtil.GUIDE.getGuideId(), GlobalsUtil.GUIDE.getProductIdentifier(), currentSession);
            interactorListener.setViewRefreshListener(new LimitedRegistrationHelper.ViewRefreshListener() {
                @Override public void refreshView() {
                    // Asks the schedule pages to redraw once registration state changes.
                    EventBus.getDefault().post(new ScheduleFragment.NotifyDataSetChanged());
                }
            });

            limitedRegistrationInteractor = new LimitedRegistrationInteractor(
                    getContext(),
                    registrationApi,
                    interactorListener,
                    event,
                    getGuide().getProductIdentifier(),
                    SessionState.getInstance().getData()
            );

            // When this check reports limited conflicts, registration or waitlisting starts
            // without a dialog; otherwise local conflicts are computed and, if any exist, the user
            // must confirm first.
            if (ScheduleUtil.hasLimitedMyScheduleConflicts(getActivity(), event, GlobalsUtil.GUIDE)) {
                limitedRegistrationInteractor.registerOrWaitlist();
            } else {
                final List<GuideEvent> conflicts = ScheduleUtil.getMyScheduleConflict(getActivity(), event, GlobalsUtil.GUIDE);
                if (conflicts.isEmpty()) {
                    limitedRegistrationInteractor.registerOrWaitlist();
                } else {
                    final ScheduleConflictDialog dialog = new ScheduleConflictDialog(getContext());
                    ScheduleConflictDialog.Listener listener = new ScheduleConflictDialog.Listener() {
                        @Override public void onPositive() {
                            // user chose to register despite the conflict
                            limitedRegistrationInteractor.registerOrWaitlist();
                            dialog.dismiss();
                        }

                        @Override public void onNegative() {
                            dialog.dismiss();
                        }
                    };
                    dialog.setListener(listener);
                    dialog.setAddingMultipleEvents(false);
                    dialog.setGuideEvents(conflicts);
                    dialog.show();
                }
            }
        } else {
            final List<GuideEvent> conflicts = ScheduleUtil.getMyScheduleConflict(getActivity(), event, GlobalsUtil.GUIDE);
            if (conflicts.size() > 0) {
                showConflictDialog(conflicts);
            } else {
                showBottomSheetOrSetAlarm();
            }
        }
    }

    /**
     * Forces the next connections request even within the 20 second window. Removal itself is
     * skipped when no guide is loaded, and it runs with the application context.
     */
    public void removeSchedule(Context context, GuideEvent event) {
        scheduleConnectionsUpdater.needRefresh();
        if (GlobalsUtil.GUIDE != null) {
            ScheduleUtil.removeSchedule(context.getApplicationContext(), event, GlobalsUtil.GUIDE.getProductIdentifier());
        }
    }

    /**
     * Callback from SetReminderDialog. A negative offset becomes NO_ALERT, so -1 gives 0 and 15
     * stays 15. The held session is then released.
     */
    @Override
    public void onReminderSet(int reminderTimeOffsetInMinutes) {
        scheduleConnectionsUpdater.needRefresh();
        addToMySchedule(currentSession, reminderTimeOffsetInMinutes < 0 ? NO_ALERT : reminderTimeOffsetInMinutes);
        currentSession = null;
    }

    /**
     * Shown for a non-limited event that overlaps sessions in my schedule. Confirming continues to
     * the reminder step; cancelling drops the add.
     */
    private void showConflictDialog(List<GuideEvent> conflicts) {
        final ScheduleConflictDialog dialog = new ScheduleConflictDialog(getContext());
        ScheduleConflictDialog.Listener listener = new ScheduleConflictDialog.Listener() {
            @Override
            public void onPositive() {
                showBottomSheetOrSetAlarm();
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        };
        // Marks these conflicts as local, unlike the limited registration dialog, which leaves the
        // flag unset.
        dialog.setConflictsAreLocal(true);
        dialog.setListener(listener);
        dialog.setAddingMultipleEvents(false);
        dialog.setGuideEvents(conflicts);
        dialog.show();
    }

    /**
     * Needs currentSession set by addToSchedule. Events already in the past are added at once with
     * no alert; otherwise the reminder dialog opens at the session's local start time and reports
     * back through onReminderSet.
     */
    private void showBottomSheetOrSetAlarm() {
        if (ScheduleUtil.isEventInPast(currentSession)) {
            addToMySchedule(currentSession, NO_ALERT);
            currentSession = null;
            return;
        }

        SetReminderDialog setReminderDialog = new SetReminderDialog(getContext(), currentSession.getLocalStartTime().toDate(), this);
        setReminderDialog.show();
    }

    private void addToMySchedule(GuideEvent event, int reminderTimeOffsetInMinutes) {
        // Forces the next connections request so the change reaches the server-side connections
        // sooner than the throttle allows.
        scheduleConnectionsUpdater.needRefresh();
        ScheduleUtil.setAlarm(reminderTimeOffsetInMinutes, event, new GuideGuideProvider(getGuide()), getContext(), false);
    }

    /**
     * Assumes an AppCompatActivity host, and skips the update when that activity has no action
     * bar.
     */
    private void updateActionBarTitle() {
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getTitle());
        }

    }
}
