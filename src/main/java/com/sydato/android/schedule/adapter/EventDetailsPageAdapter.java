/*
 * Supplies the two swipeable pages of a session's detail screen: a details page and a discussion
 * page. The same position test picks both the tab title and the fragment, so position 0 is details
 * and every other position is discussion. getCount holds the pager to two pages.
 */
package com.sydato.android.schedule.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sydato.android.R;
import com.sydato.android.schedule.fragment.SessionDetailsFragment;
import com.sydato.android.schedule.fragment.SessionDiscussionFragment;

public class EventDetailsPageAdapter extends FragmentPagerAdapter {

    private Context context;
    private long guideId;
    private long sessionId;
    private boolean isAdhoc;
    private boolean isLimited;

    public static final int PAGE_DETAILS = 0;

    public EventDetailsPageAdapter(FragmentManager fm, Context context, long guideId, long sessionId, boolean isLimited, boolean isAdhoc) {
        super(fm);
        this.context = context;
        this.guideId = guideId;
        this.sessionId = sessionId;
        this.isLimited = isLimited;
        this.isAdhoc = isAdhoc;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than PAGE_DETAILS gets the discussion title, which matches the
        // fragment getItem builds for that position.
        int resId = position == PAGE_DETAILS ? R.string.DETAILS : R.string.DISCUSSION;
        return context.getResources().getString(resId);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragmentToShow;
        if (position == PAGE_DETAILS) {
            fragmentToShow = SessionDetailsFragment.newInstance(guideId, sessionId, isLimited, isAdhoc);
        } else {
            // The discussion page receives only the session and guide ids; the limited and ad hoc
            // flags go to the details page alone.
            fragmentToShow = SessionDiscussionFragment.newInstance(sessionId, guideId);
        }

        return fragmentToShow;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
