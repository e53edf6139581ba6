/*
 * Tests how ResourceAdapter reuses rows. A subclass supplies createRow, which turns an inflated
 * view into a holder, and bindView, which fills that holder with one item. Here the holder is the
 * TextView itself, and every holder created is recorded so the test can count them.
 */
package com.sydato.android.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The generic row-holder adapter. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    @Test
    public void aResourceAdapterMakesOneHolderPerRowView() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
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
        // Passing the row back as convertView returns that same view, rebound to the second item,
        // without calling createRow again. Two rows therefore cost one holder.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("Speakers", ((TextView) row).getText().toString());
        assertEquals(1, holders.size());
        adapter.clear();
        // After clear the adapter reports no rows.
        assertEquals(0, adapter.getCount());
    }
}
