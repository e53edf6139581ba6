package com.sydato.android.app.activity.attendees;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.models.User;

/**
 * A user row; a tap goes to the list's click listener with the user as the view's tag.
 */
public class ViewHolderUser extends RecyclerView.ViewHolder {

    public ViewHolderUser(ViewGroup parent) {
        // The layout's root must be an AttendeeItemView, as configure casts itemView to it.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_attendee_item, parent, false));
    }

    /** The keyline shows under the row when showKeyline, or under the last row when lastKeyline. */
    public void configure(AttendeeItemView.ItemActionListener listener, View.OnClickListener onClickListener, User user,
                          boolean showKeyline, boolean lastKeyline) {
        ((AttendeeItemView) itemView).bind(user, listener, showKeyline || lastKeyline);
        // Holders are recycled, so the tag is set on every bind. Otherwise a tap would hand the
        // listener an earlier row's user.
        itemView.setTag(user);
        itemView.setOnClickListener(onClickListener);
    }
}
