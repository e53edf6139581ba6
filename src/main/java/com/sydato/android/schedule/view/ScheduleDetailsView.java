/*
 * Fills in the secondary parts of one schedule row: detail lines for location and connections with
 * icons, the add, remove or pending indicator button, and a pill label giving the registration
 * state of a limited-capacity event. setDetails is the single entry point. It builds the detail
 * items, writes them into the existing TextView children of the details layout, and, when the row
 * has limited-capacity data, sets the pill text and the indicator. Without that data the pill is
 * hidden and the indicator's state and visibility are not touched apart from the ad hoc case.
 */
package com.sydato.android.schedule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.EventRegistration;
import com.sydato.android.app.activity.guide.details.session.EventStatusViewModel;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.view.SessionAlertButton;
import com.sydato.android.view.SessionAlertImageView;
import com.sydato.ui.util.ColorUtil;
import com.sydato.ui.util.DrawableUtil;
import com.sydato.util.ApiLevel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ScheduleDetailsView {

    /**
     * Holds one detail line; an icon of 0 means no icon is applied.
     */
    private class DetailsItem {
        public String text;
        public int icon;

        public DetailsItem(String text, int icon) {
            this.text = text;
            this.icon = icon;
        }
    }

    private final LinearLayout rowDetailsView;
    private final SessionAlertButton alertButton;
    private final View avatarContainer;
    private final ImageView avatarImage;
    private final TextView eventLimitedText;
    private final DateTimeFormatter sameDayFormatter;
    private final DateTimeFormatter futureDayFormatter;

    public ScheduleDetailsView(View rowView) {
        // The first pattern prints the hour and minutes with an AM or PM marker, for today; the
        // second prints the abbreviated month, a period and the day of the month, for later days.
        sameDayFormatter = DateTimeFormat.forPattern("h':'mm' 'aa");
        futureDayFormatter = DateTimeFormat.forPattern("MMM'. 'd");

        rowDetailsView = (LinearLayout) rowView.findViewById(R.id.eventRowDetails);
        alertButton = (SessionAlertButton) rowView.findViewById(R.id.myAlertImage);
        avatarContainer = rowView.findViewById(R.id.avatarContainer);
        avatarImage = (ImageView) rowView.findViewById(R.id.avatar);
        eventLimitedText = (TextView) rowView.findViewById(R.id.spacesTextLabel);
    }

    public void setDetails(Context context, ScheduleRowData rowData, boolean isMySchedule) {
        // For limited-capacity rows, setIndicator runs afterwards and either replaces this state
        // or hides the button.
        if (rowData.isAdHocEvent) {
            alertButton.setState(SessionAlertImageView.State.ADHOC);
        }

        setRowView(buildDetailItems(rowData.locationText, rowData.connectionsCount));

        EventLimitedData eventLimitedData = rowData.eventLimitedData;

        if (eventLimitedData != null) {
            // Made visible here first, then setLimitedText hides it again for unlimited or
            // finished events.
            eventLimitedText.setVisibility(View.VISIBLE);
            setLimitedText(eventLimitedData.getIsLimited(), eventLimitedData);
            setIndicator(
                    rowData.eventId,
                    !TextUtils.isEmpty(rowData.alarmString),
                    eventLimitedData.getIsLimited(),
                    rowData.allowAdd,
                    isMySchedule,
                    rowData.isPresetSchedule
            );

        } else {
            eventLimitedText.setVisibility(View.GONE);
        }

    }

    private void setIndicator(
            long eventId,
            boolean hasAlarm,
            boolean isLimited,
            boolean rowAllowAdd,
            boolean isMySchedule,
            boolean isPresetSchedule)
    {
        // The button ends up visible only when the row allows adding, the screen is the personal
        // schedule and the schedule is not a preset one.
        alertButton.setVisibility(rowAllowAdd ? View.VISIBLE : View.INVISIBLE);

        if (!isMySchedule || isPresetSchedule) {
            alertButton.setVisibility(View.INVISIBLE);
            return;
        }

        // Without a capacity limit, only the presence of an alarm string decides between
        // registered and unregistered.
        if (!isLimited) {
            if (hasAlarm) {
                alertButton.setState(SessionAlertImageView.State.REGISTERED);
                alertButton.setContentDescription(
                        alertButton.getContext().getString(R.string.REMOVE_SCHEDULE_ITEM_CONTENT_DESCRIPTION)
                );
            } else {
                alertButton.setState(SessionAlertImageView.State.UNREGISTERED);
                alertButton.setContentDescription(
                        alertButton.getContext().getString(R.string.ADD_SCHEDULE_ITEM_CONTENT_DESCRIPTION)
                );
            }

            return;
        }

        // The registration status is looked up for this event every time the row is bound.
        int registrationStatus = new EventRegistration().getRegistrationStatus(alertButton.getContext(), eventId);
        RegisterStatusViewModel statusViewModel = new RegisterStatusViewModel(registrationStatus);

        // The icon is drawn at half opacity while a registration or unregistration is in progress.
        setImageTransparent(alertButton.getImageView(), statusViewModel.isRegistering() || statusViewModel.isUnregistering());

        // Order matters: in-flight requests and waitlisted events with an alarm show pending,
        // registered needs an alarm as well, and everything else shows unregistered. The pending
        // state sets no content description, so the earlier one stays.
        if (statusViewModel.isRegistering() || statusViewModel.isUnregistering() || (statusViewModel.isWaitlisted() && hasAlarm)) {
            alertButton.setState(SessionAlertImageView.State.PENDING);
        } else if (statusViewModel.isRegistered() && hasAlarm) {
            alertButton.setState(SessionAlertImageView.State.REGISTERED);
            alertButton.setContentDescription(
                    alertButton.getContext().getString(R.string.REMOVE_SCHEDULE_ITEM_CONTENT_DESCRIPTION)
            );
        } else {
            alertButton.setState(SessionAlertImageView.State.UNREGISTERED);
            alertButton.setContentDescription(
                    alertButton.getContext().getString(R.string.ADD_SCHEDULE_ITEM_CONTENT_DESCRIPTION)
            );
        }
    }

    /**
     * Picks one of four pill states in this order: opening time, closed, full, then open spots.
     */
    private void setLimitedText(boolean isLimited, EventLimitedData eventLimitedData) {
        Resources resources = rowDetailsView.getResources();

        int eventFullColor;
        // The text is black or white to contrast with the danger color.
        int backgroundColor = resources.getColor(R.color.danger_primary);
        if (ColorUtil.isBright(backgroundColor)) {
            eventFullColor = android.R.color.black;
        } else {
            eventFullColor = android.R.color.white;
        }

        // The pill text is still set below even when this hides it.
        eventLimitedText.setVisibility(isLimited && !eventLimitedData.isEventOver() ? View.VISIBLE : View.GONE);
        int openSpaces = eventLimitedData.getOpenSpaces();
        EventStatusViewModel statusViewModel = new EventStatusViewModel(eventLimitedData);

        // Registration has not opened yet for a future event: if it opens today the time is shown,
        // otherwise the date.
        if (eventLimitedData.getIsLimited() && !eventLimitedData.getCanRegister() && eventLimitedData.isEventInFuture()) {
            if (eventLimitedData.isRegistrationOpeningToday()) {
                eventLimitedText.setText(String.format(
                        resources.getString(R.string.REG_OPENS_TEMPLATE),
                        sameDayFormatter.print(eventLimitedData.getEventRegistrationTime())));
            } else {
                eventLimitedText.setText(String.format(
                        resources.getString(R.string.REG_OPENS_TEMPLATE),
                        futureDayFormatter.print(eventLimitedData.getEventRegistrationTime())));
            }

            eventLimitedText.setBackgroundResource(R.drawable.text_pill_bgd_normal);
            eventLimitedText.setTextColor(resources.getColor(R.color.row_bgd));
        } else if (eventLimitedData.getIsLimited() && !eventLimitedData.getCanRegister()) {

            // Limited and not open for registration, but the event is not in the future.
            eventLimitedText.setText(R.string.REGISTRATION_CLOSED);
            eventLimitedText.setBackgroundResource(R.drawable.text_pill_bgd_danger);
            eventLimitedText.setTextColor(resources.getColor(eventFullColor));

        } else if (eventLimitedData.getIsLimited() && (statusViewModel.isEventFull() || (statusViewModel.isOpenWaitlist() && !statusViewModel.isOpenRegistration()))) {
            // Reached when the event is full, or when only the waitlist is open and regular
            // registration is not.
            eventLimitedText.setText(R.string.FULL);
            eventLimitedText.setBackgroundResource(R.drawable.text_pill_bgd_danger);
            eventLimitedText.setTextColor(resources.getColor(eventFullColor));

        } else {
            Context context = eventLimitedText.getContext();
            Resources r = context.getResources();

            // openSpaces is passed twice, once to choose the plural form and once as the number
            // printed; for example 1 picks the singular wording.
            eventLimitedText.setText(
                r.getQuantityString(
                    R.plurals.SESSION_SPOTS,
                    openSpaces,
                    openSpaces
                )
            );

            eventLimitedText.setBackgroundResource(R.drawable.text_pill_bgd_normal);
            eventLimitedText.setTextColor(resources.getColor(R.color.row_bgd));
        }
    }

    /**
     * From API 11 the whole view is faded to 0.5 alpha; on older levels only the background
     * drawable is faded, to 128 out of 255, and nothing happens if there is no background.
     */
    @SuppressLint("NewApi")
    private void setImageTransparent(ImageView imageView, boolean transparent) {
        if (ApiLevel.aboveEq(11)) {
            imageView.setAlpha(transparent ? 0.5f : 1f);
            return;
        }

        if (imageView.getBackground() != null) {
            imageView.getBackground().setAlpha(transparent ? 128 : 255);
        }
    }
    /**
     * Items go into the existing children in order, and children beyond the item count are given
     * empty text, which hides them; items beyond the child count are not shown. Every child is
     * cast to TextView.
     */
    private void setRowView(List<DetailsItem> detailsData) {
        rowDetailsView.setVisibility(detailsData.isEmpty() ? View.GONE : View.VISIBLE);

        if (rowDetailsView.getVisibility() == View.GONE) {
            return;
        }

        for (int i = 0; i < rowDetailsView.getChildCount(); i++) {
            if (i < detailsData.size()) {
                setItemView((TextView)rowDetailsView.getChildAt(i), detailsData.get(i).text, detailsData.get(i).icon);
            } else {
                setItemView((TextView)rowDetailsView.getChildAt(i), "", 0);
            }

        }
    }

    /**
     * Empty text hides the view. An icon id of 0 leaves any compound drawable already on the view
     * in place.
     */
    private void setItemView(TextView itemView, String text, int iconId) {
        int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;

        itemView.setVisibility(visibility);
        itemView.setText(text);

        if (iconId != 0) {
            Drawable drawable = DrawableUtil.createVectorDrawable(itemView.getContext(), iconId);
            // The vector icon is tinted with the secondary row icon color before it is placed on
            // the start side of the text.
            drawable = DrawableUtil.tint(
                itemView.getContext(),
                drawable,
                R.color.row_icon_secondary
            );

            itemView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Location is added before connections, so when both are present it fills the first child.
     */
    private List<DetailsItem> buildDetailItems(String locationText, String connectionsText) {
        List<DetailsItem> detailsData = new ArrayList<>();

        boolean hasLocation = !TextUtils.isEmpty(locationText);
        boolean hasConnections = !TextUtils.isEmpty(connectionsText);

        if (hasLocation) {
            detailsData.add(new DetailsItem(locationText, R.drawable.ic_pin_filled_12));
        }
        
        if (hasConnections) {
            detailsData.add(new DetailsItem(connectionsText, R.drawable.ic_person_filled_12));
        }

        return detailsData;
    }
}
