/*
 * A support SearchView substitute that exposes colour setters for its query text, hint, cursor and
 * close button. Text and hint colours go to the query field looked up by the appcompat id
 * search_src_text. The cursor colour is set by reaching into TextView's private editor fields
 * through reflection, and any failure there is printed and reported to Crashlytics rather than
 * thrown. The close button tint is skipped when that button is absent, and two private helpers
 * read the query field and close button from SearchView's private fields.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.R;

import java.lang.reflect.Field;

@ReplacesView(viewClass = SearchView.class)
public class GBSearchView extends SearchView {
    public GBSearchView(Context context) {
        super(context);
    }

    public GBSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextColor(@ColorInt int color) {
        // Precondition: the query field with this id must be in the view hierarchy, since no null
        // check guards the following call.
        EditText editText = findViewById(android.support.v7.appcompat.R.id.search_src_text);
        editText.setTextColor(color);
	}

	public void setHintColor(@ColorInt int color) {
		EditText editText = findViewById(android.support.v7.appcompat.R.id.search_src_text);
		editText.setHintTextColor(color);
	}

    public void setCursorColor(@ColorInt int color) {
        SearchView.SearchAutoComplete searchAutoComplete =
                findViewById(R.id.search_src_text);
        // The style is applied before the cursor is tinted, and any attributes it defines replace
        // ones set earlier, such as a colour from setTextColor.
        searchAutoComplete.setTextAppearance(getContext(),
                                             R.style.GuidebookWidget_EditText_ActionBar);
        // Tint the cursor drawable through TextView's private editor fields
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            // Reads the resource id of the cursor drawable currently configured, so the tinted
            // replacement keeps that drawable's shape.
            int drawableResId = field.getInt(searchAutoComplete);
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(searchAutoComplete);
            Drawable drawable = ContextCompat.getDrawable(getContext(), drawableResId);
            // SRC_IN keeps the drawable's alpha mask and replaces its colour, so the cursor keeps
            // its outline and only changes colour.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            // The editor holds a two-element array of cursor drawables; both slots receive the
            // same tinted drawable.
            field.set(editor, new Drawable[] {drawable, drawable});
        } catch (final Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void setCloseButtonTint(@ColorInt int color) {
        ImageView close = findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        // Returns quietly when the close button is not in the hierarchy.
        if (close == null) {
            return;
        }
        // ImageView.setColorFilter with a colour int uses SRC_ATOP mode.
        close.setColorFilter(color);
    }

    /**
     * Reads SearchView's private query-field reference by reflection; returns null after logging
     * when the field cannot be found or read.
     */
    private SearchView.SearchAutoComplete getSearchAutoComplete() {
        SearchView.SearchAutoComplete searchAutoComplete = null;
        try {
            Field field = SearchView.class.getDeclaredField("mSearchSrcTextView");
            field.setAccessible(true);
            searchAutoComplete = (SearchView.SearchAutoComplete)field.get(this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        return searchAutoComplete;
    }

    /**
     * Same reflective lookup for SearchView's private close button; returns null after logging on
     * failure.
     */
    private ImageView getCloseButton() {
        ImageView close = null;
        try {
            Field field = SearchView.class.getDeclaredField("mCloseButton");
            field.setAccessible(true);
            close = (ImageView)field.get(this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Crashlytics.logException(e);
			e.printStackTrace();
        }
        return close;
    }
}
