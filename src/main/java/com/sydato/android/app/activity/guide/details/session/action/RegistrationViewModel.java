package com.sydato.android.app.activity.guide.details.session.action;

import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;

/**
 * What the add (or register) button of a session shows: its text and icon, which depend on whether
 * the session is added, whether it can be pressed, and a status line.
 */
public abstract class RegistrationViewModel {
    /**
     * Fixed when the model is built. A new model is made on every refresh.
     */
    protected final boolean added;

    public RegistrationViewModel(boolean added) {
        this.added = added;
    }

    public abstract RegisterStatusViewModel getRegistrationViewModel();

    public abstract boolean shouldShowProgressIndicator();

    public abstract boolean shouldShowStatusProgressIndicator();

    public abstract boolean shouldShowWarning();

    public abstract int getStatusIcon();

    public abstract String getStatusString();

    public abstract boolean isEnabled();

    public abstract boolean shouldShowBackgroundSelected();

    protected abstract String getMainAddText();

    protected abstract String getMainRemoveText();

    protected abstract int getMainAddIcon();

    protected abstract int getMainRemoveIcon();

    /**
     * The text names what a press will do: remove when the session is added, add when it is not.
     */
    public String getMainText() {
        return added ? getMainRemoveText() : getMainAddText();
    }

    public int getMainIcon() {
        return added ? getMainRemoveIcon() : getMainAddIcon();
    }
}
