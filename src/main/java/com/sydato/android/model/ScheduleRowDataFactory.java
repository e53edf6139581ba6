/*
 * Builds ScheduleRowData rows for guide events and ad hoc items, relative to a current date, an
 * hour offset and a time zone. The constructor creates one provider factory per text kind, each
 * bound to the same date, offset and context. For each row, the matching factory picks a provider,
 * which turns the item's start and end into a header, a start-time text or a description.
 * Guide-event rows also query DAOs and ScheduleUtil for track colours, connection counts,
 * locations, alarm, preset and added state, while ad hoc rows use fixed values for these. With
 * useSimpleTime, plain localized times and a formatted date header replace the provider texts.
 */
package com.sydato.android.model;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.persistence.AdHocScheduleItem;
import com.sydato.persistence.EventConnectionDao;
import com.sydato.persistence.MyScheduleItemDao;
import com.sydato.persistence.guide.GuideEvent;
import com.sydato.persistence.guide.GuideEventLocation;
import com.sydato.persistence.guide.GuideEventLocationDao;
import com.sydato.persistence.guide.GuideLocation;
import com.sydato.persistence.guide.GuideTrackDao;
import com.sydato.persistence.guide.details.session.LimitedEvent;
import com.sydato.util.CrashlyticsUtil;
import com.sydato.util.DateUtil;

