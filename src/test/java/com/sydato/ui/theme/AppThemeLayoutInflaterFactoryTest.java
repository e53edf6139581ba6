/*
 * Checks the layout inflater factory that GuidebookActivity installs when ThemeManager.THEME is
 * set. The factory swaps widgets for themed replacement classes and colours them from theme slots,
 * chosen by widget or by style, a parent style included. A NotAppThemeThemeable view stops theming
 * for the views created under it, and an activity whose usesChameleon returns false keeps plain
 * widgets. distinctTheme gives every ThemeColor its own colour, so a matching colour shows which
 * slot was used. THEME is static and is cleared after each test.
 */
package com.sydato.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydato.chameleon.core.ThemeLayoutInflaterFactory;
import com.sydato.models.ThemeColor;
import com.sydato.module_common.GuidebookActivity;
import com.sydato.module_common.ThemeManager;
import com.sydato.ui.R;
import com.sydato.ui.component.ComponentEmptyState;
import com.sydato.ui.themeable.ChameleonGBAlertDialogLayout;
import com.sydato.ui.themeable.ChameleonGBButton;
import com.sydato.ui.themeable.ChameleonGBCompatEditText;
import com.sydato.ui.themeable.ChameleonGBDialogTitle;
import com.sydato.ui.themeable.ChameleonGBLinearLayout;
import com.sydato.ui.themeable.ChameleonGBSupportToolbar;
import com.sydato.ui.themeable.GBTextView;

