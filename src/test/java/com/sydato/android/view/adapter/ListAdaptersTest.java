package com.sydato.android.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.view.BaseWeekView;
import com.sydato.persistence.TestGuides;
import com.sydato.persistence.guide.GuideTrack;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.guideset.guide.Guide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The track filter list, the pages of the week strip and the generic row-holder adapter. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final ListView list = new ListView(activity);

    private static Calendar day(int month, int day) {
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        date.clear();
        date.set(2030, month - 1, day);
        return date;
    }

    @Test
    public void theTrackFilterListsTheTracksAndTogglesThemByRow() {
        TestGuides.start();
        TestGuides.install(activity, "conf", 42)
                .execSQL("INSERT INTO guidebook_track VALUES (1, 'Design', '#0000FF'), (2, 'Code', '#FF0000')");
        Guide guide = GuideSet.get().getDownloadedWithId(42);
        ScheduleTrackFilterAdapter adapter = new ScheduleTrackFilterAdapter(activity, guide, null,
                Collections.singleton(2L));

        View design = adapter.getView(0, null, list);
        View code = adapter.getView(1, null, list);
        assertEquals("Design", ((TextView) design.findViewById(R.id.filter)).getText().toString());
        assertFalse(((CheckBox) design.findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) code.findViewById(R.id.checkbox)).isChecked());
        assertEquals(View.VISIBLE, design.findViewById(R.id.keyline).getVisibility());
        assertEquals(View.GONE, code.findViewById(R.id.keyline).getVisibility());

        design.performClick();
        code.performClick();
        List<String> checked = new ArrayList<>();
        for (GuideTrack track : adapter.getCheckedTracks()) {
            checked.add(track.getName());
        }
        assertEquals(Collections.singletonList("Design"), checked);

        adapter = new ScheduleTrackFilterAdapter(activity, guide, Arrays.asList(2L, 9L), Collections.singleton(1L));
        assertEquals(1, adapter.getCount());
        assertTrue(adapter.getCheckedTracks().isEmpty());
    }

    @Test
    public void theWeekStripPagesByWeekAndPicksOnlyEnabledDays() {
        List<Calendar> picked = new ArrayList<>();
        List<Calendar> enabled = Arrays.asList(day(5, 1), day(5, 2), day(5, 12));
        WeekPagerAdapter adapter = new WeekPagerAdapter(activity, day(4, 28), enabled, picked::add);

        assertEquals(3, adapter.getCount());
        assertEquals(0, adapter.getPositionForDate(day(5, 4)));
        assertEquals(1, adapter.getPositionForDate(day(5, 5)));
        assertEquals(2, adapter.getPositionForDate(day(5, 12)));
        assertEquals(day(5, 12), adapter.findNearestEnabledDate(day(5, 3)));
        assertEquals(day(5, 1), adapter.findNearestEnabledDate(day(4, 1)));

        ViewGroup pages = new FrameLayout(activity);
        BaseWeekView week = (BaseWeekView) adapter.instantiateItem(pages, 0);
        TextView may1 = (TextView) week.getChildAt(3);
        assertEquals("1", may1.getText().toString());
        assertFalse(week.getChildAt(2).isEnabled());
        week.getChildAt(2).performClick();
        may1.performClick();
        assertEquals(Collections.singletonList(day(5, 1)), picked);
        assertTrue(may1.isSelected());

        adapter.setSelectedDate(day(5, 2), false);
        assertFalse(may1.isSelected());
        assertTrue(week.getChildAt(4).isSelected());
        assertEquals(1, picked.size());
    }

    @Test
    public void aResourceAdapterMakesOneHolderPerRowView() {
        List<View> holders = new ArrayList<>();
        ResourceAdapter<String> adapter = new ResourceAdapter<String>(R.layout.component_popuplist_item) {
            protected void bindView(Object row, String item) {
                ((TextView) row).setText(item);
            }

            protected Object createRow(View view) {
                holders.add(view);
                return view;
            }
        };
        adapter.setItems(Arrays.asList("Maps", "Speakers"));

        View row = adapter.getView(0, null, list);
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("Speakers", ((TextView) row).getText().toString());
        assertEquals(1, holders.size());
        adapter.clear();
        assertEquals(0, adapter.getCount());
    }
}
