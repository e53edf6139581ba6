package com.sydato.android.spaces.view;

import android.content.Context;

import com.sydato.android.spaces.SSOLoginSplashActivity;
import com.sydato.android.util.AccountUtil;
import com.sydato.module_common.ThemeManager;
import com.sydato.persistence.Space;
import com.sydato.persistence.spaces.SpacesManager;

/**
 * Makes a space the current one, and its colours the theme: ends the session of the space left
 * when its SSO provider requires it, and asks for a sign-in when the new space's SSO provider
 * requires one.
 */
public class SwitchSpaceInteractor {

    public interface SwitchSpaceListener {
        void onSpaceSwitchComplete(String spaceUid);

        void onCancelSSOFlow();
    }

    private final Context context;
    private final SwitchSpaceListener listener;

    public SwitchSpaceInteractor(Context context, SwitchSpaceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void switchSpace(Space space) {
        SpacesManager manager = SpacesManager.get();
        // The current space is read before it changes; both SSO checks compare the space left with
        // the new one.
        Space current = manager.getCurrentSpace();
        if (manager.isSsoLogoutNeeded(current, space)) {
            // The old session ends before the switch, so it does not carry into the new space.
            AccountUtil.logout(context);
        }
        ThemeManager.setTheme(context, space);
        manager.setCurrentSpace(space);
        if (manager.isSsoLoginNeeded(current, space)) {
            // The sign-in screen is only started; the listener below is told at once, without
            // waiting for the sign-in.
            context.startActivity(SSOLoginSplashActivity.makeIntent(context, space.getUid()));
        }
        listener.onSpaceSwitchComplete(space.getUid());
    }
}
