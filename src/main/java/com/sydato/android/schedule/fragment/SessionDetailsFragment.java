/*
 * Shows the details of one schedule item: a session, a limited session or the user's own ad-hoc
 * item. It inflates a shared details layout through an inflater wrapped by a DetailsContext and
 * filters the layout's views by that context's type. newInstance packs the guide and item ids into
 * arguments; onCreate reads them, picks the DetailsContext and makes sure the global guide
 * matches; onCreateView inflates once and caches the view. While resumed, the fragment listens for
 * sticky ad-hoc update and delete events, so edits made on another screen reopen or close this
 * one.
 */
package com.sydato.android.schedule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.activity.Filter;
import com.sydato.android.activity.LayoutInterceptor;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.app.activity.guide.details.DetailsContext;
import com.sydato.android.app.activity.guide.details.guide.GuideDetailsContext;
import com.sydato.android.app.activity.guide.details.session.AdHocSessionDetailsContext;
import com.sydato.android.app.activity.guide.details.session.LimitedSessionDetailsContext;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.app.fragment.ModuleFragment;
import com.sydato.android.schedule.activity.EventDetailsActivity;
import com.sydato.android.schedule.adhoc.CreateAdHocEventActivity;
import com.sydato.android.schedule.util.AdHocSessionDeletedEvent;
import com.sydato.android.schedule.util.AdHocSessionUpdatedEvent;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.module_common.GuideParams;
import com.sydato.module_common.ObservableActivity;
import com.sydato.persistence.AdHocScheduleItem;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.DaoSession;
import com.sydato.persistence.guide.Guide;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.ui.component.ComponentButton;
import com.sydato.util.Util1;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class SessionDetailsFragment extends ModuleFragment {

    /**
     * newInstance stores the event id, as a string, under KEY_ID and the guide id under
     * KEY_GUIDE_ID, and onCreate reads them back under the same keys.
     */
    public static String KEY_ID = "guide_id";
    public static String KEY_IS_LIMITED = "session_is_limited";
    public static String KEY_IS_ADHOC = "session_is_adhoc";
    public static String KEY_GUIDE_ID = "session_id";

    private ComponentButton editSession;
    private ObservableActivity observableActivity;
    private LayoutInflater inflater;
    private View contentView;
    private long id;
    private long guideId;
    private boolean isAdhoc;
    private DetailsContext detailsContext;

    public static SessionDetailsFragment newInstance(long guideId, long eventId, boolean isLimited, boolean isAdhoc) {
        SessionDetailsFragment fragment = new SessionDetailsFragment();
        Intent extras = new Intent();
        new GuideParams((int) guideId).setAsExtras(extras); //TODO: can this be long?
        extras.putExtra(KEY_ID, String.valueOf(eventId));
        extras.putExtra(KEY_GUIDE_ID, guideId);
        extras.putExtra(KEY_IS_LIMITED, isLimited);
        extras.putExtra(KEY_IS_ADHOC, isAdhoc);
        fragment.setArguments(extras.getExtras());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not retained: its activity, inflater and views belong to one activity, so a configuration
        // change makes the fragment again; within one activity the inflated contentView is reused.
        setRetainInstance(false);
        observableActivity = ((ObservableActivity) getContext());
        inflater = LayoutInflater.from(getContext());

        guideId = Util1.getLong(KEY_GUIDE_ID, getArguments());
        id = Util.getLong(getArguments(), KEY_ID);
        boolean isLimited = Util.getBoolean(getArguments(), KEY_IS_LIMITED, false);
        isAdhoc = Util.getBoolean(getArguments(), KEY_IS_ADHOC, false);
        // 4 = limited session, 1 = session, 0 = the user's own item
        detailsContext = getDetailsContext(observableActivity, isAdhoc ? 0 : isLimited ? 4 : 1, guideId, id);

       // Replaces the shared global guide when none is set or it belongs to another guide, so code
       // that reads GlobalsUtil sees this item's guide.
       if(GlobalsUtil.GUIDE == null || GlobalsUtil.GUIDE_ID != guideId) {
            GlobalsUtil.setGuide(GuideSet.get().getDownloadedWithId((int) guideId));
       }
    }

    @Override
    public void onResume() {
        super.onResume();
         // Sticky registration delivers the last AdHocSessionUpdatedEvent or
         // AdHocSessionDeletedEvent posted while this screen was paused, such as while the ad-hoc
         // editor was in front.
         EventBus.getDefault().registerSticky(SessionDetailsFragment.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(SessionDetailsFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Wrapping, filtering and inflation happen only on the first call; later calls return the
        // same contentView.
        if(contentView == null) {

            String type = detailsContext.getType();
            this.inflater = detailsContext.wrap(this.inflater);

            // The filter is attached before inflate, so it can act on the views of the details
            // layout inflated next.
            LayoutInterceptor.apply(this.inflater, new TypeFilter(type));

            this.contentView = this.inflater.inflate(R.layout.view_event_details, container, false);
            editSession = (ComponentButton) contentView.findViewById(R.id.editSession);

            // Only ad-hoc items show the edit button, which opens the ad-hoc editor for this guide
            // and item id.
            if (isAdhoc) {
                editSession.setVisibility(View.VISIBLE);
                editSession.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CreateAdHocEventActivity.start(getContext(), (int) guideId, id);
                    }
                });
            }
        }

        return contentView;
    }

    /**
     * Resolution order: with a non-zero id, type 1 gives a SessionDetailsContext and type 4 a
     * LimitedSessionDetailsContext, if the event exists. Otherwise, and for any other type, an
     * ad-hoc item with this id is tried; failing that, a plain GuideDetailsContext is returned, so
     * the result is never null. Example: type 1 with an id whose event is missing falls through to
     * the ad-hoc lookup.
     */
    public static DetailsContext getDetailsContext(Context context, int type, long guideId, long id) {


        final Guide guide = Persistence.GUIDE_SESSION.get(guideId).getGuideDao().load(guideId);
        if(id != 0) {
            DaoSession session = Persistence.GUIDE_SESSION.get(guideId);
            if(type == 1) {
                final GuideEvent event = session.getGuideEventDao().load(id);
                if(event != null) {
                    return new SessionDetailsContext(context, guide, event);
                }
            } else if(type == 4) {
                final GuideEvent event = session.getGuideEventDao().load(id);
                if(event != null) {
                    return new LimitedSessionDetailsContext(context, guide, event);
                }
            }
        }
        // Reached for id 0 too, in which case the ad-hoc lookup runs with id 0.
        AdHocScheduleItem item = ScheduleUtil.getAdHocScheduleItem(context.getApplicationContext(), guideId, id);
        if (item != null) {
            return new AdHocSessionDetailsContext(context, guide, new GuideEvent(item));
        }

        return new GuideDetailsContext(context, guide);
    }

    /**
     * Uses the same resolution as getDetailsContext, but returns null instead of a guide-level
     * context when nothing matches, so callers must check for null.
     */
    public static SessionDetailsContext getSessionDetailsContext(Context context, int type, long guideId, long id) {


        final Guide guide = Persistence.GUIDE_SESSION.get(guideId).getGuideDao().load(guideId);
        if(id != 0) {
            DaoSession session = Persistence.GUIDE_SESSION.get(guideId);
            if(type == 1) {
                final GuideEvent event = session.getGuideEventDao().load(id);
                if(event != null) {
                    return new SessionDetailsContext(context, guide, event);
                }
            } else if(type == 4) {
                final GuideEvent event = session.getGuideEventDao().load(id);
                if(event != null) {
                    return new LimitedSessionDetailsContext(context, guide, event);
                }
            }
        }

        AdHocScheduleItem item = ScheduleUtil.getAdHocScheduleItem(context.getApplicationContext(), guideId, id);
        if (item != null) {
            return new AdHocSessionDetailsContext(context, guide, new GuideEvent(item));
        }

        return null;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AdHocSessionUpdatedEvent event){
        // Only the item this screen shows reacts; removing the sticky event stops it from being
        // delivered again on the next registerSticky.
        if (isAdhoc && event.getSessionId() == id) {
            EventBus.getDefault().removeStickyEvent(event);
            // The screen is finished and restarted for the same item with transitions set to 0, so
            // the updated item appears without animation.
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();
            Intent intent = EventDetailsActivity.getIntent(getContext(), (int) guideId, id, isAdhoc);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AdHocSessionDeletedEvent event){
        if (isAdhoc && event.getSessionId() == id) {
            EventBus.getDefault().removeStickyEvent(event);
            // A deleted item leaves nothing to show, so the host activity is closed.
            getActivity().finish();
        }
    }

    /**
     * Keeps a view only when its type attribute, if present, equals one of the context's types and
     * its exclude attribute, if present, equals none of them; a view with neither attribute is
     * always kept.
     */
    private static class TypeFilter implements Filter {

        private final Set<String> typeSet = new HashSet<>();

        private TypeFilter(String type) {
            // The type string is split on a literal '|', quoted because split takes a regex.
            // Example: "a|b" gives {a, b}; a view with type="a" is kept, and one with exclude="b"
            // is dropped.
            typeSet.addAll(Arrays.asList(type.split(Pattern.quote("|"))));
        }

        @Override
        public boolean allow(String name, Context context, AttributeSet attrs) {

            // Attributes are read with a null namespace, so only unprefixed type and exclude
            // attributes count. Each value is compared as a whole string, so type="a|b" matches
            // neither a nor b.
            String type = attrs.getAttributeValue(null, "type");
            String exclude = attrs.getAttributeValue(null, "exclude");

            boolean allow = true;

            if(type != null && !setContains(type)) {
                allow = false;
            }

            if(exclude != null && setContains(exclude)) {
                allow = false;
            }

            return allow;

        }

        private boolean setContains(String type) {

            for(String allowed: typeSet) {
                if(allowed.equals(type)) {
                    return true;
                }
            }

            return false;
        }
    }
}
