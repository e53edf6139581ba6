/*
 * One screen both creates and edits. The presence of EXTRA_EVENT_ID chooses edit mode, which loads
 * the stored item and shows the delete button. Start, end and place are held in fields; the picker
 * dialogs and the location result update them, and each update is followed by showItem to redraw
 * them. The title is read from its field only when saving. Saving builds a new AdHocScheduleItem
 * from these fields, and both save and delete close the screen.
 */
package com.sydato.android.schedule.adhoc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.schedule.util.AdHocSessionDeletedEvent;
import com.sydato.android.schedule.util.AdHocSessionUpdatedEvent;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.module_common.GuideParams;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.persistence.AdHocScheduleItem;
import com.sydato.ui.component.DateTimePickerDialog;

import de.greenrobot.event.EventBus;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Creates a personal (ad hoc) item of My Schedule, or edits the one given: its title, start and end
 * (on the device's clock; a new one starts at the next full hour and lasts an hour) and its place,
 * picked in LocationSearchActivity. Saving or deleting an edited item tells its details screen.
 */
public class CreateAdHocEventActivity extends GuidebookActivity {

    /**
     * Its presence, not its value, marks edit mode; the value is read as a long.
     */
    public static final String EXTRA_EVENT_ID = "eventId";
    /**
     * This request code ties the LocationSearchActivity result back to onActivityResult.
     */
    private static final int REQUEST_LOCATION = 1;

    private int guideId;
    /**
     * Null while creating; save and delete branch on it. The delete button only shows when it is
     * set.
     */
    private AdHocScheduleItem item;
    private DateTime start;
    private DateTime end;
    private String locationName;
    private String locationAddress;
    private EditText title;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateAdHocEventActivity.class));
    }

    public static void start(Context context, int guideId, long eventId) {
        Intent intent = new Intent(context, CreateAdHocEventActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        context.startActivity(intent.putExtra(EXTRA_EVENT_ID, eventId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ad_hoc_event);
        title = (EditText) findViewById(R.id.adHocTitle);
        // A new item belongs to the guide whose schedule is open.
        guideId = getIntent().getIntExtra(GuideParams.PARAM_GUIDE_ID, (int) GlobalsUtil.GUIDE_ID);
        if (getIntent().hasExtra(EXTRA_EVENT_ID)) {
            // In edit mode the stored item fills every field, so saving without changes writes the
            // same values back.
            item = ScheduleUtil.getAdHocScheduleItem(this, guideId, getIntent().getLongExtra(EXTRA_EVENT_ID, 0));
            title.setText(item.getTitle());
            start = new DateTime(item.getStartTime());
            end = new DateTime(item.getEndTime());
            locationName = item.getLocationName();
            locationAddress = item.getLocationAddress();
            findViewById(R.id.adHocDelete).setVisibility(View.VISIBLE);
            findViewById(R.id.adHocDelete).setOnClickListener(v -> delete());
        } else {
            // For example, at 14:20 the floor is 14:00, so a new item runs from 15:00 to 16:00 in
            // the device's time zone.
            start = DateTime.now().hourOfDay().roundFloorCopy().plusHours(1);
            end = start.plusHours(1);
        }
        findViewById(R.id.adHocStart).setOnClickListener(v -> new DateTimePickerDialog(this, DateTimeZone.getDefault(),
                newStart -> {
                    // The end keeps the item's length.
                    end = newStart.plus(end.getMillis() - start.getMillis());
                    // This is assigned after the end is computed, because that needs the old
                    // start. For example, a 10:00–11:30 item moved to 13:00 now ends at 14:30.
                    start = newStart;
                    showItem();
                }).show());
        // Unlike the start picker, this one also receives the current start. The chosen end
        // replaces the old one as it is, and the start is left alone.
        findViewById(R.id.adHocEnd).setOnClickListener(v -> new DateTimePickerDialog(this, DateTimeZone.getDefault(),
                start, newEnd -> {
                    end = newEnd;
                    showItem();
                }).show());
        findViewById(R.id.adHocLocation).setOnClickListener(v -> {
            // Only the name is handed to the search screen as the current place. With no place
            // yet, it gets null.
            Location current = null;
            if (locationName != null) {
                current = new Location();
                current.setName(locationName);
            }
            LocationSearchActivity.start(this, current, REQUEST_LOCATION);
        });
        findViewById(R.id.adHocSave).setOnClickListener(v -> save());
        showItem();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or a result without data leaves the place unchanged. A result without
        // a location clears both the name and the address.
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK && data != null) {
            Location location = data.getParcelableExtra(LocationSearchActivity.KEY_LOCATION);
            locationName = location != null ? location.getName() : null;
            locationAddress = location != null ? location.getAddress() : null;
            showItem();
        }
    }

    /**
     * Redraws start, end and place from the fields. The title is left alone because its EditText
     * holds it.
     */
    private void showItem() {
        ((TextView) findViewById(R.id.adHocStart)).setText(ScheduleUtil.getScheduleLocalizedDateTime(this, start.toDate()));
        ((TextView) findViewById(R.id.adHocEnd)).setText(ScheduleUtil.getScheduleLocalizedDateTime(this, end.toDate()));
        ((TextView) findViewById(R.id.adHocLocation)).setText(locationName);
    }

    private void save() {
        // A null id makes a new item. An edit keeps its id, all-day flag and reminder, while a new
        // item gets false and null for the last two.
        ScheduleUtil.saveAdHocScheduleItem(this, new AdHocScheduleItem(item != null ? item.getId() : null, guideId,
                title.getText().toString(), start.toDate(), end.toDate(), item != null && item.getAllDay(),
                item != null ? item.getReminderMinutesBefore() : null, locationName, locationAddress));
        // Only edits post an event, since a new item has no id here to name.
        if (item != null) {
            EventBus.getDefault().postSticky(new AdHocSessionUpdatedEvent(item.getId()));
        }
        finish();
    }

    private void delete() {
        // The item is deleted before the event is posted, so it is already gone when listeners
        // hear of it.
        ScheduleUtil.deleteAdHocScheduleItem(this, item.getId());
        EventBus.getDefault().postSticky(new AdHocSessionDeletedEvent(item.getId()));
        finish();
    }
}
