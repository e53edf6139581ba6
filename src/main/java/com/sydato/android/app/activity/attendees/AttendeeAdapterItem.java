package com.sydato.android.app.activity.attendees;

import com.sydato.models.feed.FeedAdapterItem;

/**
 * A row of an attendee list: a user (or none, for rows such as banners) and the row's view type.
 * Rows order by view type, as feed rows do.
 */
public class AttendeeAdapterItem<T> extends FeedAdapterItem<T> {

    /**
     * object is null for rows without a user, such as banners.
     */
    public AttendeeAdapterItem(T object, int viewType) {
        super(object, viewType);
    }
}
