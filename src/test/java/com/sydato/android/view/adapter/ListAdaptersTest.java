package com.sydato.android.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.model.RssItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The RSS list (day headers, keylines, images) and the generic row-holder adapter. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final ListView list = new ListView(activity);

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void rssRowsShowADayHeaderOnceAndTheirImages() {
        RssItem opening = new RssItem("Opening", "Tue, 30 Apr 2030 10:00:00 +0000", "<p><IMG class=x SRC=\"file:///a.png\"></p>");
        RssAdapter adapter = new RssAdapter(activity);
        adapter.addAll(opening, new RssItem("Keynote", "Tue, 30 Apr 2030 14:00:00 +0000", "<p>Text</p>"),
                new RssItem("Wrap-up", "Wed, 01 May 2030 12:00:00 +0000", "<img src='file:///c.png'>"),
                new RssItem("Notes", "sometime", null));

        View first = adapter.getView(0, null, list);
        assertEquals("Opening", ((TextView) first.findViewById(R.id.guideTitle)).getText().toString());
        assertEquals(View.VISIBLE, shown(first, R.id.pubDate));
        assertEquals(View.VISIBLE, shown(first, R.id.keyline));
        assertEquals("file:///a.png", opening.getImageUrl());

        View second = adapter.getView(1, null, list);
        assertEquals(View.GONE, shown(second, R.id.pubDate));
        assertEquals(View.VISIBLE, shown(second, R.id.postTime));
        assertEquals(View.GONE, shown(second, R.id.rssImage));
        assertEquals(View.GONE, shown(second, R.id.keyline));

        View third = adapter.getView(2, second, list);
        assertEquals(View.VISIBLE, shown(third, R.id.pubDate));
        assertEquals(View.VISIBLE, shown(third, R.id.rssImage));

        View last = adapter.getView(3, null, list);
        assertEquals("sometime", ((TextView) last.findViewById(R.id.pubDate)).getText().toString());
        assertEquals(View.GONE, shown(last, R.id.postTime));
        assertEquals(View.GONE, shown(last, R.id.keyline));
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

        try {
            new ResourceAdapter<String>(0) {
                protected View createView(ViewGroup parent, int atPosition) { return null; }
                protected void bindView(Object row, String item) { }
                protected Object createRow(View view) { return view; }
            }.getView(0, null, list);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
