package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;

import com.sydato.persistence.guide.Guide;
import com.sydato.persistence.guide.GuideEvent;

/**
 * Details of a session with limited places, which takes registrations. Types "event" and
 * "limited".
 */
public class LimitedSessionDetailsContext extends SessionDetailsContext {

    public LimitedSessionDetailsContext(Context base, Guide guide, GuideEvent session) {
        super(base, guide, session);
    }

    @Override
    public String getType() {
        // Keeps elements typed "event" or "limited". Elements excluding "limited" stay off these
        // pages.
        return "event|limited";
    }
}
