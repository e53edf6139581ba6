package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.models.User;

/**
 * An attendee row: the user's name, a keyline under it and an action (e.g. connect) for the
 * listener.
 */
public class AttendeeItemView extends LinearLayout {

    public interface ItemActionListener {
        void onItemAction(User user);
    }

    /**
     * Inflated from a layout holding children with the ids name, keyline and action, which bind
     * looks up.
     */
    public AttendeeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Without a listener the row has no action. */
    public void bind(final User user, final ItemActionListener listener, boolean showKeyline) {
        ((TextView) findViewById(R.id.name)).setText(user.getName(getContext()));
        findViewById(R.id.keyline).setVisibility(showKeyline ? VISIBLE : GONE);
        View action = findViewById(R.id.action);
        // Hidden without a listener, so the click handler below runs only when a listener is set.
        action.setVisibility(listener != null ? VISIBLE : GONE);
        action.setOnClickListener(v -> listener.onItemAction(user));
    }
}
