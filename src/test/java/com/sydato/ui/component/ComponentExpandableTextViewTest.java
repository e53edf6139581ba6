/*
 * Checks that ComponentExpandableTextView shows text longer than its limit as the first 95
 * characters plus a " more " label, that the label's one ClickableSpan switches between that and
 * the full text with " less ", and that short text is shown as it is.
 */
package com.sydato.ui.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentExpandableTextViewTest {

    private static void clickToggle(ComponentExpandableTextView view) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Fails unless the displayed text holds exactly one clickable label.
        assertEquals(1, spans.length);
        spans[0].onClick(view);
    }

    @Test
    public void longTextIsCutWithAnExpandLabelThatTogglesTheFullText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentExpandableTextView view = new ComponentExpandableTextView(activity);
        StringBuilder longText = new StringBuilder();
        // The sentence is 34 characters long, so five copies give 170 characters, more than the
        // limit.
        while (longText.length() < 150) {
            longText.append("Opening keynote in the main hall. ");
        }
        view.setText(longText);

        // Cut after 95 characters, without trimming.
        assertEquals(longText.substring(0, 95) + " more ", view.getText().toString());
        clickToggle(view);
        assertEquals(longText + " less ", view.getText().toString());
        clickToggle(view);
        assertEquals(longText.substring(0, 95) + " more ", view.getText().toString());

        // Setting new short text replaces the expanded state, and getOriginalText returns the text
        // as given.
        view.setText("Short note");
        assertEquals("Short note", view.getText().toString());
        assertEquals("Short note", view.getOriginalText().toString());
    }
}
