/*
 * Base fragment for guide screens. onCreate resolves the guide from the fragment arguments and
 * opens its database session. onActivityCreated then builds a Sharer and hands the guide to the
 * init hook. Subclasses override init and getShareable, and session is protected so they can query
 * the guide's data.
 */
package com.sydato.module_common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.crashlytics.android.Crashlytics;
import com.sydato.persistence.GuideDatabase;
import com.sydato.persistence.guide.DaoSession;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeableActivity;

/**
 * The base class to be extended in each of the Guide modules
 */
public class GuideFragment extends Fragment {

    private Guide guide;
    private GuideDatabase db;
    protected DaoSession session;
    private Sharer sharer;

    public GuideFragment() {
        super();
    }

    public Guide getGuide() {
        return guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();

        GuideParams params = null;

        // Any failure while reading the arguments, such as absent arguments, is logged and then
        // reported as the IllegalArgumentException below.
        try {
            params = new GuideParams(extras);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }

        if (params == null) {
            throw new IllegalArgumentException("GuideFragment must be launched with a guide!");
        }

        guide = params.getGuide();

        // A guide that is not downloaded comes back null. In that case db and session stay null
        // and init receives null, so subclasses must check for it.
        if (guide != null) {
            db = guide.getDatabase(getContext());
            session = db.getSession();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sharer = new Sharer(getActivity());
        // This runs after onCreate, so guide is already resolved when the hook sees it.
        init(guide);
        setHasOptionsMenu(true);
    }

    protected AppTheme getCurrentTheme() {
        if(getActivity() instanceof AppThemeableActivity) {
            return ((AppThemeableActivity)getActivity()).getCurrentTheme();
        }

        return null;
    }

    /**
     * Returns false both when the activity is not themeable and when it has no current theme.
     */
    protected boolean hasTheme() {
        if(getActivity() instanceof AppThemeableActivity) {
            AppTheme currentTheme = ((AppThemeableActivity)getActivity()).getCurrentTheme();

            return currentTheme != null;
        }

        return false;
    }

    protected void init(Guide guide) {
        return;
    }

    protected Sharer.Shareable getShareable() {
        return null;
    }
}
