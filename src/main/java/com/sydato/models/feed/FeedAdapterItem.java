/*
 * Pairs a feed object with an integer row type so an adapter can pick a card layout, and orders
 * items by that type. The static map turns an API card kind into the same integers as the
 * constants and is filled once when the class loads. BANNER and EMPTY have no API kind, so they
 * are only ever set directly by callers.
 */
package com.sydato.models.feed;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class FeedAdapterItem<T> implements Comparable<FeedAdapterItem>
{
    public static final int BANNER                  = 0;
    public static final int COMMENT                 = 1;
    public static final int ADMIN                   = 2;
    public static final int JOIN_THE_FUN            = 3;
    public static final int CHECK_IN                = 4;
    public static final int LATEST_CHECK_IN         = 5;
    public static final int PHOTOS_ADDED            = 6;
    public static final int PHOTOS_POPULAR          = 7;
    public static final int PHOTOS_RECENT           = 8;
    public static final int UPCOMING_SESSION        = 9;
    public static final int MOST_POPULAR_SESSION    = 10;
    public static final int MY_SCHEDULE             = 11;
    public static final int LIMITED_SPACE_SESSION   = 12;
    public static final int SPONSOR                 = 13;
    public static final int EMPTY                   = 14;

    /** The row type of each kind of card, by the kind's name in the API. */
    public static final Map<String, Integer> CARD_VIEW_TYPES = new HashMap<>();

    static {
        // Array order must match the constants from COMMENT to SPONSOR, because index i maps to
        // COMMENT + i. So "post" gets 1 (COMMENT), "admin_post" gets 2 (ADMIN), and "sponsor" at
        // index 12 gets 13 (SPONSOR). Inserting or reordering a kind shifts every later value.
        String[] kinds = {"post", "admin_post", "join_the_fun", "check_in", "latest_check_in", "photos_added",
                "photos_popular", "photos_recent", "upcoming_session", "most_popular_session", "my_schedule",
                "limited_space_session", "sponsor"};
        for (int i = 0; i < kinds.length; i++) {
            CARD_VIEW_TYPES.put(kinds[i], COMMENT + i);
        }
    }


    /**
     * SOURCE retention makes this a lint-time check only; at runtime any int can be stored in
     * mViewType.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({BANNER, COMMENT, ADMIN, JOIN_THE_FUN, CHECK_IN, LATEST_CHECK_IN, PHOTOS_ADDED,
            PHOTOS_POPULAR, PHOTOS_RECENT, UPCOMING_SESSION, MOST_POPULAR_SESSION, MY_SCHEDULE,
            LIMITED_SPACE_SESSION, SPONSOR, EMPTY})
    public @interface ViewType {}

    T mObject;
    @ViewType int mViewType;

    public FeedAdapterItem(T object, @ViewType int viewType)
    {
        mObject = object;
        mViewType = viewType;
    }

    public T getObject() { return mObject; }
    public @ViewType int getViewType() { return mViewType; }


    @Override
    public int compareTo(FeedAdapterItem o)
    {
        if(this == null) return 1;
        // A null other item sorts after this one.
        if(o == null) return -1;
        // Sorts ascending by view type: a BANNER (0) against a SPONSOR (13) gives 0 - 13 = -13, so
        // banners come first. Items of equal type compare as 0. For the declared values 0 to 14
        // the subtraction cannot overflow.
        return this.getViewType() - o.getViewType();
    }
}
