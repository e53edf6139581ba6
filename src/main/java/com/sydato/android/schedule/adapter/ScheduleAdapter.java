/*
 * Feeds a sticky-header list of schedule rows, binding each ScheduleRowData to a recycled row view
 * and grouping consecutive rows under a header whose text comes from headerTextString. Row and
 * header views are inflated once, and each keeps its holder in its view tag, so getView and
 * getHeaderView only rebind on reuse. The row list is shared by binding, header ids, click
 * handling and the now-position calculator, and refresh swaps them together. Clicking a row opens
 * the event details screen, while the row's action button reports to the listener from
 * setOnAddToMyScheduleListener, which must be set before any action click.
 */
package com.sydato.android.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.schedule.activity.EventDetailsActivity;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.schedule.view.ScheduleDetailsView;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.NowPositionCalculator;
import com.sydato.android.view.RelativeLayoutWithCheckedState;
import com.sydato.android.view.SessionAlertButton;
import com.sydato.android.view.TrackColorCircles;
import com.sydato.android.view.adapter.CheckableAdapter;
import com.sydato.util.ApiLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTimeZone;

public class ScheduleAdapter extends CheckableAdapter implements StickyListHeadersAdapter {

    private Context context;
    private List<ScheduleRowData> rowData = new ArrayList<>();
    private OnAddToMyScheduleListener listener;
    private final LayoutInflater inflater;
    private Set<Integer> checkedScheduleItemPosition;
    private final DateTimeZone timeZone;
    private NowPositionCalculator nowPositionCalculator;

