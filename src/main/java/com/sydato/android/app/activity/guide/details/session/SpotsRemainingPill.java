/*
 * Shows a rounded label with the number of places left in a limited session, or that the session
 * is full or closed to registration. The view gets its session from the SessionDetailsContext it
 * is inflated in. While attached to a window, it replaces that session with newer LimitedEvent
 * objects posted on the EventBus. Each text request sets the visibility, the pill colour and the
 * text colour together with the label.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.android.view.XTextView;
import com.sydato.models.ThemeColor;
import com.sydato.persistence.guide.details.session.LimitedEvent;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.util.ColorUtil;
import com.sydato.ui.util.ShapeBuilder;

import de.greenrobot.event.EventBus;

public class SpotsRemainingPill extends XTextView implements AppThemeThemeable {
    private final SessionDetailsContext context;

    /**
     * One drawable backs every state; only its paint colour changes.
     */
    private ShapeDrawable shapeDrawable;
    private int pillBgd;
    private int pillBgdDanger;
    private int rowBgd;
    private LimitedEvent limitedEvent;

    public SpotsRemainingPill(Context context, AttributeSet attrs) {
        super(context, attrs);

        Shape shape = ShapeBuilder.roundRect()
            .radius(getResources().getDimension(R.dimen.base_corner_radius))
            .build();

        shapeDrawable = new ShapeDrawable(shape);

        pillBgd = ContextCompat.getColor(context, R.color.pill_bgd);
        pillBgdDanger = ContextCompat.getColor(context, R.color.danger_primary);
        rowBgd = ContextCompat.getColor(context, R.color.row_bgd);

        // Any other Context type throws here, so the view can only be inflated inside a session
        // details screen.
        if (context instanceof SessionDetailsContext) {
            this.context = (SessionDetailsContext)context;
            this.limitedEvent = this.context.session;
        } else {
            throw new RuntimeException("SpotsRemainingPill requires a SessionDetailsContext!");
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        super.applyTheme(theme);

        // Theme colours replace the resource defaults read in the constructor.
        this.pillBgd = theme.get(ThemeColor.PILL_BGD);
        this.pillBgdDanger = theme.get(ThemeColor.DANGER_PRIMARY);
        this.rowBgd = theme.get(ThemeColor.ROW_BGD);
    }

    /**
     * EventBus delivers LimitedEvent posts here on the main thread, so the newer data is stored
     * and a refresh is requested from UI code.
     */
    public void onEventMainThread(LimitedEvent limitedEvent) {
        this.limitedEvent = limitedEvent;
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering only while attached keeps a removed pill from getting updates;
        // onDetachedFromWindow unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getMyText() {
        if (limitedEvent == null || !ScheduleUtil.isLimitedEvent(context.session)) {
            setVisibility(GONE);
            return "";
        }
        // Text on the danger background is white, or black when that colour counts as bright, so
        // it stays readable.
        int contrastColor = ContextCompat.getColor(context, android.R.color.white);

        if (ColorUtil.isBright(pillBgdDanger)) {
            contrastColor = ContextCompat.getColor(context, android.R.color.black);
        }

        setVisibility(VISIBLE);
        EventLimitedData limitedInfo = new EventLimitedData(limitedEvent);

        // Closed registration is checked before capacity, so a session that is both full and
        // closed shows the closed text.
        if (!limitedInfo.getCanRegister()) {
            setBackground(makeBackgroundDrawable(pillBgdDanger));
            setTextColor(contrastColor);
            return getResources().getString(R.string.REGISTRATION_CLOSED);
        }

        // Full means registered attendees equal maximum capacity. For example, 20 of 20 gives
        // FULL, while 18 of 20 falls through to a count of 2 open spots.
        if (limitedEvent.getMaxCapacity().equals(limitedEvent.getRegisteredAttendees())) {
            setBackground(makeBackgroundDrawable(pillBgdDanger));
            setTextColor(contrastColor);
            return getResources().getString(R.string.FULL);
        }

        limitedInfo = new EventLimitedData(limitedEvent);

        setBackground(makeBackgroundDrawable(pillBgd));
        setTextColor(rowBgd);

        return getResources().getQuantityString(
            R.plurals.SESSION_SPOTS,
            limitedInfo.getOpenSpaces(),
            limitedInfo.getOpenSpaces());
    }

    /**
     * Recolours and returns the shared drawable, so every state sets the same instance as
     * background.
     */
    private Drawable makeBackgroundDrawable(int color) {
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }
}
