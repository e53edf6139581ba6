/*
 * Shows one day's schedule rows, which LoadItems loads in the background for a date and a track
 * filter read from the fragment's arguments. onCreateView reads the isMySchedule flag and
 * registers on the EventBus; init must run after the view exists, and then builds the query and
 * the ScheduleFragmentView and starts a load. onItemsLoaded builds the adapter or refreshes it.
 * Bus events (Refresh, RefreshTracks, NotifyDataSetChanged, ShowNowTime) and a broadcast message,
 * received while the fragment is resumed, trigger reloads or view updates. Row clicks add or
 * remove sessions through the parent ScheduleContainerFragment.
 */
package com.sydato.android.schedule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.controller.Now;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.network.EventsForDateQuery;
import com.sydato.android.network.LoadItems;
import com.sydato.android.schedule.adapter.ScheduleAdapter;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.schedule.view.ScheduleFragmentView;
import com.sydato.module_common.GuideFragment;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.sync.messaging.BroadcastMessageManager;
import com.sydato.sync.messaging.MessageListener;
import com.sydato.sync.messaging.MessageManager;
import com.sydato.util.eventbus.Event;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.joda.time.LocalDate;

public class ScheduleFragment extends GuideFragment implements LoadItems.Listener, MessageListener {

    /**
     * Created in init around the fragment's inflated view and nulled in onDestroyView; while it is
     * null, loaded rows and now-time events are ignored.
     */
    private ScheduleFragmentView view;
    /**
     * The load in flight, or null: loadEvents sets it, onItemsLoaded clears it, and a newer load
     * or onDestroy cancels it.
     */
    private LoadItems loadItems;
    /**
     * Built by the first non-empty result and only refreshed after that, so it keeps the time zone
     * of the guide it was built with.
     */
    private ScheduleAdapter adapter;
    private boolean isMySchedule;
    private MessageManager messageManager;
    private LocalDate date;
    private EventsForDateQuery query;

    /**
     * Passed unchanged to the query and to whichever loader getLoadItems builds, so the query and
     * the loader use the same offset.
     */
    private static final int HOUR_OFFSET = 4;

    @Override
    public void onItemsLoaded(List<ScheduleRowData> rowData) {

        // Rows are applied only while the fragment has an activity and a view; an empty result
        // empties the rows shown, and builds no adapter while there is none yet.
        if (rowData != null && (!rowData.isEmpty() || adapter != null) && getActivity() != null && view != null) {
            if (adapter == null) {
                adapter = new ScheduleAdapter(getActivity(), getGuide().getSummary().dateTimeZone, rowData);
                view.setAdapter(adapter, date);
            }
            else {
                adapter.refresh(rowData);
            }
        }

        // Cleared even when rows were dropped: no load is left running for loadEvents to cancel.
        loadItems = null;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RefreshTracks refresh) {
        // Merging rather than replacing keeps keys the event's bundle does not carry, such as date
        // and isMySchedule, while its track keys overwrite the old ones before initQuery reads
        // them.
        getArguments().putAll(refresh.arguments);
        init(getGuide());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Refresh refresh) {
        loadEvents();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NotifyDataSetChanged changed) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Now.ShowNowTime nowTime) {
        if (Now.isNowTimePending(date) && view != null) {
            view.showNowTime();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_schedule, container, false);

        // Read here, before init, because init passes it to the ScheduleFragmentView it builds.
        isMySchedule = getArguments().getBoolean("isMySchedule", false);

        // Registration lasts as long as the view; onDestroyView unregisters, so bus events that
        // come later are not delivered.
        EventBus.getDefault().register(this);

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        view = null;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (loadItems != null) {
            loadItems.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        registerToMessageManager();
    }

    @Override
    public void onPause() {
        unregisterToMessageManager();

        super.onPause();
    }

    @Override
    public void onMessage() {
        // A "MY_SCHEDULE_ITEM" broadcast triggers a reload, which replaces a load already running.
        loadEvents();
    }

    private void registerToMessageManager() {
        // Created once and reused across resume cycles; onPause unregisters the same listener.
        if (messageManager == null) {
            messageManager = new BroadcastMessageManager(getActivity());
        }

        messageManager.registerListener("MY_SCHEDULE_ITEM", this);
    }

    private void unregisterToMessageManager() {
        messageManager.unregisterListener("MY_SCHEDULE_ITEM", this);
    }

    @Override
    protected void init(Guide guide) {
        // assume guide is not null.
        super.init(guide);

        // init must run after onCreateView, because it wraps getView(), which is null before a
        // view exists.
        date = (LocalDate) getArguments().getSerializable("date");
        query = initQuery(date);

        view = new ScheduleFragmentView(
                getView(),
                this,
                isMySchedule);

        loadEvents();
    }

    private void loadEvents() {
        // At most one load runs at a time; a request made while one is running cancels it, so the
        // rows shown are those of the latest request.
        if (getActivity() != null) {
            if (loadItems != null) {
                loadItems.cancel();
            }
            loadItems = getLoadItems();
            loadItems.queueSerial();
        }
    }

    private EventsForDateQuery initQuery(LocalDate date) {
        long[] trackFilter = ScheduleUtil.getTracks(getArguments());
        return new EventsForDateQuery(
                date,
                HOUR_OFFSET,
                getGuide().getGuideId(),
                trackFilter);
    }

    private LoadItems getLoadItems() {
        // Chosen again on every load from the current arguments, so a RefreshTracks bundle can
        // switch between the attending loader and the full loader.
        if (isAttending()) {
            return LoadItems.getLoadAttending(
                    query,
                    date,
                    HOUR_OFFSET,
                    getGuide(),
                    getActivity().getApplicationContext(),
                    this);
        } else {
            return LoadItems.getLoadAll(
                    query,
                    date,
                    HOUR_OFFSET,
                    getGuide(),
                    getActivity().getApplicationContext(),
                    this);
        }
    }

    private boolean isAttending() {
        return ScheduleUtil.isAttending(getArguments());
    }

    public ScheduleAdapter getAdapter() {
        return adapter;
    }

    public LocalDate getDate() {
        return date;
    }

    // pass through methods to the parent container:
    public void refresh() {
        ((ScheduleContainerFragment)getParentFragment()).refresh();
    }

    /**
     * Each of these casts throws ClassCastException if the parent fragment is not a
     * ScheduleContainerFragment.
     */
    public void addToSchedule(GuideEvent event) {
        ((ScheduleContainerFragment)getParentFragment()).addToSchedule(event);
    }

    public void removeFromSchedule(Context context, GuideEvent event) {
        ((ScheduleContainerFragment)getParentFragment()).removeSchedule(context, event);
    }

    public void onItemClicked(int position) {
        // Ad-hoc rows and rows without a guide event are ignored. Other rows toggle: membership is
        // checked by the adapter's item id for the position, then the event is removed if present
        // and added if not.
        ScheduleRowData rowData = adapter.getItem(position);
        if (!rowData.isAdHocEvent && rowData.guideEvent != null) {
            GuideEvent event = rowData.guideEvent;
            if (ScheduleUtil.isAddedToMySchedule(getContext(), adapter.getItemId(position))) {
                removeFromSchedule(getContext(), event);
            }
            else {
                addToSchedule(event);
            }
        }

    }

    public static class Refresh extends Event {

    }

    public static class RefreshTracks extends Event {
        public Bundle arguments;

        public RefreshTracks(Bundle arguments) {
            this.arguments = arguments;
        }
    }

    public static class NotifyDataSetChanged extends Event {

    }

    /**
     * No handler for this event exists in this class.
     */
    public static class DestroyActionMode extends Event {}
}