    public ScheduleAdapter(
            final Context context,
            final DateTimeZone timeZone,
            final List<ScheduleRowData> rowData
    ) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.checkedScheduleItemPosition = new HashSet<>();
        this.rowData = rowData;
        this.timeZone = timeZone;
        // The calculator works on the rows shown; refresh gives it the new list.
        this.nowPositionCalculator = new NowPositionCalculator(rowData, timeZone);
    }

    @Override
    public long getHeaderId(int position) {
        return rowData.get(position).headerId;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = createHeaderView(parent);
        } else {
            view = convertView;
        }

        // The holder was put in the tag by the HeaderView constructor when the view was first
        // inflated, so a recycled view is rebound without new lookups.
        bindHeaderView((HeaderView) view.getTag(), rowData.get(position).headerTextString);
        return view;
    }

    private View createHeaderView(final ViewGroup parent) {
        View view;
        view = inflater.inflate(R.layout.schedule_header, parent, false);
        // The holder attaches itself to the view through setTag, so no reference to it is kept
        // here.
        new HeaderView(view);
        return view;
    }

    /**
     * Splits a comma-separated header into a small extra title and the main title, shown with a
     * dash between them. For "A,B,C" the extra title is "A, B" and the title is "C", and any
     * fourth part is dropped; for "A,B" they are "A" and "B". Parts are not trimmed, and split
     * drops trailing empty parts, so "A," yields one part and is shown whole as the title.
     */
    private void bindHeaderView(final HeaderView holder, String headerText) {
        if (!TextUtils.isEmpty(headerText) && headerText.contains(",") && headerText.split(",").length > 1) {

            List<String> items = new ArrayList<>(Arrays.asList(headerText.split(",")));

            if (items.size() > 2) {
                String extraTitleText = items.get(0) + (items.size() > 1 ? ", " + items.get(1) : "");
                holder.extraTitle.setText(extraTitleText);
                holder.extraTitle.setVisibility(View.VISIBLE);
                holder.emdash.setVisibility(View.VISIBLE);
                holder.title.setText(items.get(2));
            } else {
                holder.extraTitle.setText(items.get(0));
                holder.extraTitle.setVisibility(View.VISIBLE);
                holder.title.setText(items.get(1));
                holder.emdash.setVisibility(View.VISIBLE);
            }
        } else {
            // A recycled holder may still show an extra title and dash from an earlier header, so
            // every branch sets all three views.
            holder.extraTitle.setText("");
            holder.extraTitle.setVisibility(View.GONE);
            holder.title.setText(TextUtils.isEmpty(headerText) ? "" : headerText);
            holder.emdash.setVisibility(View.GONE);
        }
    }

    private static class HeaderView {
        private final TextView extraTitle;
        private final TextView title;
        private final TextView emdash;

        private HeaderView(final View view) {
            this.extraTitle = (TextView) view.findViewById(R.id.extraTitle);
            this.title = (TextView) view.findViewById(R.id.sectionDivider);
            this.emdash = (TextView) view.findViewById(R.id.emdash);
            view.setTag(this);
        }
    }

    @Override
    public int getCount() {
        return rowData.size();
    }

    @Override
    public ScheduleRowData getItem(final int position) {
        return rowData.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Row ids are event ids, so two rows for the same event report the same id.
        return rowData.get(position).eventId;
    }

    /**
     * notifyDataSetChanged runs only after both fields change, so the rows it rebinds read the new
     * list.
     */
    public void refresh(final List<ScheduleRowData> rowData) {
        this.rowData = rowData;
        this.nowPositionCalculator = new NowPositionCalculator(rowData, timeZone);
        notifyDataSetChanged();
    }

    public int getNowPosition() {
        return nowPositionCalculator.calculate();
    }

    private static class ItemView {
        private final TextView eventTitle;
        private final TextView eventStartTime;
        private final TextView eventEndTime;
        private final ScheduleDetailsView detailsView;
        private final TrackColorCircles tracks;
        private final RelativeLayoutWithCheckedState row;
        private final SessionAlertButton action;
        private final ImageView adhocLock;
        private final View divider;

        private ItemView(final View view) {
            this.eventTitle = (TextView) view.findViewById(R.id.eventTitle);
            this.eventStartTime = (TextView) view.findViewById(R.id.eventStartTime);
            this.eventEndTime = (TextView) view.findViewById(R.id.eventEndTime);
            this.detailsView = new ScheduleDetailsView(view);
            this.tracks = (TrackColorCircles) view.findViewById(R.id.tracks_view);
            this.row = (RelativeLayoutWithCheckedState) view.findViewById(R.id.schedule_item_row);
            this.action = (SessionAlertButton) view.findViewById(R.id.myAlertImage);
            this.adhocLock = (ImageView) view.findViewById(R.id.adhocLock);
            this.divider = view.findViewById(R.id.divider);
            // Tagging stores the holder with its view so getView can rebind recycled rows without
            // findViewById.
            view.setTag(this);
        }
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {
        final View view;
        if (convertView == null) {
            view = createItemView(parent);
        } else {
            view = convertView;
        }
        bindItemView((ItemView) view.getTag(), position);
        return view;
    }

    private View createItemView(final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_schedule, parent, false);
        setClipping(view);
        new ItemView(view);
        return view;
    }

    private void bindItemView(final ItemView holder, int position) {
        final ScheduleRowData item = rowData.get(position);

        boolean showDividerForLastRow = position == getCount() - 1;
        // position + 1 is read only when this row is not the last, because of the short-circuit,
        // so the header lookup never goes past the end of the list.
        boolean showDividerForHeaderRow = !showDividerForLastRow && getHeaderId(position) != getHeaderId(position + 1);
        // Full-width divider on the last row and at the end of a section; otherwise indent it past the time column
        float marginNextToTime = showDividerForLastRow || showDividerForHeaderRow ? 0 : context.getResources().getDimension(R.dimen.item_schedule_time_column_width);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) holder.divider.getLayoutParams();
        // The margin is set on every bind because a recycled row keeps the margin of its earlier
        // position; a row before a header change gets 0, while an inner row gets the time-column
        // width.
        marginParams.setMarginStart((int) marginNextToTime);

        holder.divider.setLayoutParams(marginParams);

        holder.eventTitle.setText(item.eventTitleString);
        holder.eventStartTime.setText(item.eventStartTimeString);

        holder.detailsView.setDetails(context, item, true);

        // A null or empty end time hides the end-time view, leaving the start time alone.
        if (!TextUtils.isEmpty(item.eventEndTimeString)) {
            holder.eventEndTime.setVisibility(View.VISIBLE);
            holder.eventEndTime.setText(item.eventEndTimeString);
        } else {
            holder.eventEndTime.setVisibility(View.GONE);
        }

        holder.adhocLock.setVisibility(item.isAdHocEvent ? View.VISIBLE : View.GONE);
        // Tracks are hidden only for an ad hoc row with no track colors; any other row shows the
        // circles, even when its color list is null or empty.
        if ((item.trackColorsList == null || item.trackColorsList.size() == 0) && holder.adhocLock.getVisibility() == View.VISIBLE) {
            holder.tracks.setVisibility(View.GONE);
        } else {
            holder.tracks.setVisibility(View.VISIBLE);
            holder.tracks.setColors(item.trackColorsList);
        }

        // Listeners, description, checked state and action visibility are reset on each bind,
        // since a recycled row would otherwise keep those of its earlier position.
        setItemClickListener(position, holder);
        setActionClickListener(position, holder);
        setActionContentDescription(position, holder);
        setCheckedAttribute(position, holder);
        setActionVisibility(position, holder);
    }

    private void setActionContentDescription(int position, ItemView view) {
        ScheduleRowData data = getItem(position);
        // The event title fills the placeholder, so screen readers name the event that the button
        // adds.
        String description = context.getResources().getString(R.string.SCHEDULE_ADD_BUTTON_CONTENT_DESCRIPTION, data.eventTitleString);
        view.action.setContentDescription(description);
    }

    private void setClipping(final View view) {
        // Child clipping is turned off only when ApiLevel.above(10) holds; otherwise the layout's
        // default stays.
        if (ApiLevel.above(10)) {
            ((ViewGroup) view).setClipChildren(false);
        }
    }

    public interface OnAddToMyScheduleListener {
        void onAddToMySchedule(final Context context, final int position);
    }

    /**
     * Decides the action button in order: ad hoc rows always show it at full opacity; preset
     * schedules and rows that disallow adding hide it; any other row hides it only when the event
     * is limited, full, has no wait list and the user is not registered for it.
     */
    public void setActionVisibility(final int position, final ItemView holder) {

        ScheduleRowData data = rowData.get(position);

        if (data.isAdHocEvent) {
            holder.action.setVisibility(View.VISIBLE);
            holder.action.setAlpha(1.0f);
        } else if (data.isPresetSchedule || !data.allowAdd) {
            holder.action.setVisibility(View.GONE);
        } else {
            EventLimitedData limitedData = data.eventLimitedData;

            // The registration lookup runs last, only after the limit, full and wait-list tests
            // all pass.
            boolean noAction = limitedData != null
                    && limitedData.getIsLimited()
                    && limitedData.isEventFull()
                    && !limitedData.getWaitList()
                    && !ScheduleUtil.isRegistered(holder.row.getContext(), data.eventId);

            holder.action.setVisibility(noAction ? View.GONE : View.VISIBLE);
            // Dimmed to half opacity when there is no limit data, or when the event is limited and
            // the user cannot register; a limited event that still allows registration shows at
            // 1.0.
            holder.action.setAlpha(limitedData == null || (!limitedData.getCanRegister() && limitedData.getIsLimited()) ? 0.5f : 1.0f);
        }
    }

    /**
     * Rows that disallow adding can never be checked; others can when the event needs neither a
     * limit nor a login, or when any user is signed in.
     */
    public boolean isCheckItemAllowed(final int position) {
        final ScheduleRowData item = rowData.get(position);
        if (! item.allowAdd) {
            return false;
        }

        EventLimitedData limitedData = item.eventLimitedData;
        final boolean isUserAuthenticated = (GlobalsUtil.CURRENT_USER != null);
        return (!limitedData.getIsLimited() && !limitedData.getIsRequireLogin()) || isUserAuthenticated;
    }

    /**
     * Returns non-zero if a human readable message should be shown when the user clicks an item.
     */
    public int getItemClickToastMessage(int position) {
        // Mirrors isCheckItemAllowed, except that rows which disallow adding also give 0, so the
        // sign-in message id is returned only for addable rows the current user cannot check.
        final ScheduleRowData item = rowData.get(position);
        if (! item.allowAdd) {
            return 0;
        }

        EventLimitedData limitedData = item.eventLimitedData;
        final boolean isUserAuthenticated = (GlobalsUtil.CURRENT_USER != null);

        if ((!limitedData.getIsLimited() && !limitedData.getIsRequireLogin()) || isUserAuthenticated) {
            return 0;
        } else {
            return R.string.SIGN_IN_TO_ADD_SESSION;
        }
    }

    public boolean getIsItemLimited(int position) {
        return rowData.get(position).eventLimitedData.getIsLimited();
    }

    private void setCheckedAttribute(final int position, final ItemView holder) {
        // Checked state follows whether the position is in checkedScheduleItemPosition and is
        // written both ways, so a reused row drops an earlier checked look.
        if (checkedScheduleItemPosition.contains(position)) {
            holder.row.setStateChecked(true);
        }  else {
            holder.row.setStateChecked(false);
        }
    }

    private void setActionClickListener(final int position, final ItemView holder) {
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clickedView) {
                // The position is captured at bind time; rebinding replaces the listener, so a
                // recycled row reports its current position.
                listener.onAddToMySchedule(clickedView.getContext(), position);
            }
        });
    }

    private void setItemClickListener(final int position, final ItemView holder) {
        // Navigate to see the details of an event.
        holder.row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                // Guide id, event id and ad hoc flag are read from rowData at the captured
                // position when the click happens.
                final Intent intent = EventDetailsActivity.getIntent(
                        view.getContext(),
                        getItem(position).guideId,
                        getItem(position).eventId,
                        rowData.get(position).isAdHocEvent
                );

                view.getContext().startActivity(intent);
            }
        });
    }

    public void setOnAddToMyScheduleListener(final OnAddToMyScheduleListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChecked(final int position) {
        return false;
    }

    @Override
    public void check(final int position) {
        // STUB
    }

    @Override
    public void uncheck(final int position) {
        // STUB
    }

    @Override
    public int numChecked() {
        return 0;
    }

    @Override
    public void clearChecked() {
        // STUB
    }
}
