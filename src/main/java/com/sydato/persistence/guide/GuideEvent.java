package com.sydato.persistence.guide;

import com.sydato.persistence.AdHocScheduleItem;
import com.sydato.persistence.guide.details.Details;
import com.sydato.persistence.guide.details.session.LimitedEvent;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

/**
 * A session of a guide's schedule, read from the guide's own guide.db. startTime and endTime are
 * local times in the guide's time zone (yyyy-MM-ddTHH:mm:ss). maxCapacity is set for a session
 * with limited places, registeredAttendees counts those taken; registration opens at
 * registrationStartTime, requireLogin asks for a signed-in user, waitlist lets a full session take
 * a wait list. image, description, linkString and allowRating are what its details page shows.
 */
@Entity(nameInDb = "guidebook_event", createInDb = false)
public class GuideEvent implements LimitedEvent, Details {

    @Id
    private Long id;
    private String startTime;
    private String endTime;
    private int guideId;
    private String name;
    private int rank;
    private boolean allDay;
    private boolean allowAdd;
    private String locationString;
    private Integer maxCapacity;
    private Integer registeredAttendees;
    private String registrationStartTime;
    private Boolean requireLogin;
    private Boolean waitlist;
    private String image;
    private String description;
    private String linkString;
    private boolean allowRating;

    /**
     * Not stored in the table. It stays null until setInterval and is not updated when startTime
     * or endTime change.
     */
    @Transient
    private Interval interval;

    /**
     * Every field keeps its default: null, 0 or false.
     */
    public GuideEvent() {
    }

    /**
     * Only the key and start time are set. guideId and rank stay 0, and the flags stay false.
     */
    public GuideEvent(Long id, String startTime) {
        this.id = id;
        this.startTime = startTime;
    }

    /**
     * Covers the first eleven columns only. Registration and details fields stay null or false
     * until setRegistration and setDetails.
     */
    public GuideEvent(Long id, String startTime, String endTime, int guideId, String name, int rank, boolean allDay,
                      boolean allowAdd, String locationString, Integer maxCapacity, Integer registeredAttendees) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.guideId = guideId;
        this.name = name;
        this.rank = rank;
        this.allDay = allDay;
        this.allowAdd = allowAdd;
        this.locationString = locationString;
        this.maxCapacity = maxCapacity;
        this.registeredAttendees = registeredAttendees;
    }

    /** The user's own item as a session; its instants become local times of the device's zone. */
    public GuideEvent(AdHocScheduleItem item) {
        // Rank 0, allowAdd false, and no capacity or attendee count. toString gives ISO local time
        // with milliseconds, which getLocalStartTime parses back.
        this(item.getId(), LocalDateTime.fromDateFields(item.getStartTime()).toString(),
                LocalDateTime.fromDateFields(item.getEndTime()).toString(), item.getGuideId(), item.getTitle(), 0,
                item.getAllDay(), false, item.getLocationName(), null, null);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public LocalDateTime getLocalStartTime() {
        // Throws IllegalArgumentException if the text is not ISO local date-time. A null column
        // gives null.
        return startTime != null ? LocalDateTime.parse(startTime) : null;
    }

    public String getEndTime() {
        return endTime;
    }

    public LocalDateTime getLocalEndTime() {
        return endTime != null ? LocalDateTime.parse(endTime) : null;
    }

    public int getGuideId() {
        return guideId;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public boolean getAllDay() {
        return allDay;
    }

    public boolean getAllowAdd() {
        return allowAdd;
    }

    public String getLocationString() {
        return locationString;
    }

    public Integer getMaxCapacity() {
        return maxCapacity;
    }

    public Integer getRegisteredAttendees() {
        return registeredAttendees;
    }

    /** The interval set by setInterval, or null before. */
    public Interval getInterval() {
        return interval;
    }

    /** Places the session's local times in the given zone; a session without an end is an instant. */
    public void setInterval(DateTimeZone timeZone) {
        // startTime must be set. With no end, the interval has length 0, so a 09:00 start gives
        // 09:00 to 09:00. Joda throws if end is before start, or if a local time falls in the
        // zone's daylight-saving gap.
        LocalDateTime end = getLocalEndTime() != null ? getLocalEndTime() : getLocalStartTime();
        interval = new Interval(getLocalStartTime().toDateTime(timeZone), end.toDateTime(timeZone));
    }

    public void setRegisteredAttendees(Integer registeredAttendees) {
        this.registeredAttendees = registeredAttendees;
    }

    /**
     * Each may be null, which binds as NULL and reads back as null, not false.
     */
    public void setRegistration(String registrationStartTime, Boolean requireLogin, Boolean waitlist) {
        this.registrationStartTime = registrationStartTime;
        this.requireLogin = requireLogin;
        this.waitlist = waitlist;
    }

    public String getRegistrationStartTime() {
        return registrationStartTime;
    }

    @Override
    public LocalDateTime getLocalRegistrationStartTime() {
        return registrationStartTime != null ? LocalDateTime.parse(registrationStartTime) : null;
    }

    @Override
    public Boolean getRequireLogin() {
        return requireLogin;
    }

    @Override
    public Boolean getWaitlist() {
        return waitlist;
    }

    /** Checks that the local times parse, before they are sent with a registration. */
    public void setLocalDates() {
        // Results are discarded; the calls only make a bad string throw here instead of later.
        getLocalStartTime();
        getLocalEndTime();
        getLocalRegistrationStartTime();
    }

    /**
     * These four columns are only set here, and by GuideEventDao after construction.
     */
    public void setDetails(String image, String description, String linkString, boolean allowRating) {
        this.image = image;
        this.description = description;
        this.linkString = linkString;
        this.allowRating = allowRating;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getImageString() {
        return image;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getLinkString() {
        return linkString;
    }

    @Override
    public boolean getAllowRating() {
        return allowRating;
    }
}
