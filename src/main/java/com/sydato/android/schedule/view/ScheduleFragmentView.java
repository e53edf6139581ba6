/*
 * Connects a schedule fragment's sticky-header list and progress view. It switches between the
 * loading and list states and scrolls to the "now" row when Now reports one pending. It also
 * handles the adapter's add-to-my-schedule taps by showing a toast, a confirmation dialog or a
 * registration dialog, or by telling the fragment to add or remove the event. The constructor
 * reuses an adapter the fragment already holds; otherwise it shows the spinner until setAdapter is
 * called.
 */
package com.sydato.android.schedule.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.sydato.android.R;
import com.sydato.android.app.fragment.UnregisterDialog;
import com.sydato.android.app.fragment.UnwaitlistDialog;
import com.sydato.android.controller.Now;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.schedule.adapter.ScheduleAdapter;
import com.sydato.android.schedule.fragment.ScheduleFragment;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.ViewUtils;
import com.sydato.persistence.guide.GuideEvent;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ScheduleFragmentView implements ScheduleAdapter.OnAddToMyScheduleListener {

    /**
     * Kept between taps so a new toast is not stacked while the previous one is still on screen.
     */
    private Toast toast;
    private ScheduleAdapter adapter;
    private final StickyListHeadersListView listView;
    private final View progress;
    private boolean isMySchedule;

    /**
     * Receives the add and remove calls and supplies the context for the confirmation dialogs.
     */
    private ScheduleFragment fragment;

    public ScheduleFragmentView(View view, ScheduleFragment fragment, boolean isMySchedule) {
        listView = (StickyListHeadersListView) view.findViewById(R.id.list);
        progress = view.findViewById(R.id.progress);
        this.isMySchedule = isMySchedule;
        this.fragment = fragment;
        if (fragment.getAdapter() == null) {
            showLoading(true, null);
        } else {
            setAdapter(fragment.getAdapter(), fragment.getDate());
        }

        if (this.isMySchedule) {
            // In my-schedule mode the list gets 88 units of bottom padding, converted by
            // ViewUtils.px. Turning clipToPadding off lets rows scroll through that padding
            // instead of being cut off at its edge.
            listView.setPadding(0, 0, 0, ViewUtils.px(88, listView.getContext()));
            listView.setClipToPadding(false);
        }
    }

    /**
     * The adapter field is assigned before showLoading because showLoading may call showNowTime,
     * which reads it. Registering this view as the listener is what routes the adapter's add taps
     * to onAddToMySchedule.
     */
    public void setAdapter(ScheduleAdapter scheduleAdapter, LocalDate date) {
        listView.setAdapter(scheduleAdapter);
        this.adapter = scheduleAdapter;
        showLoading(false, date);
        adapter.setOnAddToMyScheduleListener(this);
    }
    public void showNowTime() {
        // Only show now time if there's a now time to show.
        if (adapter == null) {
            return;
        }

        // A position of 0 or less is not scrolled to, so Now is told the time was shown only after
        // an actual scroll.
        int position = this.adapter.getNowPosition();

        if (position > 0) {
            this.listView.setSelection(position);
            Now.onNowTimeShown();
        }
    }

    /**
     * The progress view and the list are always given opposite visibilities. The date is only
     * consulted when loading ends, so the constructor's null date is never checked.
     */
    public void showLoading(boolean loading, LocalDate date) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        listView.setVisibility(loading ? View.GONE : View.VISIBLE);

        if (!loading) {
            if (Now.isNowTimePending(date)) {
                showNowTime();
            }
        }
    }

    private void showToastHelper(Context context, int position){
        // A tap while the earlier toast is still visible does nothing.
        boolean isToastShown = (toast != null && toast.getView().isShown());
        if(!isToastShown){
            int msgId = adapter.getItemClickToastMessage(position);
            // A message id of 0 means no message. The toast is still created but never shown, so
            // the next tap is not blocked.
            String msg = msgId == 0 ? "" : context.getString(msgId);
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            if (!TextUtils.isEmpty(msg)) {
                toast.show();
            }
        }
    }
    @Override
    public void onAddToMySchedule(Context context, int position) {
        ScheduleRowData item = adapter.getItem(position);
        if (item.isAdHocEvent) {
            return;
        }

        GuideEvent data = item.guideEvent;
        if (!adapter.isCheckItemAllowed(position)) {
            showToastHelper(context, position);
        } else {
            boolean isAdded = ScheduleUtil.isAddedToMySchedule(context, adapter.getItemId(position));
            boolean isLimitApplied = adapter.getIsItemLimited(position);
            if (isAdded && isLimitApplied) {
                showConfirmation(data);
            } else if(isAdded) {
                fragment.removeFromSchedule(context, data);
            } else {
                if (isLimitApplied) {
                    if (!item.eventLimitedData.getCanRegister()) {
                        if (item.eventLimitedData.isEventInFuture()) {
                            onRegistrationNotOpenYet(data);
                        } else {
                            onRegistrationClosed();
                        }
                        return;
                    }
                    // Ensure local dates set prior to registration
                    data.setLocalDates();
                    fragment.addToSchedule(data);
                } else {
                    fragment.addToSchedule(data);
                }
            }
        }
    }

    /**
     * Both dialogs remove the event on the positive button. The waitlist check only decides which
     * dialog's wording the user sees.
     */
    private void showConfirmation(final GuideEvent data) {
        if (ScheduleUtil.isOnWaitlist(fragment.getContext(), data.getId())){

            UnwaitlistDialog.create(fragment.getContext(), new UnwaitlistDialog.Listener() {
                @Override
                public void onPositive(DialogInterface dialog) {

                    fragment.removeFromSchedule(fragment.getContext(), data);
                    dialog.dismiss();
                }

                @Override
                public void onNegative(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            UnregisterDialog.create(fragment.getContext(), new UnregisterDialog.Listener() {
                @Override
                public void onPositive(DialogInterface dialog) {

                    fragment.removeFromSchedule(fragment.getContext(), data);
                    dialog.dismiss();
                }

                @Override
                public void onNegative(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }).show();
        }

    }

    /**
     * A single OK button only dismisses the dialog, so nothing in the schedule changes.
     */
    private void onRegistrationClosed() {
        new AlertDialog.Builder(this.listView.getContext())
            .setTitle(R.string.BUMMER_DIALOG_TITLE)
            .setMessage(R.string.REGISTRATION_CLOSED_DIALOG_MESSAGE)
            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .show();
    }

    private void onRegistrationNotOpenYet(GuideEvent session) {
        // These produce, for example, "Monday, Mar 5" and "9:05 AM", which become the date and the
        // time arguments of the message format string, in that order.
        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("EEEE', 'MMM' 'd");
        DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("h':'mm' 'aa");

        String message = String.format(
            this.listView.getContext().getString(R.string.REGISTRATION_NOT_OPEN_YET_DIALOG_MESSAGE),
            dateFormatter.print(session.getLocalRegistrationStartTime()),
            timeFormatter.print(session.getLocalRegistrationStartTime()));

        new AlertDialog.Builder(this.listView.getContext())
            .setTitle(R.string.REGISTRATION_NOT_OPEN_YET_DIALOG_TITLE)
            .setMessage(message)
            .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .show();
    }
}
