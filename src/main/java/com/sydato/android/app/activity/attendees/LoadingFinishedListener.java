package com.sydato.android.app.activity.attendees;

import com.sydato.models.User;

import java.util.List;

/**
 * Told the rows of an attendee list each time they change: one entry per row, null for the rows
 * without a user.
 */
public interface LoadingFinishedListener {
    /**
     * users lines up with the rows: index i is row i.
     */
    void onFinished(List<User> users);
}
