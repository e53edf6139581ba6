/*
 * Shows one of three lists in a single RecyclerView, chosen by the mode extra that the
 * notification intents set. Alerts and connections are fetched through ProfileApi with the session
 * token, and each result is handed to the list in its ToastingCallback onBody. Messages are read
 * at once from UpdateMessages with no network call. The messages and alerts modes share
 * AlertAdapter, whose rows launch their alert's gb url through GbUrlLauncher, the same launcher
 * used for EXTRA_URL.
 */
package com.sydato.android.feature.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.controller.UpdateMessages;
import com.sydato.android.feature.user.profile.ui.UserRecyclerViewAdapter;
import com.sydato.android.feature.user.profile.ui.ViewHolderAlert;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.api.ProfileApi;
import com.sydato.android.util.ToastingCallback;
import com.sydato.android.util.push.GbUrlLauncher;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.feed.ActivityFeedEvent;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.rest.rest.RetrofitProvider;

import java.util.List;

/**
 * The signed-in user's profile, one page per mode: the guide messages that UpdateMessages keeps,
 * the alerts (the notification centre; a row, and the alert of EXTRA_URL at once, opens what the
 * alert is about) or the user's connections.
 */
public class UserProfileActivity extends GuidebookActivity {

    /** The tab to open: 0 messages, 1 alerts, 2 connections. */
    public static final String EXTRA_MODE = "mode";
    /** The alert to open in the notification centre, as its gb:// url. */
    public static final String EXTRA_URL = "url";

    /** Started from a notification, so outside any task of the app. */
    public static Intent getIntentForNotification(Context context, int mode) {
        // Starting an activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, which is why the flag is always added.
        return new Intent(context, UserProfileActivity.class)
                .putExtra(EXTRA_MODE, mode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Adds EXTRA_URL on top of the plain intent, so that in alerts mode onCreate launches that url
     * right away.
     */
    public static Intent getIntentForNotification(Context context, int mode, String url) {
        return getIntentForNotification(context, mode).putExtra(EXTRA_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        final RecyclerView list = findViewById(R.id.profileList);
        list.setLayoutManager(new LinearLayoutManager(this));
        ProfileApi api = RetrofitProvider.newBuilderApi(ProfileApi.class);
        // The token is read once and sent with whichever fetch the mode needs.
        String session = SessionState.getInstance().getData();
        // A missing or unknown mode falls to default, so mode 0, no extra and, for example, mode 5
        // all show messages.
        switch (getIntent().getIntExtra(EXTRA_MODE, 0)) {
            case 1:
                setTitle(R.string.PROFILE_ALERTS);
                api.getAlerts(session).enqueue(new ToastingCallback<List<ActivityFeedEvent>>(this) {
                    @Override
                    protected void onBody(List<ActivityFeedEvent> alerts) {
                        // The adapter is set only when the body arrives, so until then the list
                        // has no adapter and shows nothing.
                        list.setAdapter(new AlertAdapter(alerts));
                    }
                });
                // On a recreate, such as a rotation, savedInstanceState is not null, so the alert
                // is launched only on the first creation and not again.
                if (savedInstanceState == null && getIntent().hasExtra(EXTRA_URL)) {
                    GbUrlLauncher.launch(this, getIntent().getStringExtra(EXTRA_URL));
                }
                break;
            case 2:
                setTitle(R.string.PROFILE_CONNECTIONS);
                // Unlike the alerts list, this adapter is attached before the fetch, so its header
                // decoration and empty layout are in place while the request runs.
                final UserRecyclerViewAdapter<AttendeeConnection> connections = new UserRecyclerViewAdapter<AttendeeConnection>(this, null, true) {
                    @Override
                    protected int getEmptyViewLayoutResource() {
                        return R.layout.view_empty_connections;
                    }
                };
                list.setAdapter(connections);
                list.addItemDecoration(connections.getHeaderDecor());
                api.getConnections(session).enqueue(new ToastingCallback<List<AttendeeConnection>>(this) {
                    @Override
                    protected void onBody(List<AttendeeConnection> users) {
                        // setAllItems swaps in the fetched users when the response arrives.
                        connections.setAllItems(users);
                    }
                });
                break;
            default:
                setTitle(R.string.PROFILE_MESSAGES);
                // The messages list is read at once, with no request, and the same adapter shows
                // it as for alerts.
                list.setAdapter(new AlertAdapter(UpdateMessages.getMessages(this)));
        }
    }

    /** Rows of alerts or messages; a row opens what it is about. */
    private class AlertAdapter extends RecyclerView.Adapter<ViewHolderAlert> {
        /**
         * This is the list as passed in, so getItemCount and binding read its current size.
         */
        private final List<ActivityFeedEvent> alerts;

        AlertAdapter(List<ActivityFeedEvent> alerts) {
            this.alerts = alerts;
        }

        @Override
        public ViewHolderAlert onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolderAlert(parent);
        }

        @Override
        public void onBindViewHolder(ViewHolderAlert holder, int position) {
            // Each bind sets a fresh click listener holding this row's alert, so a recycled row
            // opens its new alert and not the one it showed before. The second argument to
            // configure is true only for the last row; with 3 alerts, only position 2 gets it.
            final ActivityFeedEvent alert = alerts.get(position);
            holder.configure(alert, position == alerts.size() - 1);
            ((RecyclerView.ViewHolder) holder).itemView.setOnClickListener(v -> GbUrlLauncher.launch(UserProfileActivity.this, alert.getGbUrl()));
        }

        @Override
        public int getItemCount() {
            return alerts.size();
        }
    }
}