import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class ScheduleRowDataFactory {

    private final HeaderProvider.Factory headerProviderFactory;
    private final HeaderProviderAdHocScheduleItem.Factory headerProviderFactoryAdHocScheduleItem;
    private final StartTimeStringProvider.Factory startTimeProviderFactory;
    private final DescriptionProvider.Factory descriptionProviderFactory;
    private final StartTimeStringProvider.AdHocScheduleFactory startTimeProviderAdHocScheduleFactory;
    private final DescriptionProvider.AdHocScheduleFactory descriptionProviderAdHocScheduleFactory;
    /**
     * Passed to every provider factory and to the multi-day checks in getAllDay.
     */
    private final int hourOffset;
    private final Context context;
    private final GuideTrackDao trackDao;
    private final EventConnectionDao eventConnectionDao;
    private final GuideEventLocationDao eventLocationDao;
    public final DateTimeZone timeZone;
    public final LocalDate currentDate;

    public ScheduleRowDataFactory(LocalDate currentDate, int hourOffset, DateTimeZone timeZone, Context context,
                                  GuideTrackDao trackDao, EventConnectionDao eventConnectionDao, GuideEventLocationDao eventLocationDao) {
        this.currentDate = currentDate;
        this.hourOffset = hourOffset;
        // The providers are fixed to this date and offset for the life of the instance, so a
        // different current date needs a new factory.
        this.headerProviderFactory = new HeaderProvider.Factory(currentDate, hourOffset, context);
        this.headerProviderFactoryAdHocScheduleItem = new HeaderProviderAdHocScheduleItem.Factory(currentDate, hourOffset, context);
        this.startTimeProviderFactory = new StartTimeStringProvider.Factory(currentDate, hourOffset, context);
        this.descriptionProviderFactory = new DescriptionProvider.Factory(currentDate, hourOffset, context);
        this.startTimeProviderAdHocScheduleFactory = new StartTimeStringProvider.AdHocScheduleFactory(currentDate, hourOffset, context);
        this.descriptionProviderAdHocScheduleFactory = new DescriptionProvider.AdHocScheduleFactory(currentDate, hourOffset, context);
        this.timeZone = timeZone;
        this.context = context;
        this.trackDao = trackDao;
        this.eventConnectionDao = eventConnectionDao;
        this.eventLocationDao = eventLocationDao;
    }

    private Header getHeader(GuideEvent event) {
        HeaderProvider headerProvider = headerProviderFactory.get(event);
        return headerProvider.get(event.getLocalStartTime(), event.getLocalEndTime(), currentDate, timeZone);
    }

    private Header getHeader(AdHocScheduleItem adHoc) {
        LocalDateTime localStartTime = LocalDateTime.fromDateFields(adHoc.getStartTime());
        LocalDateTime localEndTime = LocalDateTime.fromDateFields(adHoc.getEndTime());

        HeaderProviderAdHocScheduleItem headerProvider = headerProviderFactoryAdHocScheduleItem.get(adHoc);
        return headerProvider.get(localStartTime, localEndTime, currentDate, timeZone);
    }

    private String getStartTimeText(GuideEvent event) {
        StartTimeStringProvider startTimeProvider = startTimeProviderFactory.get(event);
        return startTimeProvider.get(event.getLocalStartTime(), event.getLocalEndTime(), currentDate, timeZone);
    }

    private String getDescriptionText(GuideEvent event) {
        DescriptionProvider descriptionProvider = descriptionProviderFactory.get(event);
        return descriptionProvider.get(event.getLocalStartTime(), event.getLocalEndTime(), currentDate, timeZone);
    }

    private String getStartTimeText(AdHocScheduleItem adHoc) {
        LocalDateTime localStartTime = new LocalDateTime(adHoc.getStartTime());
        LocalDateTime localEndTime = new LocalDateTime(adHoc.getEndTime());

        StartTimeStringProvider startTimeProvider = startTimeProviderAdHocScheduleFactory.get(adHoc);
        return startTimeProvider.get(localStartTime, localEndTime, currentDate, timeZone);
    }

    private String getDescriptionText(AdHocScheduleItem adHoc) {
        LocalDateTime localStartTime = new LocalDateTime(adHoc.getStartTime());
        LocalDateTime localEndTime = new LocalDateTime(adHoc.getEndTime());

        DescriptionProvider descriptionProvider = descriptionProviderAdHocScheduleFactory.get(adHoc);
        return descriptionProvider.get(localStartTime, localEndTime, currentDate, timeZone);
    }

    private String getAlarmText(GuideEvent event, MyScheduleItemDao myScheduleItemDao) {
        return ScheduleUtil.getAlarmText(event.getId(), myScheduleItemDao, context, false, true);
    }

    private boolean isPresetSchedule(GuideEvent event, MyScheduleItemDao myScheduleItemDao) {
        return ScheduleUtil.isPresetSchedule(event.getId(), myScheduleItemDao);
    }

    private List<Integer> getTrackColors(GuideEvent event) {
        return ScheduleUtil.getTrackColors(event, trackDao);
    }

    private String getConnectedAttendeesCount(GuideEvent event) {
        // Counts the connection rows for this event, so 3 rows give "3" and none give an empty
        // string the row can leave blank.
        long connectedCount = eventConnectionDao.queryBuilder().where(EventConnectionDao.Properties.EventId.eq(event.getId())).count();
        return connectedCount > 0 ?  String.valueOf(connectedCount) : "";
    }

    private EventLimitedData getEventLimitedData(GuideEvent event) {
        EventLimitedData eventLimitedData;

        try {
            // If the constructor throws IllegalStateException, a database debug report is sent
            // with the guide and event ids, and the row falls back to placeholder data instead of
            // failing.
            eventLimitedData = new EventLimitedData(event, timeZone);
        }
        catch (IllegalStateException ex) {
            CrashlyticsUtil.sendDatabaseDebugReportForEvent(trackDao.getDatabase(), ex, event.getGuideId(), event.getId());

            // The placeholder reports -1 for capacity and registered attendees and null for every
            // time and flag.
            LimitedEvent limitedEvent = new LimitedEvent() {
                @Override
                public Integer getMaxCapacity() {
                    return -1;
                }

                @Override
                public Integer getRegisteredAttendees() {
                    return -1;
                }

                @Override
                public LocalDateTime getLocalEndTime() {
                    return null;
                }

                @Override
                public LocalDateTime getLocalRegistrationStartTime() {
                    return null;
                }

                @Override
                public LocalDateTime getLocalStartTime() {
                    return null;
                }

                @Override
                public Boolean getRequireLogin() {
                    return null;
                }

                @Override
                public Boolean getWaitlist() {
                    return null;
                }
            };

            eventLimitedData = new EventLimitedData(limitedEvent);
        }

        return eventLimitedData;
    }

    private boolean getIsAdded(GuideEvent event) {
        return ScheduleUtil.isAddedToMySchedule(context, event.getId());
    }

    private boolean getAllDay(GuideEvent event) {
        // This computes the description a second time; when it equals the all-day string the event
        // is all-day.
        String description = getDescriptionText(event);
        if (!TextUtils.isEmpty(description)) {
           if (description.equals(context.getString(R.string.ALL_DAY_EVENT))) {
               return true;
           }
        }
        // Otherwise a multi-day event counts as all-day on every day except its end day, judged
        // with the hour offset.
        return ScheduleUtil.isMultiDayEvent(hourOffset, event) && !ScheduleUtil.isEndDay(currentDate, hourOffset, event);
    }

    private boolean getAllowAdd(GuideEvent event) {
        return event.getAllowAdd();
    }

    private String getLocationText(GuideEvent event) {
        String result = "";
        // Returns an empty string when the event is null, has no location text, the DAO is null,
        // the query fails (the failure is logged) or no rows come back.
        if (event != null && !TextUtils.isEmpty(event.getLocationString())) {
            List<GuideEventLocation> guideEventLocations = null;
            if (eventLocationDao != null) {
                try {
                    guideEventLocations = eventLocationDao.queryBuilder()
                        .where(GuideEventLocationDao.Properties.EventId.eq(event.getId()))
                        .list();
                } catch (SQLiteException exc) {
                    Crashlytics.logException(exc);
                }
            }

            if (guideEventLocations == null || guideEventLocations.isEmpty()) {
                return result;
            }

            // More than one linked location shows the shared multiple-locations string instead of
            // any single name.
            if (guideEventLocations.size() > 1) {
                return context.getString(R.string.MULTIPLE_LOCATIONS);
            }

            GuideLocation guideLocation = guideEventLocations.get(0) != null ? guideEventLocations.get(0).getLocation() : null;
            return guideLocation == null ? "" : guideLocation.getName();
        }
        return result;
    }

    public ScheduleRowData fromGuideEvent(GuideEvent event, MyScheduleItemDao myScheduleItemDao, boolean useSimpleTime) {
        // The header is computed even in simple-time mode, where its values are not used; the
        // event's local start time must be non-null because toDate is called on it.
        Header header = getHeader(event);

        // In simple-time mode the end text is the localized end time only when an end exists,
        // otherwise the provider description; the header id there is the start's day of the month.
        return new ScheduleRowData(
            event.getGuideId(),
            event.getId(),
            event.getRank(),
            event.getName(),
            event.getLocalStartTime().toDate(),
            event.getLocalEndTime() != null ? event.getLocalEndTime().toDate() : null,
            useSimpleTime ? DateUtil.getLocalizedTimeString(context, event.getLocalStartTime().toDate()) : getStartTimeText(event),
            useSimpleTime && event.getLocalEndTime() != null ? DateUtil.getLocalizedTimeString(context, event.getLocalEndTime().toDate()) : getDescriptionText(event),
            getAlarmText(event, myScheduleItemDao),
            getTrackColors(event),
            useSimpleTime ? DateUtil.formatDate(context, event.getLocalStartTime().toLocalDate().toDate(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE, R.string.TODAY) : header.text,
            useSimpleTime ? event.getLocalStartTime().toDate().getDate() : header.id,
            getConnectedAttendeesCount(event),
            getEventLimitedData(event),
            getIsAdded(event),
            getAllDay(event),
            getAllowAdd(event),
            getLocationText(event),
            isPresetSchedule(event, myScheduleItemDao),
            false,
            event,
            null);
    }

    public ScheduleRowData fromAdHocEvent(AdHocScheduleItem adHoc, boolean useSimpleTime) {
        Header header = getHeader(adHoc);

        // Ad hoc rows have no track colours, connections or limited data, are always marked added
        // and never addable, and prefer the location address over the location name.
        return new ScheduleRowData(
            adHoc.getGuideId(),
            adHoc.getId(),
            Integer.MAX_VALUE,
            adHoc.getTitle(),
            adHoc.getStartTime(),
            adHoc.getEndTime(),
            getStartTimeText(adHoc),
            getDescriptionText(adHoc),
            ScheduleUtil.getAlarmText(adHoc.getReminderMinutesBefore(), context),
            null,
            useSimpleTime ? DateUtil.formatDate(context, adHoc.getStartTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE, R.string.TODAY) : header.text,
            useSimpleTime ? adHoc.getStartTime().getDate() : header.id,
            "",
            null,
            true,
            adHoc.getAllDay(),
            false,
            adHoc.getLocationAddress() != null ? adHoc.getLocationAddress() : adHoc.getLocationName(),
            false,
            true,
            null,
            adHoc);
    }

}
