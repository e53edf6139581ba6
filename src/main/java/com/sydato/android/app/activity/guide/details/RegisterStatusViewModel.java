/*
 * Wraps one stored status code and answers which of four states it is. NONE, or any code not
 * listed, makes every check false.
 */
package com.sydato.android.app.activity.guide.details;

/** The user's registration state of a limited session (see EventRegistration). */
public class RegisterStatusViewModel {

    public static final int NONE = 0;
    public static final int REGISTERING = 1;
    public static final int REGISTERED = 2;
    public static final int WAITLISTED = 3;
    public static final int UNREGISTERING = 4;

    /**
     * Codes come from EventRegistration, which gives NONE for a session with no stored entry.
     */
    private final int status;

    public RegisterStatusViewModel(int status) {
        this.status = status;
    }

    public boolean isRegistering() {
        return status == REGISTERING;
    }

    public boolean isUnregistering() {
        return status == UNREGISTERING;
    }

    public boolean isWaitlisted() {
        return status == WAITLISTED;
    }

    public boolean isRegistered() {
        return status == REGISTERED;
    }
}