import java.lang.reflect.Field;
import java.util.EnumMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppThemeLayoutInflaterFactoryTest {

    /**
     * A theme whose every slot has its own colour, unlike the resource defaults.
     */
    public static AppTheme distinctTheme() {
        Map<ThemeColor, Integer> colors = new EnumMap<>(ThemeColor.class);
        for (ThemeColor color : ThemeColor.values()) {
            // Opaque alpha ORed with (ordinal + 1) * 0x010203, so ordinal 0 gives 0xFF010203 and
            // ordinal 1 gives 0xFF020406; the values stay distinct for up to 254 slots, and the +1
            // keeps every slot off plain black.
            colors.put(color, 0xFF000000 | (color.ordinal() + 1) * 0x010203);
        }
        return new AppTheme(colors);
    }

    /**
     * Carries the marker interface, so views created under it keep their style's own colours.
     */
    static class PlainHeader extends FrameLayout implements NotAppThemeThemeable {
        PlainHeader(Context context) {
            super(context);
        }
    }

    @After
    public void clearTheme() {
        ThemeManager.THEME = null;
    }

    private static int background(View view) {
        // Only valid for views whose background is a ColorDrawable; any other background throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void activityInflatesThemedWidgetsInTheThemeColours() {
        AppTheme theme = distinctTheme();
        ThemeManager.THEME = theme;
        GuidebookActivity activity = Robolectric.buildActivity(GuidebookActivity.class).setup().get();
        // A title gives the toolbar a TextView child whose colour can be checked.
        activity.setTitle("Schedule");

        Toolbar toolbar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertTrue(toolbar instanceof ChameleonGBSupportToolbar);
        assertEquals((int) theme.get(ThemeColor.NAVBAR_BGD), background(toolbar));
        TextView title = null;
        // Keeps the last TextView child found, which is taken to be the title.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                title = (TextView) toolbar.getChildAt(i);
            }
        }
        assertEquals("Schedule", title.getText().toString());
        assertEquals((int) theme.get(ThemeColor.NAVBAR_TEXT_MAIN), title.getCurrentTextColor());

        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Leave?").setMessage("Unsaved")
                .setPositiveButton("OK", null).show();
        // Idling lets the dialog finish its layout before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = dialog.findViewById(android.support.v7.appcompat.R.id.parentPanel);
        assertTrue(panel instanceof ChameleonGBAlertDialogLayout);
        assertEquals((int) theme.get(ThemeColor.LAYER_BGD), background(panel));
        TextView dialogTitle = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertTrue(dialogTitle instanceof ChameleonGBDialogTitle);
        assertEquals((int) theme.get(ThemeColor.LAYER_TEXT_MAIN), dialogTitle.getCurrentTextColor());
        assertTrue(dialog.findViewById(android.R.id.message) instanceof GBTextView);
        TextView ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ok instanceof ChameleonGBButton);
        assertEquals((int) theme.get(ThemeColor.BUTTON_FLAT_TEXT), ok.getCurrentTextColor());
    }

    @Test
    public void stylesPickColoursThroughTheirParentsAndAMarkedViewStopsTheming() {
        AppTheme theme = distinctTheme();
        ThemeManager.THEME = theme;
        GuidebookActivity activity = Robolectric.buildActivity(GuidebookActivity.class).setup().get();
        // Calling the factory's onCreateView directly creates one view from attributes without an
        // XML layout.
        LayoutInflater.Factory2 factory = activity.getLayoutInflater().getFactory2();
        FrameLayout content = activity.findViewById(android.R.id.content);

        AttributeSet cardState = Robolectric.buildAttributeSet()
                .setStyleAttribute("@style/EmptyState.Card").addAttribute(R.attr.title, "No photos").build();
        View emptyState = factory.onCreateView(content, ComponentEmptyState.class.getName(), activity, cardState);
        assertTrue(emptyState instanceof ComponentEmptyState);
        assertEquals((int) theme.get(ThemeColor.CARD_BGD), background(emptyState));

        // GuidebookWidget.EditText.ActionBar is themed as its parent GuidebookWidget.EditText.
        AttributeSet searchField = Robolectric.buildAttributeSet()
                .setStyleAttribute("@style/GuidebookWidget.EditText.ActionBar").build();
        View field = factory.onCreateView(content, AppCompatEditText.class.getName(), activity, searchField);
        assertTrue(field instanceof ChameleonGBCompatEditText);
        // The field's tint and text colours come from two separate slots.
        assertEquals((int) theme.get(ThemeColor.APP_BGD_ICON_PRIMARY),
                ((ChameleonGBCompatEditText) field).getSupportBackgroundTintList().getDefaultColor());
        assertEquals((int) theme.get(ThemeColor.APP_BGD_TEXT_MAIN), ((TextView) field).getCurrentTextColor());

        AttributeSet appBgd = Robolectric.buildAttributeSet().setStyleAttribute("@style/AppBgd").build();
        // A short tag such as "LinearLayout" is substituted too, and the AppBgd style colours it
        // with APP_BGD.
        View row = factory.onCreateView(content, "LinearLayout", activity, appBgd);
        assertTrue(row instanceof ChameleonGBLinearLayout);
        assertEquals((int) theme.get(ThemeColor.APP_BGD), background(row));

        PlainHeader header = new PlainHeader(activity);
        content.addView(header);
        // Inside the marked view, and below it, the style's own colour stays.
        int styleColour = ContextCompat.getColor(activity, R.color.app_bgd);
        View inside = factory.onCreateView(header, "LinearLayout", activity, appBgd);
        assertEquals(styleColour, background(inside));
        // inside is itself unthemed, so theming stays off two levels below the marked view as
        // well.
        View below = factory.onCreateView(inside, "LinearLayout", activity, appBgd);
        assertEquals(styleColour, background(below));
    }

    public static class UnthemedActivity extends GuidebookActivity {
        @Override
        public boolean usesChameleon() {
            // Opts this activity out of the themed inflater.
            return false;
        }
    }

    @Test
    public void anActivityOutsideChameleonKeepsPlainWidgetsUnderTheThemeThatTheAppStartSets() {
        GuidebookActivity activity = Robolectric.buildActivity(UnthemedActivity.class).setup().get();
        // Exact class check: a themed subclass of Toolbar would fail here.
        assertEquals(Toolbar.class, activity.findViewById(android.support.v7.appcompat.R.id.action_bar).getClass());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyMappedWidgetOfTheAppInflatesAsItsThemedReplacement() throws Exception {
        ThemeManager.THEME = distinctTheme();
        GuidebookActivity activity = Robolectric.buildActivity(GuidebookActivity.class).setup().get();
        LayoutInflater.Factory2 factory = activity.getLayoutInflater().getFactory2();
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Reads the factory's private substitutes map by reflection: each key is a class name to
        // replace, each value the name of its replacement.
        Field field = ThemeLayoutInflaterFactory.class.getDeclaredField("substitutes");
        field.setAccessible(true);
        Map<String, String> substitutes = (Map<String, String>) field.get(factory);
        assertEquals(40, substitutes.size());

        int inflated = 0;
        for (Map.Entry<String, String> entry : substitutes.entrySet()) {
            try {
                // Keys whose class is not on the classpath are skipped; of the 40 entries, 38
                // load.
                Class.forName(entry.getKey());
            } catch (ClassNotFoundException notInTheApp) {
                continue;
            }
            // Empty attributes, so only the class mapping decides the class of the result.
            View view = factory.onCreateView(content, entry.getKey(), activity, Robolectric.buildAttributeSet().build());
            assertEquals(entry.getValue(), view.getClass().getName());
            inflated++;
        }
        assertEquals(38, inflated);
    }
}
