/*
 * Wraps the details screen's context for one schedule session and keeps that session, so views and
 * actions under this context can reach it by casting their context. It reports the type "event"
 * and takes its location from the session.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;

import com.sydato.android.app.activity.guide.details.ModuleDetailsContext;
import com.sydato.persistence.guide.Guide;
import com.sydato.persistence.guide.GuideEvent;

/**
 * Details of a session of the schedule. Type "event".
 */
public class SessionDetailsContext extends ModuleDetailsContext {
    public final GuideEvent session;

    public SessionDetailsContext(Context base, Guide guide, GuideEvent session) {
        super(base, guide, session);
        this.session = session;
    }

    @Override
    public String getType() {
        return "event";
    }

    @Override
    public String getLocation() {
        return session.getLocationString();
    }
}
