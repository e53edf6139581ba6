package com.sydato.android.persistence;

import com.sydato.persistence.BaseSessionState;

/**
 * The signed-in user's session: its token, or none while nobody is signed in.
 */
public class SessionState extends BaseSessionState {
    /**
     * One instance for the whole process, so every caller reads and writes the same token.
     */
    private static final SessionState INSTANCE = new SessionState();

    private String data;

    public static SessionState getInstance() {
        return INSTANCE;
    }

    /**
     * The session token sent with the user's calls.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Signed in exactly when a token is set; setting null signs the user out.
     */
    public boolean isUserLoggedIn() {
        return data != null;
    }
}
