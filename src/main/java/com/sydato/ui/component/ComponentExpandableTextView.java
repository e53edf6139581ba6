/*
 * Shows text cut to trimLength characters plus an expand label, and switches to the full text plus
 * a collapse label when the label is tapped. Every change to the text or the length recomputes the
 * trimmed copy and goes through the private setText. That method chooses the trimmed or full
 * version from the trim flag and then links web URLs. The labels are ClickableSpans, and the
 * LinkMovementMethod set in setText makes them respond to taps.
 */
package com.sydato.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydato.ui.R;

// Use for a textview that will collapse and expand its text if its
// text is set to be over a certain length

public class ComponentExpandableTextView extends TextView {
    /**
     * Used when the trim_length attribute is absent.
     */
    private static final int DEFAULT_TRIM_LENGTH = 95;

    private TextView.BufferType bufferType;
    private CharSequence originalText;
    private CharSequence trimmedText;
    /**
     * true means collapsed; only a tap on the label flips it.
     */
    private boolean trim = true;
    private int trimLength;
    private int toggleColor;

    public ComponentExpandableTextView(Context context) {
        this(context, null);
    }
    public ComponentExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComponentExpandableTextView);
        try {
            trimLength = a.getInt(R.styleable.ComponentExpandableTextView_trim_length, DEFAULT_TRIM_LENGTH);
            toggleColor = a.getColor(R.styleable.ComponentExpandableTextView_toggle_color,
                    getContext().getResources().getColor(R.color.expandable_text_view_toggle_color));
        } finally {
            a.recycle();
        }
        // A text from the layout was set by the super constructor before the fields above were
        // initialised (trim false, trimLength 0), so it is trimmed again now.
        this.trimmedText = getTrimmedText();
        setText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's setText(CharSequence) overloads pass through here, so every external text
        // change updates originalText.
        this.originalText = text;
        this.trimmedText = getTrimmedText();
        this.bufferType = type;
        setText();
        // Without LinkMovementMethod the toggle spans and the linkified URLs would not receive
        // taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    /**
     * The trimmed copy is rebuilt at once. In expanded mode the full text stays visible, and the
     * collapse label shows only if the text is longer than the new length.
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        this.trimmedText = getTrimmedText();
        setText();
    }

    public int getTrimLength() {
        return this.trimLength;
    }

    private void setText() {
        super.setText(getDisplayableText(), this.bufferType);
        // Links are added after each display because super.setText replaces the text and its
        // spans.
        Linkify.addLinks(this, Linkify.WEB_URLS);
    }

    private CharSequence getDisplayableText() {
        return trim ? trimmedText : getOriginalTextWithSpan(originalText);
    }

    /**
     * Cuts by character count, so a word can be split. For example, with trimLength 95 and 120
     * characters, it keeps characters 0–94 and appends a space and the expand label. The span
     * covers the space and the label, and the trailing space stays outside it. Text of 95 or fewer
     * characters, or null, is returned unchanged with no label.
     */
    private CharSequence getTrimmedText() {
        if (originalText != null && originalText.length() > trimLength) {
            SpannableStringBuilder trimmedTextWithSpan = new SpannableStringBuilder(originalText, 0, trimLength)
                    .append(" ").append(getContext().getString(R.string.ELLIPSIZE_EXPAND));

            trimmedTextWithSpan.setSpan(
                    getClickableSpan(),
                    trimLength,
                    trimLength + 1 + getContext().getString(R.string.ELLIPSIZE_EXPAND).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            trimmedTextWithSpan.append(" ");
            return trimmedTextWithSpan;
        } else {
            return originalText;
        }
    }

    private CharSequence getOriginalTextWithSpan(CharSequence originalText) {
        // Short text is returned as-is, so it never gets a collapse label. The !trim test matches
        // the only caller, which passes here only in expanded mode.
        if (originalText != null && originalText.length() > trimLength && !trim) {
            SpannableStringBuilder originalTextWithSpan = new SpannableStringBuilder().append(originalText);
            originalTextWithSpan.append(" ").append(getContext().getString(R.string.ELLIPSIZE_COLLAPSE));

            originalTextWithSpan.setSpan(
                    getClickableSpan(),
                    originalText.length(),
                    originalText.length() + 1 + getContext().getString(R.string.ELLIPSIZE_COLLAPSE).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            originalTextWithSpan.append(" ");
            return originalTextWithSpan;
        } else {
            return originalText;
        }
    }

    private ClickableSpan getClickableSpan() {
        // A fresh span each time; a tap flips the mode and rebuilds the displayed text from the
        // stored versions.
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                trim = !trim;
                setText();
                requestFocusFromTouch();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The label is drawn bold in toggleColor without an underline, whatever the
                // TextView's own link styling is.
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
                ds.setColor(toggleColor);
            }
        };
    }
}
