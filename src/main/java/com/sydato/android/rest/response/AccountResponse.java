package com.sydato.android.rest.response;

import com.google.gson.annotations.SerializedName;
import com.sydato.models.AttendeeConnection;

/**
 * A signed-in account: its session token and its user, and the attendee whose privacy consent is
 * pending, if any.
 */
public class AccountResponse {
    @SerializedName("token")
    String mToken;

    @SerializedName("user")
    AttendeeConnection mUser;

    /**
     * Boxed so it can be absent: null when no attendee awaits privacy consent.
     */
    @SerializedName("pending_consent_attendee_id")
    Long mPendingConsentAttendeeId;

    public String getToken() {
        return mToken;
    }

    public AttendeeConnection getUser() {
        return mUser;
    }

    public Long getPendingConsentAttendeeId() {
        return mPendingConsentAttendeeId;
    }
}
