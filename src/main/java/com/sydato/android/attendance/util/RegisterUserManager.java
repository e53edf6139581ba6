package com.sydato.android.attendance.util;

/**
 * The signed-in user's attendee record in the open guide: its id, and the id it was imported
 * under. Both are null until the user is registered as an attendee.
 */
public class RegisterUserManager {

    /**
     * One instance per process; get() always returns it.
     */
    private static final RegisterUserManager INSTANCE = new RegisterUserManager();

    /**
     * Boxed so that null can mean not registered.
     */
    private Long attendeeId;
    private String importId;

    public static RegisterUserManager get() {
        return INSTANCE;
    }

    public Long getAttendeeId() {
        return attendeeId;
    }

    public String getImportId() {
        return importId;
    }
}
